package app.editor;

/**
 * Only name is fixed. All other fields start null and can be written within the package.
 */
final class ToolContext2 {
    final String name;

    Toolbar toolbar;


    Painter painter;
    Metrics metrics;
    Sizer sizer;

    Grid grid;
    EdgeRenderer edgeRenderer;
    Selector selector;
    PainterSet painterSet;

    PathHitTester cursorState;
    LayoutPlacer observer;
    Brush brush;

    KeyMap keyMap;
    Frame2 frame;

    Callback navigator;
    EventSource listener;
    StyleProvider canvas;

    ToolContext2(String name) {
        super();

        this.name = name;
    }
}
