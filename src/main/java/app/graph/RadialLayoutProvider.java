/*
 * Exposes the radial layout algorithm as a configurable module. buildOptions fills the GENERAL
 * section of an option bundle from a fresh RadialLayoutAlgorithm's defaults, and enables
 * smoothness and bundling strength only for the routing style each affects. applyCurrentOptions
 * builds another fresh algorithm, copies the current option values into it through applyOptions,
 * and runs it. Options are read back by the same strings they were created with, so the two
 * methods must change together.
 */
package app.graph;

import app.editor.BitKey;
import app.option.OptionConstraints;
import app.option.OptionItem;
import app.option.OptionBundle;
import app.layout.BundleDescriptor;
import app.strip.BundlingSettings;
import app.strip.radial.RadialLayoutAlgorithm;

public class RadialLayoutProvider extends AbstractModule {
   /**
    * The literal 41 in buildOptions equals 1 + MAX_SMOOTHNESS * 4. That equality is what lets the
    * smoothness-to-bend-angle mapping in applyOptions round-trip, so changing MAX_SMOOTHNESS alone
    * breaks it.
    */
   private static final int MAX_SMOOTHNESS = 10;
   private static final int MIN_SMOOTHNESS = 1;
   /**
    * The BFS layering code, RadialLayoutAlgorithm.LAYERING_BFS.
    */
   private static final int DEFAULT_LAYERING_MODE = 4;
   protected static final String ALGORITHM_ID = "RADIAL";
   protected static final String GENERAL_CATEGORY = "GENERAL";
   protected static final String CENTER_STRATEGY_KEY = "CENTER_STRATEGY";
   protected static final String CENTER_DIRECTED_VALUE = "CENTER_DIRECTED";
   protected static final String CENTER_CENTRAL_VALUE = "CENTER_CENTRAL";
   protected static final String CENTER_WEIGHTED_VALUE = "CENTER_WEIGHTED_CENTRAL";
   protected static final String CENTER_SELECTED_VALUE = "CENTER_SELECTED";
   protected static final String LAYERING_STRATEGY_KEY = "LAYERING_STRATEGY";
   protected static final String LAYERING_BFS_VALUE = "LAYERING_BFS";
   protected static final String LAYERING_HIERARCHICAL_VALUE = "LAYERING_HIERARCHICAL";
   protected static final String MINIMAL_LAYER_DISTANCE_KEY = "MINIMAL_LAYER_DISTANCE";
   protected static final String MINIMAL_NODE_DISTANCE_KEY = "MINIMAL_NODE_DISTANCE";
   protected static final String MAXIMAL_CHILD_SECTOR_SIZE_KEY = "MAXIMAL_CHILD_SECTOR_SIZE";
   protected static final String EDGE_ROUTING_STRATEGY_KEY = "EDGE_ROUTING_STRATEGY";
   protected static final String EDGE_POLYLINE_VALUE = "EDGE_POLYLINE";
   protected static final String EDGE_ARC_VALUE = "EDGE_ARC";
   protected static final String EDGE_BUNDLES_VALUE = "EDGE_BUNDLES";
   protected static final String EDGE_SMOOTHNESS_KEY = "EDGE_SMOOTHNESS";
   protected static final String CONSIDER_NODE_LABELS_KEY = "CONSIDER_NODE_LABELS";
   protected static final String EDGE_BUNDLING_STRENGTH_KEY = "EDGE_BUNDLING_STRENGTH";
   private static final long DERIVED_KEY = BitKey.create(5193625738347764248L, 8946718867806389172L, null).extract(92801996002463L);

   public RadialLayoutProvider() {
      super(ALGORITHM_ID);
   }

