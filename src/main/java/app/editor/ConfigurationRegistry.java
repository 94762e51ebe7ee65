package app.editor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *  Provides the ability to register named configurations.
 *  
 *  <p>Configurations combine default settings with current settings.
 */
public final class ConfigurationRegistry
{
  /**
   * Maps each id to the LookupContext built for it in register.
   */
  Map registrations = new HashMap();

  /**
   * Live read-only view of the registration keys, so it follows later register and unregister
   * calls without being rebuilt.
   */
  Set registeredNames = Collections.unmodifiableSet(registrations.keySet());

  private final Map defaults;

  ConfigurationRegistry(final Map defaultSettings)
  {
    // Kept by reference, not copied, so changes made through the caller's map show up in
    // copyOfDefaults.
    this.defaults = defaultSettings;
  }

  /**
   *  Returns a new map containing the default configuration
   *  that can be used as a basis to construct more concrete
   *  configurations.
   *
   *  @return a new mutable map containing default configurations.
   */
  public Map copyOfDefaults()
  {
    final Map copy = new HashMap();
    // Shallow copy: the returned map can be changed freely, but its values are the same objects as
    // in defaults.
    copy.putAll(defaults);
    return copy;
  }

  /**
   *  Registers a new configuration under the given <code>id</code>.
   *  @param id the unique identifier for the configuration
   *  @param config current configuration that depends on the default
   *  ones.
   *  @throws NullPointerException if <code>id</code> is <code>null</code>.
   */
  public void register(final String id, final Map config)
  {
    if (id == null)
    {
      throw new NullPointerException("description");
    }
    // Registering an existing id replaces its context. Graphs already holding the old context keep
    // it until apply is called again.
    registrations.put(id, new LookupContext(config, defaults, id));
  }

  /**
   *  Applies the configuration mapped by <code>id</code>
   *  to the specified <code>graph</code>.
   *  
   *  <p>The default configuration will be used if <code>id</code> is
   *  equal to <code>null</code>.</p>
   * 
   *  @param graph the instance to configure
   *  @param id the id of the configuration to apply
   */
  public void apply(final AbstractLabel graph, final String id)
  {
    if (id == null)
    {
      // A null id selects the graph's own default, not a registered configuration.
      graph.configuration = graph.getDefaultConfiguration();
    }
    else
    {
      final LookupContext lc = (LookupContext)registrations.get(id);
      if (lc == null)
      {
        throw new IllegalArgumentException("Unregistered configuration: " + id);
      }
      if (graph.configuration != lc)
      {
        graph.configuration = lc;
      }
    }
    // Styles are reset and the graph refreshed on every call, even when the configuration did not
    // change.
    graph.resetStyles();
    graph.refresh();
  }

  /**
   *  Returns the unmodifiable set of registered configurations.
   *  @return the unmodifiable set of registered configurations.
   */
  public Set getRegisteredNames()
  {
    return registeredNames;
  }

  /**
   *  Removes a configuration from the internal registry that
   *  has been registered with the given <code>id</code>.
   *  @param id the id of the configuration to remove
   *  @see #register(java.lang.String, java.util.Map)
   */
  public void unregister(final String id)
  {
    registrations.remove(id);
  }

  /**
   *  Returns the part of a registered configuration that matches the given type.
   *  
   *  @param configurationId the id of the configuration
   *  @param API the type of the requested part
   *  @return the matching part, or <code>null</code> if the configuration
   *  is not registered or the type is not supported
   */
  public Object get(final String configurationId, final Class API)
  {
    // Unknown ids give null here, whereas apply throws for them.
    final LookupContext lc = (LookupContext)registrations.get(configurationId);
    if (lc == null)
    {
      return null;
    }
    // Types are compared by identity, so subtypes or supertypes of the listed types also give
    // null.
    if (API == LabelMeasurer.class)
    {
      return lc.configStore;
    }
    else
    if (API == LabelRenderer.class)
    {
      return lc.nodeStyleFactory;
    }
    else
    if (API == StyleRegistry.class)
    {
      return lc.imageStore;
    }
    else
    if (API == BoundsUpdater.class)
    {
      return lc.portFactory;
    }
    else
    if (API == RendererFactory.class)
    {
      return lc.rendererFactory;
    }
    return null;
  }

  private static ConfigurationRegistry registry;

  /**
   *  Returns the shared label registry. Its defaults measure and paint a label as it does
   *  unconfigured.
   */
  public static synchronized ConfigurationRegistry getRegistry()
  {
    if (registry == null)
    {
      final DelegatingLabelRenderer renderer = new DelegatingLabelRenderer();
      final Map defaults = new HashMap();
      defaults.put(LabelRenderer.class, renderer);
      defaults.put(LabelMeasurer.class, renderer);
      registry = new ConfigurationRegistry(defaults);
    }
    return registry;
  }

  private static final long keySeed = KeySource.derive(4088028618743508636L, -9034152642415526029L, null).value(29858519987236L);
}
