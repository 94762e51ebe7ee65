/*
 * Groups the parts an edge tool uses under one fixed name; all other fields start null and are
 * assigned directly by code in the package.
 */
package app.editor;

final class EdgeToolContext {
    final String name;

    Toolbar toolbar;


    Painter painter;
    Metrics metrics;
    Sizer sizer;

    Grid grid;
    EdgeRenderer edgeRenderer;
    Selector selector;
    PathCalculator painterSet;

    PathHitTester cursorState;
    BendHandler observer;
    Brush brush;

    KeyMap keyMap;
    Frame2 frame;

    Callback navigator;
    EventSource listener;
    StyleProvider canvas;

    EdgeToolContext(String name) {
        super();

        this.name = name;
    }
}
