package app.graph;

import app.editor.CanvasHost;
import app.editor.Graph;
import app.editor.GraphView;
import app.resources.ResourceCatalog;
import app.util.SettingsGroup;

import java.util.MissingResourceException;

import javax.swing.SwingUtilities;

/**
 * Base class for algorithms that run on a graph.
 */
public abstract class AbstractAlgorithm
{
   /**
    * A possible state of the algorithm. The state is set to INITIAL
    * whenever a run starts.
    */
   public static final short STATE_INITIAL = 0;
   /**
    * A possible state of the algorithm.
    *
    * @see #STATE_INITIAL
    */
   public static final short STATE_RUNNING = 1;
   /**
    * A possible state of the algorithm.
    *
    * @see #STATE_INITIAL
    */
   public static final short STATE_FINISHED = 2;

   /**
    * The algorithm state.
    */
   private short state;
   /**
    * The algorithm's short name.
    */
   private String name;
   /**
    * The algorithm's title (i.e. full name).
    */
   private String title;
   /**
    * A short description for the algorithm.
    */
   private String description;
   /**
    * A set of settings for this algorithm.
    */
   private SettingsGroup settings =
      new SettingsGroup();
   /**
    * Stays null until setGraph or a run sets it, and getGraphHost dereferences it.
    */
   private Graph graph;
   /**
    * The resource bundle of this algorithm. The member is initialized lazily.
    *
    * @see #getResourceBundle()
    */
   private ResourceCatalog resourceBundle;
   /**
    * Set to true by the constructor. When false, a run on the calling thread skips updateViews;
    * the value is also handed to AlgorithmRunner when a thread starts.
    */
   private boolean enabled;
   /**
    * The lifecycle listeners.
    */
   protected final ListenerList listeners;
   /**
    * When set, an asynchronous run also runs the algorithm on the
    * calling thread after starting the background thread.
    */
   public static boolean synchronousMode;

   /**
    * Constructs a new Algorithm instance.
    * @param algoName an identifier for this Algorithm.
    */
   public AbstractAlgorithm(String algoName)
   {
      // Title and description default to empty strings, not null.
      this(algoName, "", "");
   }

   /**
    * Constructs a new Algorithm instance.
    *
    * @param algoName an identifier for this Algorithm.
    * @param title    the display name (i.e. full name) of the algorithm.
    * @param description  a short description for the algorithm.
    */
   public AbstractAlgorithm(String algoName, String title, String description)
   {
      this.name = algoName;
      this.title = title;
      this.description = description;
      this.listeners = new ListenerList(this);
      this.enabled = true;
   }

   /**
    * Returns the name that has been assigned to this algorithm.
    *
    * @return the name.
    */
   public String getName()
   {
      return name;
   }

   /**
    * Sets a name for this algorithm.
    *
    * @param name the new name.
    */
   public void setName(String name)
   {
      this.name = name;
   }

   public String getTitle()
   {
      return title;
   }

   public String getDescription()
   {
      return description;
   }

   /**
    * Returns the settings for this algorithm.
    *
    * @return the settings for this algorithm.
    */
   protected SettingsGroup getSettings()
   {
      return settings;
   }

   /**
    * Sets the graph that this algorithm will work on.
    *
    * @param graph the graph.
    */
   public void setGraph(Graph graph)
   {
      this.graph = graph;
   }

   /**
    * Returns the graph that this algorithm works on.
    *
    * @return the graph on which is run the algorithm.
    */
   protected Graph getGraph()
   {
      return graph;
   }

   /**
    * Adds a lifecycle listener.
    *
    * @param l the listener to add to the list of listeners.
    *
    * @see AlgorithmListener
    */
   public void addListener(AlgorithmListener l)
   {
      listeners.add(l);
   }

   /**
    * Removes a lifecycle listener.
    *
    * @param l the listener to remove from the list of listeners.
    */
   public void removeListener(AlgorithmListener l)
   {
      listeners.remove(l);
   }

   /**
    * Return an array of this Algorithm's listeners to allow invoking those
    * listeners explicitly.
    */
   public AlgorithmListener[] getListeners()
   {
      return listeners.toArray();
   }

   protected CanvasHost getGraphHost()
   {
      return getGraph().getCanvasHost();
   }

   /**
    * Also null when the graph has no canvas host, since instanceof is false for null.
    */
   protected GraphView getGraphHostOrNull()
   {
      CanvasHost host = getGraphHost();
      if(host instanceof GraphView)
         return (GraphView)host;
      else
         return null;
   }

   /**
    * Hosts that are not a GraphView are left untouched.
    */
   protected void refreshGraphHost()
   {
      CanvasHost host = getGraphHost();
      if(host instanceof GraphView)
      {
         GraphView view = (GraphView)host;
         view.updateView();
      }
   }

   /**
    * Returns the resource bundle that is used by this algorithm.
    */
   public ResourceCatalog getResourceBundle()
   {
      // The default createResourceBundle returns null, so this may return null.
      if (resourceBundle == null)
         resourceBundle = createResourceBundle();
      // A catalog without a loaded bundle is filled from the class hierarchy. This is retried on
      // every call until a load succeeds.
      if (resourceBundle != null && resourceBundle.getBundle() == null)
         loadBundleForHierarchy(resourceBundle);
      return resourceBundle;
   }

