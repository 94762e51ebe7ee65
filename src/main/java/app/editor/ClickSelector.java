package app.editor;

import app.graph.Node2;

/**
 * A tool that lets a caller wait for a click on a node.
 */
public class ClickSelector extends AbstractTool
{
  double pressX, pressY;
  Node2 clickedNode;
  boolean selected;

  private final static int STATE_READY = 0;
  private final static int STATE_PENDING = 1;
  private final static int STATE_DONE = 2;
  /**
   * READY waits for a click on a node, PENDING waits for any click. DONE ignores releases, so
   * clicks before an await call have no effect.
   */
  private int state = STATE_DONE;

  private static final long PACKED_KEY = BitKey.
    register(4305581446917211041L, -8700101043332230046L,
             null).combine(238218637427387L);

  /**
   * Remember the location where the mouse was pressed.
   */
  public void mousePressedLeft(double x, double y)
  {
    pressX = x;
    pressY = y;
  }

  /**
   * Return true if the mouse was released within 2 pixels from where it was
   * pressed, false otherwise.
   */
  private boolean isWithinClickRadius(double x, double y)
  {
    double deltaX = pressX - x;
    double deltaY = pressY - y;
    double xx = deltaX * deltaX;
    double yy = deltaY * deltaY;

    // A release at (1, 1) from a press at (0, 0) is about 1.41 away and counts as a click; (3, 4)
    // is 5 away and does not.
    return xx + yy <= 0 || Math.sqrt(xx + yy) < 2;
  }

  /**
   * Reset the state and wake up waiting threads.
   */
  private synchronized void resetState()
  {
    try
    {
      state = STATE_DONE;
      // Wakes every waiter; each one rechecks state in its own loop.
      notifyAll();
    }
    catch (Exception ex)
    {
      ex.printStackTrace(System.err);
    }
  }

  /**
   * Find the node that was clicked on and remember it.  The mouse up location
   * must be within 2 pixels of where it was pressed.
   */
  public synchronized void mouseReleasedLeft(double x, double y)
  {
    // Releases 2 or more pixels away count as drags and leave the state unchanged.
    if (isWithinClickRadius(x, y))
    {
      switch (state)
      {
        case STATE_DONE:
          return;
        case STATE_PENDING:
          resetState();

          if (Cell.aborted)
          {
            break;
          }

          return;
      }

      // In READY state only a hit on a node ends the wait; a click on empty space keeps the caller
      // waiting.
      clickedNode = view.pick(x, y, 1, true).node();

      if (clickedNode != null)
      {
        resetState();
      }
    }
  }

  /**
   * Wait until a node has been clicked and return it.
   */
  public synchronized Node2 awaitClickedNode()
  {
    long key = PACKED_KEY ^ 0x34ac95aeafd5L;
    boolean aborted = Cell.aborted;

    // wait() releases the monitor, so the synchronized mouseReleasedLeft can set DONE. The loop
    // rechecks the state after every wakeup.
    state = STATE_READY;

    while (state != STATE_DONE)
    {
      try
      {
        if (aborted)
        {
          break;
        }

        wait();
      }
      catch (Exception ex)
      {
        System.out.println("bummer! getClickedNode. " + ex);

        if (aborted)
        {
          break;
        }
      }
    }

    return clickedNode;
  }

  /**
   * Wait for a single click.
   */
  public synchronized void awaitClick()
  {
    boolean aborted = Cell.aborted;

    state = STATE_PENDING;

    while (state != STATE_DONE)
    {
      try
      {
        wait();
      }
      catch (Exception ex)
      {
        ex.printStackTrace(System.err);

        if (aborted)
        {
          break;
        }
      }
    }
  }
}
