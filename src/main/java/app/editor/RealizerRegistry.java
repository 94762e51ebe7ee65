/*
 * Keeps named RealizerConfig bundles in a HashMap. register and applyNewConfig build a bundle from
 * a map keyed by Class, taking one component for each recognised class; getByType reads a single
 * component back by class. applyConfig and applyNewConfig put a bundle on a NodeStyleBuilder and
 * then run refreshNode, which visits, refreshes and commits the builder. configNames is a
 * read-only live view of the registered names.
 */
package app.editor;

import app.layout.SelectionPainter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerRegistry {
    /**
     * Named "DEFAULT" but never put into configs, so getConfig("DEFAULT") throws unless a bundle
     * is registered under that name.
     */
    private final RealizerConfig defaultConfig;
    Map configs;
    /**
     * A view of the key set of the map created in the constructor; if the configs field were given
     * a new map, this view would keep showing the old one.
     */
    Set configNames;
    private static final long keyMask = Encoder.register(6332243542863001051L, 1330296783633957054L, null).combine(121517573022505L);

    private RealizerRegistry() {
        long mask = keyMask ^ 0x79a2b59372c2L;
        this.defaultConfig = new RealizerConfig("DEFAULT");
        this.configs = new HashMap();
        // Created once; later register and removeConfig calls show through it, while callers
        // cannot modify it.
        this.configNames = Collections.unmodifiableSet(this.configs.keySet());
    }

    /**
     * Returns a new, empty HashMap on each call, unconnected to the registry; it can be filled and
     * passed to register.
     */
    public Map newMap() {
        return new HashMap();
    }

    /**
     * A repeated name replaces the earlier bundle in the map; builders that already hold the old
     * bundle keep it until applyConfig is called again.
     */
    public void register(String configName, Map realizers) {
        RealizerConfig config = createConfig(configName, realizers);
        this.configs.put(configName, config);
    }

    /**
     * Returns null for an unknown name or for a class outside the seventeen recognised ones.
     * Classes are matched with ==, so only the exact Class object used as a key in createConfig
     * matches; a subclass or superinterface yields null.
     */
    public Object getByType(String configName, Class clazz) {
        long mask = keyMask ^ 0x5cb728f68b28L;
        RealizerConfig config = (RealizerConfig) this.configs.get(configName);
        if (config == null) {
            return null;
        }
        // Each class is loaded on first use and cached in a static field of NodeStyleBuilder, so
        // later calls compare against the cached object.
        if (clazz == (NodeStyleBuilder.edgeRealizerClass != null ? NodeStyleBuilder.edgeRealizerClass : (NodeStyleBuilder.edgeRealizerClass = NodeStyleBuilder.loadClass("a.a.he")))) {
            return config.edgeRealizer;
        }
        if (clazz == (NodeStyleBuilder.interactiveClass != null ? NodeStyleBuilder.interactiveClass : (NodeStyleBuilder.interactiveClass = NodeStyleBuilder.loadClass("a.a.bW")))) {
            return config.interactive;
        }
        if (clazz == (NodeStyleBuilder.portRealizerClass != null ? NodeStyleBuilder.portRealizerClass : (NodeStyleBuilder.portRealizerClass = NodeStyleBuilder.loadClass("a.a.cF")))) {
            return config.portRealizer;
        }
        if (clazz == (NodeStyleBuilder.portStyleClass != null ? NodeStyleBuilder.portStyleClass : (NodeStyleBuilder.portStyleClass = NodeStyleBuilder.loadClass("a.a.iq")))) {
            return config.portStyle;
        }
        if (clazz == (NodeStyleBuilder.hitTesterClass != null ? NodeStyleBuilder.hitTesterClass : (NodeStyleBuilder.hitTesterClass = NodeStyleBuilder.loadClass("a.a.dP")))) {
            return config.hitTester;
        }
        if (clazz == (NodeStyleBuilder.intersectionTesterClass != null ? NodeStyleBuilder.intersectionTesterClass : (NodeStyleBuilder.intersectionTesterClass = NodeStyleBuilder.loadClass("a.a.fr")))) {
            return config.intersectionTester;
        }
        if (clazz == (NodeStyleBuilder.decorationRealizerClass != null ? NodeStyleBuilder.decorationRealizerClass : (NodeStyleBuilder.decorationRealizerClass = NodeStyleBuilder.loadClass("a.a.eF")))) {
            return config.decorationRealizer;
        }
        if (clazz == (NodeStyleBuilder.textRealizerClass != null ? NodeStyleBuilder.textRealizerClass : (NodeStyleBuilder.textRealizerClass = NodeStyleBuilder.loadClass("a.a.i9")))) {
            return config.textRealizer;
        }
        if (clazz == (NodeStyleBuilder.visitor2Class != null ? NodeStyleBuilder.visitor2Class : (NodeStyleBuilder.visitor2Class = NodeStyleBuilder.loadClass("a.a.dq")))) {
            return config.visitor2;
        }
        if (clazz == (NodeStyleBuilder.badgeRealizerClass != null ? NodeStyleBuilder.badgeRealizerClass : (NodeStyleBuilder.badgeRealizerClass = NodeStyleBuilder.loadClass("a.a.es")))) {
            return config.badgeRealizer;
        }
        if (clazz == (NodeStyleBuilder.locationMapperClass != null ? NodeStyleBuilder.locationMapperClass : (NodeStyleBuilder.locationMapperClass = NodeStyleBuilder.loadClass("a.a.dU")))) {
            return config.locationMapper;
        }
        if (clazz == (NodeStyleBuilder.selectionPainterClass != null ? NodeStyleBuilder.selectionPainterClass : (NodeStyleBuilder.selectionPainterClass = NodeStyleBuilder.loadClass("a.a.a.N")))) {
            return config.selectionPainter;
        }
        if (clazz == (NodeStyleBuilder.sizeableClass != null ? NodeStyleBuilder.sizeableClass : (NodeStyleBuilder.sizeableClass = NodeStyleBuilder.loadClass("a.a.bq")))) {
            return config.sizeable;
        }
        if (clazz == (NodeStyleBuilder.elementVisitorClass != null ? NodeStyleBuilder.elementVisitorClass : (NodeStyleBuilder.elementVisitorClass = NodeStyleBuilder.loadClass("a.a.c1")))) {
            return config.elementVisitor;
        }
        if (clazz == (NodeStyleBuilder.dataRealizerClass != null ? NodeStyleBuilder.dataRealizerClass : (NodeStyleBuilder.dataRealizerClass = NodeStyleBuilder.loadClass("a.a.bN")))) {
            return config.dataRealizer;
        }
        if (clazz == (NodeStyleBuilder.styleRealizerClass != null ? NodeStyleBuilder.styleRealizerClass : (NodeStyleBuilder.styleRealizerClass = NodeStyleBuilder.loadClass("a.a.j8")))) {
            return config.styleRealizer;
        }
        // The final check is inverted: any class that reaches this point and is not the default
        // realizer class gives null.
        if (clazz != (NodeStyleBuilder.defaultRealizerClass != null ? NodeStyleBuilder.defaultRealizerClass : (NodeStyleBuilder.defaultRealizerClass = NodeStyleBuilder.loadClass("a.a.iG")))) {
            return null;
        }
        return config.defaultRealizer;
    }

    RealizerConfig getDefaultConfig() {
        return this.defaultConfig;
    }

    RealizerConfig getConfig(String configName) {
        long mask = keyMask ^ 0x7fc1c70f9d1aL;
        RealizerConfig config = (RealizerConfig) this.configs.get(configName);
        if (config == null) {
            // Unlike getByType, which returns null, an unknown name here fails with an
            // IllegalArgumentException whose message quotes the name, for example "x" for
            // getConfig("x").
            throw new IllegalArgumentException(new StringBuffer().append("Given configuration for GenericNodeRealizer does not exist: \"").append(configName).append("\"").toString());
        }
        return config;
    }

    public void applyConfig(NodeStyleBuilder builder, String configName) {
        RealizerConfig config = getConfig(configName);
        // Compared by identity, so applying the name a builder already uses skips the refresh; an
        // unknown name throws in getConfig before the builder changes.
        if (builder.config != config) {
            builder.config = config;
            refreshNode(builder);
        }
    }

    public Set getConfigNames() {
        return this.configNames;
    }

    /**
     * An unknown name is ignored; builders already using the removed bundle keep their reference.
     */
    public void removeConfig(String configName) {
        this.configs.remove(configName);
    }

    /**
     * Order matters: the bundle's element visitor sees the builder first, then refresh and commit
     * run. A bundle without an element visitor skips only the visit.
     */
    static void refreshNode(NodeStyleBuilder builder) {
        ElementVisitor visitor = builder.config.elementVisitor;
        if (visitor != null) {
            visitor.visit(builder);
        }
        builder.refresh();
        builder.commit();
    }

    /**
     * The bundle built here is not put into configs, so getConfigNames does not list it and
     * getConfig cannot find it by name.
     */
    static void applyNewConfig(NodeStyleBuilder builder, String configName, Map realizers) {
        builder.config = createConfig(configName, realizers);
        refreshNode(builder);
    }

    /**
     * Each component is fetched with its exact Class as the key. A missing key leaves that
     * component null, and a value of the wrong type fails the cast with ClassCastException.
     */
    private static RealizerConfig createConfig(String configName, Map realizers) {
        long mask = keyMask ^ 0x65430f3bc5b7L;
        RealizerConfig config = new RealizerConfig(configName);
        config.edgeRealizer = (NodeBodyPainter) realizers.get(NodeStyleBuilder.edgeRealizerClass != null ? NodeStyleBuilder.edgeRealizerClass : (NodeStyleBuilder.edgeRealizerClass = NodeStyleBuilder.loadClass("a.a.he")));
        config.interactive = (InteractiveRealizer) realizers.get(NodeStyleBuilder.interactiveClass != null ? NodeStyleBuilder.interactiveClass : (NodeStyleBuilder.interactiveClass = NodeStyleBuilder.loadClass("a.a.bW")));
        config.portRealizer = (PortRealizer) realizers.get(NodeStyleBuilder.portRealizerClass != null ? NodeStyleBuilder.portRealizerClass : (NodeStyleBuilder.portRealizerClass = NodeStyleBuilder.loadClass("a.a.cF")));
        config.portStyle = (PortStyle) realizers.get(NodeStyleBuilder.portStyleClass != null ? NodeStyleBuilder.portStyleClass : (NodeStyleBuilder.portStyleClass = NodeStyleBuilder.loadClass("a.a.iq")));
        config.hitTester = (HitTester) realizers.get(NodeStyleBuilder.hitTesterClass != null ? NodeStyleBuilder.hitTesterClass : (NodeStyleBuilder.hitTesterClass = NodeStyleBuilder.loadClass("a.a.dP")));
        config.intersectionTester = (IntersectionTester) realizers.get(NodeStyleBuilder.intersectionTesterClass != null ? NodeStyleBuilder.intersectionTesterClass : (NodeStyleBuilder.intersectionTesterClass = NodeStyleBuilder.loadClass("a.a.fr")));
        config.decorationRealizer = (DecorationRealizer) realizers.get(NodeStyleBuilder.decorationRealizerClass != null ? NodeStyleBuilder.decorationRealizerClass : (NodeStyleBuilder.decorationRealizerClass = NodeStyleBuilder.loadClass("a.a.eF")));
        config.textRealizer = (TextRealizer) realizers.get(NodeStyleBuilder.textRealizerClass != null ? NodeStyleBuilder.textRealizerClass : (NodeStyleBuilder.textRealizerClass = NodeStyleBuilder.loadClass("a.a.i9")));
        config.visitor2 = (Visitor2) realizers.get(NodeStyleBuilder.visitor2Class != null ? NodeStyleBuilder.visitor2Class : (NodeStyleBuilder.visitor2Class = NodeStyleBuilder.loadClass("a.a.dq")));
        config.badgeRealizer = (BadgeRealizer) realizers.get(NodeStyleBuilder.badgeRealizerClass != null ? NodeStyleBuilder.badgeRealizerClass : (NodeStyleBuilder.badgeRealizerClass = NodeStyleBuilder.loadClass("a.a.es")));
        config.locationMapper = (LocationMapper) realizers.get(NodeStyleBuilder.locationMapperClass != null ? NodeStyleBuilder.locationMapperClass : (NodeStyleBuilder.locationMapperClass = NodeStyleBuilder.loadClass("a.a.dU")));
        config.selectionPainter = (SelectionPainter) realizers.get(NodeStyleBuilder.selectionPainterClass != null ? NodeStyleBuilder.selectionPainterClass : (NodeStyleBuilder.selectionPainterClass = NodeStyleBuilder.loadClass("a.a.a.N")));
        config.sizeable = (Sizeable) realizers.get(NodeStyleBuilder.sizeableClass != null ? NodeStyleBuilder.sizeableClass : (NodeStyleBuilder.sizeableClass = NodeStyleBuilder.loadClass("a.a.bq")));
        config.elementVisitor = (ElementVisitor) realizers.get(NodeStyleBuilder.elementVisitorClass != null ? NodeStyleBuilder.elementVisitorClass : (NodeStyleBuilder.elementVisitorClass = NodeStyleBuilder.loadClass("a.a.c1")));
        config.dataRealizer = (DataRealizer) realizers.get(NodeStyleBuilder.dataRealizerClass != null ? NodeStyleBuilder.dataRealizerClass : (NodeStyleBuilder.dataRealizerClass = NodeStyleBuilder.loadClass("a.a.bN")));
        config.styleRealizer = (StyleRealizer) realizers.get(NodeStyleBuilder.styleRealizerClass != null ? NodeStyleBuilder.styleRealizerClass : (NodeStyleBuilder.styleRealizerClass = NodeStyleBuilder.loadClass("a.a.j8")));
        config.defaultRealizer = (DefaultRealizer) realizers.get(NodeStyleBuilder.defaultRealizerClass != null ? NodeStyleBuilder.defaultRealizerClass : (NodeStyleBuilder.defaultRealizerClass = NodeStyleBuilder.loadClass("a.a.iG")));
        return config;
    }

    /**
     * The marker argument is not used; this constructor only runs the private one, giving package
     * code a way to create a registry.
     */
    RealizerRegistry(AccessMarker marker) {
        this();
    }
}
