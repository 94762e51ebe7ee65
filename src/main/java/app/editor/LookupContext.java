package app.editor;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds collaborators taken from configuration maps, each looked up with its own class as the key.
 */
final class LookupContext {
  final NodeStyleFactory nodeStyleFactory;
  final String name;
  final ConfigStore configStore;
  final BoundsUpdater portFactory;
  final StyleRegistry imageStore;
  final RendererFactory rendererFactory;
  private static final long seed;

  public LookupContext(Map cfg, Map defaults, String pName) {
    long tag = (seed ^ 0x69320a296aa0L);
    // For the same key, an entry in cfg overrides the one in defaults.
    HashMap styleConfig = new HashMap();
    styleConfig.putAll(defaults);
    styleConfig.putAll(cfg);
    // A cast throws ClassCastException when the entry under that key has another type.
    this.nodeStyleFactory = ((NodeStyleFactory)styleConfig.get((ClassRefs.nodeStyleFactoryClass == null) ? (ClassRefs.nodeStyleFactoryClass = ClassRefs.loadClass("a.a.f9")) : ClassRefs.nodeStyleFactoryClass));
    this.configStore = (ConfigStore)styleConfig.get((ClassRefs.configStoreClass == null) ? (ClassRefs.configStoreClass = ClassRefs.loadClass("a.a.kU")) : ClassRefs.configStoreClass);
    // These three are read from cfg alone, so defaults never supply them; a missing entry leaves
    // the field null.
    this.portFactory = ((BoundsUpdater)cfg.get((ClassRefs.boundsUpdaterClass == null) ? (ClassRefs.boundsUpdaterClass = ClassRefs.loadClass("a.a.fw")) : ClassRefs.boundsUpdaterClass));
    this.imageStore = ((StyleRegistry)cfg.get((ClassRefs.styleRegistryClass == null) ? (ClassRefs.styleRegistryClass = ClassRefs.loadClass("a.a.im")) : ClassRefs.styleRegistryClass));
    this.rendererFactory = ((RendererFactory)cfg.get((ClassRefs.rendererFactoryClass == null) ? (ClassRefs.rendererFactoryClass = ClassRefs.loadClass("a.a.kg")) : ClassRefs.rendererFactoryClass));
    this.name = pName;
  }

  static 
  {
    seed = Encoder.register(7298430162738484516L, 3652994103027925094L, null).combine(26806212427766L);
  }
}
