/*
 * Callback interface applied to one Cell at a time.
 */
package app.editor;

public interface Visitor2 {
    public void visit(Cell c);
}
