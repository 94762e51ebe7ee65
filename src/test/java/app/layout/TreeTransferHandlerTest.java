/*
 * Tests TreeTransferHandler, which moves graph nodes between groups by drag and drop in a JTree
 * built on a RootedTreeModel. Nodes a and b, plus a path that is not a node, are dropped onto the
 * selected path, and each addDropNodes call is recorded with its target and count. Dropping on a
 * nested group moves the nodes into that group's parent, and dropping on a top-level group moves
 * them to the top level. Dropping on a plain node, or with nothing selected, moves nothing. Only
 * the tree path flavour is exported and accepted.
 */
package app.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.editor.Graph;
import app.editor.RootedTreeModel;
import app.graph.Node2;
import app.graph.NodeList;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;
import org.junit.Test;

public class TreeTransferHandlerTest {
	final Graph graph = new Graph();

	/** Records each addDropNodes call as "group:count". */
	final List<String> drops = new ArrayList<>();

	/**
	 * Records each call as "top:n" or "groupI:n" before delegating, so a test can see both the
	 * target and how many nodes one call moved.
	 */
	final Model model = new Model(graph) {
		public void addDropNodes(NodeList nodes, Node2 group) {
			drops.add((group == null ? "top" : "group" + group.index()) + ":" + nodes.size());
			super.addDropNodes(nodes, group);
		}
	};

	/**
	 * Field initialisers run in order, so these nodes exist before the instance block makes outer
	 * a group and inner a group nested in outer.
	 */
	final Node2 outer = graph.createNode(), inner = graph.createNode(), a = graph.createNode(), b = graph.createNode(), plain = graph.createNode();

	final TreeTransferHandler handler = new TreeTransferHandler(model);

	final JTree tree = new JTree(new RootedTreeModel(graph));

	{
		model.setGroup(outer, true);
		model.setGroup(inner, true);
		model.setParent(inner, outer);
	}

	/**
	 * Replaces the first element with the tree's real root, so callers may pass any placeholder
	 * there, such as "root".
	 */
	TreePath path(Object... nodes) {
		Object[] path = new Object[nodes.length];
		System.arraycopy(nodes, 1, path, 1, nodes.length - 1);
		path[0] = tree.getModel().getRoot();
		return new TreePath(path);
	}

	/** Drags a and b (and a non-node path) onto the target path. */
	boolean drop(Object target) {
		tree.setSelectionPath(path("root", target));
		// The "label" path ends in a String rather than a node, and b's path runs through outer.
		// The expected counts of 2 below show that the non-node path is skipped.
		return handler.importData(tree, new PathTransferable(new TreePath[] { path("root", a), path("root", "label"), path("root", outer, b) }));
	}

	@Test
	public void dropOnANestedGroupMovesTheNodesIntoItsParentGroup() {
		assertTrue(drop(inner));
		assertSame(outer, model.getParent(a));
		assertSame(outer, model.getParent(b));
		// Dropping on inner targets its parent, outer, in a single call that moves 2 nodes.
		assertEquals(List.of("group" + outer.index() + ":2"), drops);
	}

	@Test
	public void dropOnATopLevelGroupMovesTheNodesToTheTopLevelOnce() {
		// With a inside inner, dropping on outer, which has no parent, moves both nodes to the top
		// level in one call.
		model.setParent(a, inner);
		assertTrue(drop(outer));
		assertNull(model.getParent(a));
		assertNull(model.getParent(b));
		assertEquals(List.of("top:2"), drops);
	}

	@Test
	public void dropOnAPlainNodeOrNothingMovesNothingButIsImported() {
		model.setParent(a, inner);
		assertTrue(drop(plain));
		tree.clearSelection();
		// With no selection there is no target. importData still returns true, but nothing moves
		// and addDropNodes is never called.
		assertTrue(handler.importData(tree, new PathTransferable(new TreePath[] { path("root", a) })));
		assertSame(inner, model.getParent(a));
		assertTrue(drops.isEmpty());
	}

	@Test
	public void onlyTreePathsOfTheSelectionAreTransferredAndAccepted() throws Exception {
		TreePath[] selected = { path("root", a), path("root", b) };
		tree.setSelectionPaths(selected);
		Transferable t = handler.createTransferable(tree);
		assertArrayEquals(selected, (TreePath[]) t.getTransferData(PathTransferable.FLAVOR));
		// MOVE is the only source action offered.
		assertEquals(TransferHandler.MOVE, handler.getSourceActions(tree));
		assertTrue(handler.canImport(tree, t.getTransferDataFlavors()));
		assertFalse(handler.canImport(tree, new DataFlavor[] { DataFlavor.stringFlavor }));
		assertFalse(handler.importData(tree, new StringSelection("a")));
		// Asking for a string from the path transferable must throw UnsupportedFlavorException;
		// returning normally fails the test.
		try {
			t.getTransferData(DataFlavor.stringFlavor);
		} catch (UnsupportedFlavorException e) {
			return;
		}
		throw new AssertionError("string flavor accepted");
	}
}
