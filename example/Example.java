/*
 * Loads a graph file given as the first argument, or builds a small sample graph, and shows it in
 * a Swing frame with edit and selection modes, an Edit menu and a Layout menu. The graph and its
 * Model are set up on the main thread. Everything Swing is then built on the event dispatch
 * thread. Each layout menu entry wraps one layout or routing module with run(), so each menu click
 * changes the shared graph in place and then refreshes the view.
 */
import app.editor.DeleteAction;
import app.editor.EditMode;
import app.editor.Graph;
import app.editor.GraphClipboard;
import app.editor.GraphView;
import app.editor.GroupAction;
import app.editor.MapViewHost;
import app.editor.SelectionTool;
import app.editor.UngroupAction;
import app.graph.BalloonLayoutConfigurator;
import app.graph.Node2;
import app.graph.OrganicEdgeRouter;
import app.graph.ChannelEdgeRouter;
import app.graph.ParallelEdges;
import app.graph.RadialLayoutProvider;
import app.graph.RandomLayout;
import app.io.format.GmlFormat;
import app.io.format.GraphFormat;
import app.io.format.GraphmlFormat;
import app.io.format.XgmlFormat;
import app.layout.Model;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import strip.StripLayouter;

/**
 * Shows a graph file (GML, XGML or GraphML, by extension) or a small built-in graph in a view
 * with the library's edit and selection modes, actions and layout modules.
 * Run: java -cp target/classes example/Example.java [file]
 */
public class Example {
	public static void main(String[] args) throws Exception {
		Graph graph = new Graph();
		// The Model is constructed for the graph before any file is read, and the reference is not
		// kept.
		new Model(graph);
		// With an argument, reading errors reach main's throws clause and no window opens.
		if (args.length > 0) format(args[0]).readFromFile(graph, args[0]);
		else sample(graph);
		// The Swing components are created on the event dispatch thread, after the graph is
		// complete.
		SwingUtilities.invokeLater(() -> show(graph));
	}

	static GraphFormat format(String file) {
		String f = file.toLowerCase();
		// The check ignores case: "a.GML" gives GmlFormat, and "a.xgml" gives XgmlFormat because
		// it does not end with ".gml". Any other name, such as "a.txt", falls through to
		// GraphmlFormat.
		return f.endsWith(".gml") ? new GmlFormat() : f.endsWith(".xgml") ? new XgmlFormat() : new GraphmlFormat();
	}

	static void sample(Graph graph) {
		Node2[] n = new Node2[6];
		for (int i = 0; i < n.length; i++) {
			n[i] = graph.createNode();
			// The nodes go on a 3 by 2 grid with 90 units between them; for example, i = 4 gives
			// column 1 and row 1, which is (150, 150).
			graph.getCell(n[i]).setLocation(60 + 90 * (i % 3), 60 + 90 * (i / 3));
			graph.getCell(n[i]).getMainLabel().setText("n" + i);
		}
		// Each node i ≥ 1 gets an edge from node (i-1)/2, so the edges 0→1, 0→2, 1→3, 1→4 and 2→5
		// form a binary tree.
		for (int i = 1; i < n.length; i++) graph.createEdge(n[(i - 1) / 2], n[i]);
		// One extra edge joins two leaves of the tree, so the graph is not a tree.
		graph.createEdge(n[5], n[3]);
	}

	static void show(Graph graph) {
		GraphView view = new GraphView(graph);
		view.addMode(new EditMode());
		view.addMode(new SelectionTool());
		GraphClipboard editor = new GraphClipboard();
		editor.setCurrentView(view);
		JMenu edit = new JMenu("Edit"), layout = new JMenu("Layout");
		edit.add(new DeleteAction(view));
		edit.add(new GroupAction(view));
		edit.add(new UngroupAction(view));
		edit.add(editor.getCutAction());
		edit.add(editor.getPasteAction());
		edit.add(graph.getUndoManager().getUndoAction());
		edit.add(graph.getUndoManager().getRedoAction());
		layout.add(run("Strip layout", view, () -> new StripLayouter().doLayout(graph)));
		layout.add(run("Balloon layout", view, () -> new BalloonLayoutConfigurator().run(graph)));
		layout.add(run("Radial layout", view, () -> new RadialLayoutProvider().run(graph)));
		layout.add(run("Random layout", view, () -> new RandomLayout().run(graph)));
		layout.add(run("Organic edge routing", view, () -> new OrganicEdgeRouter().run(graph)));
		layout.add(run("Channel edge routing", view, () -> new ChannelEdgeRouter().run(graph)));
		layout.add(run("Parallel edges", view, () -> new ParallelEdges().run(graph)));
		JMenuBar bar = new JMenuBar();
		bar.add(edit);
		bar.add(layout);
		JFrame frame = new JFrame("Graph editor example");
		frame.setJMenuBar(bar);
		// Added with no constraint, the view takes the centre of the frame's BorderLayout, and the
		// overview goes to the east side.
		frame.add(view);
		frame.add(new MapViewHost(view), BorderLayout.EAST);
		frame.setSize(640, 480);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		// Called after setVisible, so the view already has its on-screen size when the content is
		// fitted.
		view.fitContent();
	}

	/** A menu action that runs a layout module and shows the result. */
	static Action run(String name, GraphView view, Runnable module) {
		return new AbstractAction(name) {
			public void actionPerformed(ActionEvent e) {
				// The module changes the graph directly on the event dispatch thread, so the UI
				// waits until it finishes.
				module.run();
				view.fitContent();
				view.getGraph().updateViews();
			}
		};
	}
}
