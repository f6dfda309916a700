package app.bridge;

/** Base of the metafile pens (StrokeStyle); one of the GraphicObject kinds. */
public abstract class VectorNode extends GraphicObject {
}
