package app.bridge;

/** Base of the metafile brushes (BitmapFrame); one of the GraphicObject kinds. */
public abstract class BaseResult extends GraphicObject {
}