   /**
    * Tries the runtime class name as the base name first, then each superclass in turn, for
    * example Sub, then AbstractAlgorithm, then java.lang.Object. The first successful load wins.
    * If none loads, the catalog is left as it was.
    */
   protected void loadBundleForHierarchy(ResourceCatalog resourceBundle)
   {
      app.resources.BundleLoader loader = new app.resources.BundleLoader();
      Class algoClass = getClass();
      while (true)
      {
         try
         {
            loader.setBaseName(algoClass.getName());
            resourceBundle.load(loader);
            break;
         }
         catch (MissingResourceException ex)
         {
            algoClass = algoClass.getSuperclass();
            if (algoClass == null)
               break;
         }
      }
   }

   /**
    * Allows the creation of the resource bundle that will be used
    * by the algorithm to obtain resources.
    *
    * @return the bundle that was created.
    */
   protected ResourceCatalog createResourceBundle()
   {
      return null;
   }

   public void setResourceBundle(ResourceCatalog resourceBundle)
   {
      this.resourceBundle = resourceBundle;
   }

   /**
    * Runs the algorithm on the given graph on the calling thread.
    *
    * @param graph the graph that the algorithm will work on
    */
   public void run(Graph graph)
   {
      execute(graph, false);
   }

   public void runAsync(Graph graph)
   {
      execute(graph, true);
   }

   private void execute(Graph graph, boolean async)
   {
      setGraph(graph);
      // The state is reset at every run, before any thread is started.
      state = STATE_INITIAL;
      if (async)
      {
         // The enabled flag and whether the caller is the event dispatch thread are captured now.
         // Later changes do not reach this runner.
         Runnable task = new AlgorithmRunner(this, isEnabled(), SwingUtilities.isEventDispatchThread());
         Thread thread = newThread(task);
         thread.start();

         // synchronousMode is static, so it applies to every algorithm. When set, the calling
         // thread also runs the block below after starting the thread.
         boolean synchronous = synchronousMode;
         if (!synchronous)
            return;
      }
      Graph g = getGraph();
      // endUpdate in the finally block closes the update even when runPhases throws.
      g.beginUpdate();
      try
      {
         if(isEnabled())
            g.updateViews();
         runPhases();
      }
      finally
      {
         g.endUpdate();
      }
   }

   protected Thread newThread(Runnable runner)
   {
      // The thread is named after the algorithm, so a null name makes the Thread constructor
      // throw. It runs at the lowest priority.
      Thread t = new Thread(runner, getName());
      t.setPriority(Thread.MIN_PRIORITY);
      return t;
   }

   public boolean isBackground()
   {
      return false;
   }

   /**
    * Returns the current state of this algorithm.
    *
    * @see #setState(short)
    */
   public short getState()
   {
      return state;
   }

   /**
    * Sets the current state for this algorithm.
    *
    * @see #getState
    */
   protected void setState(short state)
   {
      this.state = state;
   }

   /**
    * This method will be called just before runAlgorithm but after
    * the listeners have been notified that the algorithm was initialized.
    */
   protected void beforeRun()
   {
      ;
   }

   /**
    * Runs the algorithm's code.
    * The listeners have been notified before and beforeRun has been called.
    * If runAlgorithm completes without an exception, the listeners are
    * notified that it finished and afterRun is called.
    */
   protected abstract void runAlgorithm();

   /**
    * This method will be called just after runAlgorithm, once the
    * listeners have been notified that it finished.
    */
   protected void afterRun()
   {
      ;
   }

   /**
    * Runs beforeRun, runAlgorithm and afterRun and notifies the listeners
    * of each phase. A failure is reported to the listeners; runtime
    * exceptions and errors are rethrown unless a listener handled them.
    */
   protected void runPhases()
   {
      // Order: fireInitialized, beforeRun, fireRunning, runAlgorithm, fireFinished, afterRun,
      // fireConcluded. fireConcluded runs even if afterRun throws, but not if an earlier step
      // throws.
      try
      {
         listeners.fireInitialized();

         beforeRun();

         listeners.fireRunning();

         runAlgorithm();

         listeners.fireFinished();

         try
         {
            afterRun();
         }
         finally
         {
            listeners.fireConcluded();
         }
      }
      catch (RuntimeException ex)
      {
         // Runtime exceptions and errors are rethrown only when no listener marked the failure
         // handled.
         if (handleFailure(ex))
            throw ex;
      }
      catch (Error ex)
      {
         if (handleFailure(ex))
            throw ex;
      }
      catch (Throwable t)
      {
         // Any other throwable is reported to the listeners and never rethrown.
         handleFailure(t);
      }
   }

   /**
    * Returns true when the caller should rethrow. Listeners see the failure before
    * isFailureHandled is read, so they can mark it handled.
    */
   protected boolean handleFailure(Throwable t)
   {
      // report the failure to the listeners
      listeners.fireFailed(t);
      // rethrow only if no listener handled it
      return !listeners.isFailureHandled();
   }

   public boolean isEnabled()
   {
      return enabled;
   }

   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }
}
