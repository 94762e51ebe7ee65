package app.editor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigRegistry {
	private final EdgeToolContext defaultConfig;
	
	Map configs;
	Set configNames;
	
	// ---- Constructor
	
	private ConfigRegistry() {
		defaultConfig = new EdgeToolContext("DEFAULT");
		// The default context fills only the two parts that register requires.
		defaultConfig.observer = new DefaultBendHandler();
		defaultConfig.painterSet = new DefaultPathCalculator();

		configs = new HashMap();
		// A live read-only view of the keys, so later register and unregister calls show in
		// names() at once.
		configNames = Collections.unmodifiableSet(configs.keySet());
	}
	
	// ---- Public - Factory Method
	
	public Map createDefaultTypes() {
		// Holds only the two required types; callers add optional ones before calling register.
		Map result = new HashMap();
		result.put(BendHandler.class, new DefaultBendHandler());
		result.put(PathCalculator.class, new DefaultPathCalculator());
		return result; 
	}
	
	// ---- Public Interface
	
	// Registers a tool context under the given name, built from the given map of types to instances.
	public void register(String name, Map tools) {
		// A type missing from the map leaves its field null, and a value of the wrong type throws
		// ClassCastException. Reusing a name replaces the earlier context.
		EdgeToolContext res = new EdgeToolContext(name);
		res.sizer = (Sizer)tools.get(Sizer.class);
		res.painter = (Painter)tools.get(Painter.class);
		res.edgeRenderer = (EdgeRenderer)tools.get(EdgeRenderer.class);
		res.toolbar = (Toolbar)tools.get(Toolbar.class);
		res.selector = (Selector)tools.get(Selector.class);
		res.painterSet = (PathCalculator)tools.get(PathCalculator.class);
		res.cursorState = (PathHitTester)tools.get(PathHitTester.class);
		res.brush = (Brush)tools.get(Brush.class);
		res.keyMap = (KeyMap)tools.get(KeyMap.class);
		res.frame = (Frame2)tools.get(Frame2.class);
		res.observer = (BendHandler)tools.get(BendHandler.class);
		res.grid = (Grid)tools.get(Grid.class);
		res.metrics = (Metrics)tools.get(Metrics.class);		
		res.navigator = (Callback)tools.get(Callback.class);
		res.listener = (EventSource)tools.get(EventSource.class);
		res.canvas = (StyleProvider)tools.get(StyleProvider.class);
	
		// PathCalculator and BendHandler are mandatory; these checks run after all the casts, so
		// nothing is stored when they fail.
		if (res.painterSet == null) {
			throw new IllegalArgumentException("Need PathCalculator instance!");
		}
		
		if (res.observer == null) {
			throw new IllegalArgumentException("Need BendHandler instance!");
		}
		
		configs.put(name, res);
	}
	
	// Returns the instance of the given type bound to the given name, or null, if it doesn't exist.
	public Object lookup(String name, Class type) {
		Object result = null;
		EdgeToolContext config;
		
		if ((config = (EdgeToolContext)configs.get(name)) == null)
			return null;
		
		// Matches the exact class, so a subclass or an unlisted type yields null.
		if (type == Sizer.class)
			result = config.sizer;
		else
			if (type == Painter.class)
				result = config.painter;
			else 
				if (type == EdgeRenderer.class)
					result = config.edgeRenderer;
				else
					if (type == Toolbar.class)
						result = config.toolbar;
					else
						if (type == Selector.class)
							result = config.selector;
						else
							if (type == PathCalculator.class)
								result = config.painterSet;
							else
								if (type == PathHitTester.class)
									result = config.cursorState;
								else
									if (type == Brush.class)
										result = config.brush;
									else
										if (type == KeyMap.class)
											result = config.keyMap;
										else
											if (type == Frame2.class)
												result = config.frame;
											else
												if (type == BendHandler.class)
													result = config.observer;
												else
													if (type == Grid.class)
														result = config.grid;
													else
														if (type == Metrics.class)
															result = config.metrics;
														else 
															if (type == Callback.class)
																result = config.navigator;
															else
																if (type == EventSource.class)
																	result = config.listener;
																else
																	if (type == StyleProvider.class)
																		result = config.canvas;
		return result;
	}	
	
	// Returns the default values.
	EdgeToolContext getDefaultConfig() {
		return defaultConfig;
	}
	
	// Signals the operation of activating a certain tool context.
	public void activate(ConfigurableTool host, String config) {
		EdgeToolContext result;
		// An unknown name throws, leaving the host's context unchanged.
		if ((result = (EdgeToolContext)configs.get(config)) == null)
			throw new IllegalArgumentException();
		else
			if (ConfigurableTool.getContext(host) != result) {
				ConfigurableTool.setContext(host, result);
				// The navigator configures the host before applyContext runs.
				if (ConfigurableTool.getContext(host).navigator != null) {
					ConfigurableTool.getContext(host).navigator.configure(host);
				}
			}
			else
				return; // The given configurator is already set. 
	
		
		host.applyContext();
	}
	
	public Set names() {
		return configNames;
	}
	
	public void unregister(String name) {
		// Removing an unknown name does nothing.
		configs.remove(name);
	}

	private static ConfigRegistry instance;

	/** The registry configurable realizers share. */
	static synchronized ConfigRegistry getInstance() {
		if (instance == null) instance = new ConfigRegistry();
		return instance;
	}

	/** The first part of the named configuration that is of the given type (such as a capability), or null. */
	public Object getImplementation(String name, Class type) {
		EdgeToolContext c = (EdgeToolContext) configs.get(name);
		if (c != null) for (Object part : new Object[] { c.sizer, c.painter, c.edgeRenderer, c.toolbar, c.selector,
				c.painterSet, c.cursorState, c.brush, c.keyMap, c.frame, c.observer, c.grid, c.metrics, c.navigator,
				c.listener, c.canvas }) if (type.isInstance(part)) return part;
		return null;
	}
}
