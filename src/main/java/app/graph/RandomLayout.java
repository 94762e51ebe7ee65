package app.graph;

import app.strip.RandomLayoutSettings;
import app.strip.random.RandomLayouter;

public class RandomLayout extends AbstractModule {

    private RandomLayouter usedModel;

    public RandomLayout() {
        super("Random");
    }

    /*
     * Creates the random source and limits it to the visible area of the
     * graph host (in graph coordinates), if there is one.
     */
    public void initLayout() {
        usedModel = new RandomLayouter();
        ((RandomLayoutSettings) usedModel.getConfig()).setDensity((byte) 8);
        // Without a graph host, no bounds are set on the source.
        if (getGraphHost() != null) {
            usedModel.setBounds(getGraphHost().getRegion());
        }
    }

    public void onReset() {
    }

    /*
     * Reseeds the random source with the current time before applying it.
     */
    public void execute() {
        // The seed changes with the clock, so each run gives a different layout. Two runs within
        // the same millisecond repeat the seed.
        usedModel.setSeed(System.currentTimeMillis());
        applyLayout(usedModel);
    }
}