   /**
    * Every default is read from a newly created RadialLayoutAlgorithm, so the options start at
    * that algorithm's own settings.
    */
   protected OptionBundle buildOptions() {
      long key = DERIVED_KEY ^ 0x2612580c10faL;
      OptionBundle optionToolBox = new OptionBundle(this.getModuleName());
      OptionConstraints constraints = new OptionConstraints(optionToolBox);
      RadialLayoutAlgorithm radialLayouter = new RadialLayoutAlgorithm();
      optionToolBox.useSection("GENERAL");
      String[] centerStrategies = new String[]{"CENTER_DIRECTED", "CENTER_CENTRAL", "CENTER_WEIGHTED_CENTRAL", "CENTER_SELECTED"};
      // The center default is passed straight from getCenterStrategy, while the layering and
      // routing defaults below are turned into positions in their value arrays.
      optionToolBox.addEnum("CENTER_STRATEGY", centerStrategies, radialLayouter.getCenterStrategy());

      String[] layeringStrategies = new String[]{"LAYERING_BFS", "LAYERING_HIERARCHICAL"};
      // Any layering strategy other than BFS selects index 1, LAYERING_HIERARCHICAL. The
      // layouter's distances and sector angle below are truncated to int for these integer
      // options.
      optionToolBox.addEnum("LAYERING_STRATEGY", layeringStrategies, radialLayouter.getLayeringStrategy() == RadialLayoutAlgorithm.LAYERING_BFS ? 0 : 1);
      optionToolBox.addInt("MINIMAL_LAYER_DISTANCE", (int) radialLayouter.getMinimalLayerDistance(), 1, 1000);
      optionToolBox.addInt("MINIMAL_NODE_DISTANCE", (int) radialLayouter.getMinimalNodeDistance(), 0, 300);
      optionToolBox.addInt("MAXIMAL_CHILD_SECTOR_SIZE", (int) radialLayouter.getMaximalChildSectorAngle(), 15, 360);
      String[] routingStrategies = new String[]{"EDGE_POLYLINE", "EDGE_ARC", "EDGE_BUNDLES"};
      // Any routing strategy other than polyline selects index 1, EDGE_ARC, so EDGE_BUNDLES is
      // never the starting choice.
      OptionItem routingItem = optionToolBox.addEnum("EDGE_ROUTING_STRATEGY", routingStrategies, radialLayouter.getEdgeRoutingStrategy() == RadialLayoutAlgorithm.EDGE_POLYLINE ? 0 : 1);

      // Smoothness 1..10 is derived from the layouter's bend angle.
      OptionItem smoothnessItem = optionToolBox.addInt("EDGE_SMOOTHNESS", (int) Math.min(MAX_SMOOTHNESS, (41.0D - radialLayouter.getMinimalBendAngle()) / 4.0D), MIN_SMOOTHNESS, MAX_SMOOTHNESS);
      // The default just above truncates (41 - bend angle) / 4 and caps it at MAX_SMOOTHNESS. A
      // bend angle of 1 gives 10, 37 gives 1, and 30 gives 2.75, shown as 2. Smoothness is
      // editable only while EDGE_ARC is chosen.
      constraints.enableOn(constraints.valueEquals(routingItem, "EDGE_ARC"), smoothnessItem);

      // Bundling strength starts at 0.99 on a 0 to 1 scale instead of being read from the
      // layouter.
      OptionItem bundlingStrengthItem = optionToolBox.addDouble("EDGE_BUNDLING_STRENGTH", 0.99D, 0.0D, 1.0D);
      constraints.enableOn(constraints.valueEquals(routingItem, "EDGE_BUNDLES"), bundlingStrengthItem);
      optionToolBox.addBool("CONSIDER_NODE_LABELS", radialLayouter.isConsiderNodeLabels());
      return optionToolBox;
   }

   /**
    * Each run builds a fresh algorithm, so its settings come only from the current option bundle
    * and none carry over between runs.
    */
   protected void applyCurrentOptions() {
      RadialLayoutAlgorithm radialLayouter = new RadialLayoutAlgorithm();
      OptionBundle options = this.getOptionSet();
      this.applyOptions(radialLayouter, options);
      this.runLayout(radialLayouter);
   }

