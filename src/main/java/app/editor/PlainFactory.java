/*
 * Builds painters with no backing object. Node painters take the realizer's level and graph
 * painters take the element's flag. Edge and default painters are null.
 */
package app.editor;

class PlainFactory
        extends PainterFactory
{
    PlainFactory()
    {
        super(null);
    }
    
    Snapshotable createNodePainter(EdgeLabelLayoutHolder realizer)
    {
        return new NodePainter(realizer, realizer.getLevel());
    }
    
    Snapshotable createEdgePainter(EdgeLabelLayoutHolder realizer, EdgeLabelLayoutHolder labeler)
    {
        return null;
    }
    
    Snapshotable createGraphPainter(Cell element)
    {
        //create default painter
        return new ElementPainter(element, element.isFlagged());
    }
    
    Snapshotable getDefaultPainter()
    {
        return null;
    }  
    
}
