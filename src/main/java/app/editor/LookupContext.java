/*
 * Bundles a name with five collaborators looked up in configuration maps, each keyed by a class
 * object that is loaded once and cached in a static field of AbstractLabel. The first two come
 * from a merged view of both maps, and the last three come only from the caller's own map.
 */
package app.editor;

import java.util.HashMap;
import java.util.Map;

final class LookupContext {
  final LabelRenderer nodeStyleFactory;
  final String name;
  final LabelMeasurer configStore;
  final BoundsUpdater portFactory;
  final StyleRegistry imageStore;
  final RendererFactory rendererFactory;
  private static final long seed;

  public LookupContext(Map cfg, Map defaults, String pName) {
    long tag = (seed ^ 0x69320a296aa0L);
    // Defaults go in first, so any key also present in cfg is overwritten by the cfg value;
    // neither input map is modified.
    HashMap styleConfig = new HashMap();
    styleConfig.putAll(defaults);
    styleConfig.putAll(cfg);
    this.nodeStyleFactory = ((LabelRenderer)styleConfig.get((AbstractLabel.nodeStyleFactoryClass == null) ? (AbstractLabel.nodeStyleFactoryClass = AbstractLabel.loadClass("a.a.f9")) : AbstractLabel.nodeStyleFactoryClass));
    this.configStore = (LabelMeasurer)styleConfig.get((AbstractLabel.configStoreClass == null) ? (AbstractLabel.configStoreClass = AbstractLabel.loadClass("a.a.kU")) : AbstractLabel.configStoreClass);
    // This and the next two are read from cfg alone, so a value supplied only in defaults leaves
    // the field null.
    this.portFactory = ((BoundsUpdater)cfg.get((AbstractLabel.boundsUpdaterClass == null) ? (AbstractLabel.boundsUpdaterClass = AbstractLabel.loadClass("a.a.fw")) : AbstractLabel.boundsUpdaterClass));
    this.imageStore = ((StyleRegistry)cfg.get((AbstractLabel.styleRegistryClass == null) ? (AbstractLabel.styleRegistryClass = AbstractLabel.loadClass("a.a.im")) : AbstractLabel.styleRegistryClass));
    this.rendererFactory = ((RendererFactory)cfg.get((AbstractLabel.rendererFactoryClass == null) ? (AbstractLabel.rendererFactoryClass = AbstractLabel.loadClass("a.a.kg")) : AbstractLabel.rendererFactoryClass));
    this.name = pName;
  }

  static 
  {
    seed = Encoder.register(7298430162738484516L, 3652994103027925094L, null).combine(26806212427766L);
  }
}
