package app.editor;

class TrackingFactory
        extends PainterFactory
{
    /**
     * One Tracker per factory; getDefaultPainter returns this same instance on every call.
     */
    private final Tracker tracker = new Tracker();
    
    TrackingFactory()
    {
        super(null);
    }
    
    Snapshotable createNodePainter(EdgeLabelLayoutHolder realizer)
    {
        //create painter with the flag cleared
        return new NodePainter(realizer, false);
    }
    
    Snapshotable createEdgePainter(EdgeLabelLayoutHolder realizer, EdgeLabelLayoutHolder labeler)
    {
        //create painter for both realizers
        return new EdgePainter(realizer, labeler);
    }
    
    /**
     * Unlike PlainFactory, element and node painters always get false flags.
     */
    Snapshotable createGraphPainter(Cell element)
    {
        //create non flagged painter
        return new ElementPainter(element, false);
    }
    
    Snapshotable getDefaultPainter()
    {
        //retrieve default tracker
        return tracker;
    }
    
}
