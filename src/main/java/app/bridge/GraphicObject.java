package app.bridge;

/**
 * A GDI object of a metafile (pen, brush or font): what its object table holds and what
 * SelectObject makes current. VectorNode (pens) and BaseResult (brushes) are its subclasses.
 */
public abstract class GraphicObject {
}
