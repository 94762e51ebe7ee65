package app.editor;

/**
 * Callback applied to one Cell at a time.
 */
public interface ElementVisitor
{
	/**
	 * 
	 * @param element the current element to be processed.
	 */
	public void visit(Cell element);
	
}