   /**
    * Copies every option from the bundle onto the given layouter. An unmatched routing value
    * leaves the layouter's routing as it was. Unmatched center and layering values fall back to
    * CENTER_DIRECTED and LAYERING_BFS.
    */
   protected void applyOptions(RadialLayoutAlgorithm radialLayouter, OptionBundle options) {
      long key = DERIVED_KEY ^ 0x2eca34d3b68eL;
      boolean synchronous = AbstractAlgorithm.synchronousMode;
      radialLayouter.setMinimalNodeDistance(options.getInt("MINIMAL_NODE_DISTANCE"));
      routing: {
         if (options.getString("EDGE_ROUTING_STRATEGY").equals("EDGE_POLYLINE")) {
            radialLayouter.setEdgeRoutingStrategy(RadialLayoutAlgorithm.EDGE_POLYLINE);
            if (!synchronous) {
               break routing;
            }
         }

         if (options.getString("EDGE_ROUTING_STRATEGY").equals("EDGE_ARC")) {
            radialLayouter.setEdgeRoutingStrategy(RadialLayoutAlgorithm.EDGE_ARC);
            if (!synchronous) {
               break routing;
            }
         }

         if (options.getString("EDGE_ROUTING_STRATEGY").equals("EDGE_BUNDLES")) {
            // Bundles routing sets no routing strategy. Instead it enables bundling through a
            // default descriptor marked bundled on the layouter's edge bundling settings, then
            // copies the strength option.
            BundlingSettings bundling = radialLayouter.getEdgeBundling();
            BundleDescriptor descriptor = new BundleDescriptor();
            descriptor.setBundled(true);
            bundling.setDefaultDescriptor(descriptor);
            bundling.setBundlingStrength(options.getDouble("EDGE_BUNDLING_STRENGTH"));
         }
      }

      // Inverse of the smoothness mapping used in buildOptions.
      radialLayouter.setMinimalBendAngle(1 + (MAX_SMOOTHNESS - options.getInt("EDGE_SMOOTHNESS")) * 4);
      // The bend angle set just above maps smoothness 10 to 1, 5 to 21 and 1 to 37. buildOptions
      // turns those angles back into 10, 5 and 1.
      radialLayouter.setMinimalLayerDistance(options.getInt("MINIMAL_LAYER_DISTANCE"));
      radialLayouter.setMaximalChildSectorAngle(options.getInt("MAXIMAL_CHILD_SECTOR_SIZE"));
      center: {
         if (options.getString("CENTER_STRATEGY").equals("CENTER_CENTRAL")) {
            radialLayouter.setCenterStrategy(RadialLayoutAlgorithm.CENTER_CENTRAL);
            if (!synchronous) {
               break center;
            }
         }

         if (options.getString("CENTER_STRATEGY").equals("CENTER_WEIGHTED_CENTRAL")) {
            radialLayouter.setCenterStrategy(RadialLayoutAlgorithm.CENTER_WEIGHTED_CENTRAL);
            if (!synchronous) {
               break center;
            }
         }

         if (options.getString("CENTER_STRATEGY").equals("CENTER_SELECTED")) {
            radialLayouter.setCenterStrategy(RadialLayoutAlgorithm.CENTER_SELECTED);
            if (synchronous) {
               radialLayouter.setCenterStrategy(RadialLayoutAlgorithm.CENTER_DIRECTED);
            }
         } else {
            radialLayouter.setCenterStrategy(RadialLayoutAlgorithm.CENTER_DIRECTED);
         }
      }

      if (options.getString("LAYERING_STRATEGY").equals("LAYERING_HIERARCHICAL")) {
         radialLayouter.setLayeringStrategy(RadialLayoutAlgorithm.LAYERING_HIERARCHICAL);
         if (synchronous) {
            radialLayouter.setLayeringStrategy(RadialLayoutAlgorithm.LAYERING_BFS);
         }
      } else {
         radialLayouter.setLayeringStrategy(RadialLayoutAlgorithm.LAYERING_BFS);
      }

      radialLayouter.setConsiderNodeLabels(options.getBool("CONSIDER_NODE_LABELS"));
   }
}
