package app.editor;

import app.graph.Edge2;
import app.graph.Node2;

/**
 * An <code>EdgeVisitor</code> visits {@link Edge2}s adjacent to
 * {@link Node2}s.
 * <p>
 * Which edges are visited is controlled by a <i>visit policy</i>.
 */
interface EdgeVisitor {

	/**
	 * Sets the visit policy for this visitor.
	 * 
	 * @param policy The policy to use when traversing nodes.
	 */
	void setPolicy(int policy);

	/**
	 * Checks whether a policy is addressed by this visitor.
	 * 
	 * @param policy The visiting policy to validate.
	 * @return <code>true</code> if the specified policy is supported;
	 *			<code>false</code> otherwise.
	 */
	boolean supportsPolicy(int policy);

	/**
	 * Called when an edge between two nodes gets visited.
	 * 
	 * @param on The source or target node.
	 * @param e The edge adjacent to on and to another node.
	 * @param different The node different from on that is adjacent to e.
	 * @param edgePosition The position of e relative to on.
	 */
	void onEdgeBetween(Node2 on, Edge2 e, Node2 different, int edgePosition);

	/**
	 * The return value selects the decision to invoke the
	 * {@link #onEdgeBetween(Node2, Edge2, Node2, int)} method.
	 * 
	 * @param on The source or target node.
	 * @param e The edge adjacent to on and to another node.
	 * @param different The node different from on that is adjacent to e.
	 * @param edgePosition The position of e relative to on.
	 * @return <code>true</code> if the associated edge is considered further;
	 *			<code>false</code> otherwise.
	 */
	boolean acceptsEdgeBetween(Node2 on, Edge2 e, Node2 different, int edgePosition);

	/**
	 * Notification method that is called, when the specified <code>Node2</code>
	 * is visited.
	 * 
	 * @param on The visited node.
	 */
	void visitNode(Node2 on);
}
