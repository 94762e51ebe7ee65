package app.layout;

import app.editor.Cell;
import app.editor.CellBuilder;
import app.editor.Graph;
import app.graph.GraphListener;
import app.editor.SelectionListener;
import app.editor.NodeFactory;
import app.graph.BaseGraph;
import app.graph.Node2;

import java.awt.Color;
import java.util.Iterator;

/**
 * default node factory for model
 */
public class DefaultStyleFactory extends NodeFactory { 
    
    /**
     * These templates are copied for every new node. The setters store the given reference.
     */
    private Cell normalStyle, selectedStyle;
    private boolean copyStyle;
    public DefaultStyleFactory() {
        initStyles();
    }
    public BaseGraph createNode(Object userValue) {
        Graph graph;
        graph = (Graph)super.createNode(userValue);
	populateNode(graph, userValue);
        return graph;
    }
    /**
     * The inner graph starts empty. From a Graph, the same listener and policy objects plus its
     * default policy and style are added.
     */
    protected void populateNode(Graph graph, Object userValue) {
        if (userValue instanceof Graph) {
            Graph graph2 = (Graph) userValue;
            Iterator l = graph2.getListeners();
            for (; l.hasNext();)    graph.addListener( (GraphListener)l.next());
            l = graph2.getSelectionListeners();
            for(; l.hasNext();)    graph.addSelectionListener( (SelectionListener)l.next());
            graph.setDefaultPolicy(graph2.getDefaultPolicy());
            graph.setDefaultStyle(graph2.getDefaultStyle());
	}
    }
    public Node2 resolveNode(BaseGraph g, Object userValue) {
        Cell style=createStyleFor(userValue);
        return ( (Graph)g).addNode(style);
    }
    /**
     * The builder holds copies of both styles. The selected copy is current for BaseGraph values.
     * With copyStyle, the unbuilt builder itself is returned.
     */
    public Cell createStyleFor(Object userValue) {
        Cell result;
        CellBuilder builder=new GroupBuilder();
        Cell n=getNormalStyle().copy();
        builder.add(n);
        Cell s=getSelectedStyle().copy();
        builder.add(s);
        builder.setCurrent(userValue instanceof BaseGraph ? s : n);
        if (copyStyle) {
            result = builder;
        } else {
            result = builder.build();
        }
        return result;
    }
    /**
     * The defaults differ only in the selected flag: both are 100 x 60 with the same fill and
     * octagon shape.
     */
    void initStyles() {
        ShapeNode n=new ShapeNode();
        n.setSize(100d, 60d);
        n.setFill(new Color(248, 236, 201));
        n.setShape(ShapeNode.OCTAGON);
        n.setSelected(false);
        normalStyle=n;
        n=new ShapeNode();
        n.setSize(100d, 60d);
        n.setFill(new Color(248, 236, 201));
        n.setShape(ShapeNode.OCTAGON);
        n.setSelected(true);
        selectedStyle=n;
    }
    public void setNormalStyle(Cell n) {
        this.normalStyle=n;
    }
    public void setSelectedStyle(Cell s) {
        this.selectedStyle=s;
    }
    public Cell getNormalStyle() {
        return normalStyle;
    }
    public Cell getSelectedStyle() {
        return selectedStyle;
    }
    public void setCopyStyle(boolean b) {
        this.copyStyle=b;
    }
    public boolean isCopyStyle() {
        return this.copyStyle;
    }
}
