/*
 * Label whose text setting and painting tolerate a ClassCastException from Swing when the tooltip
 * panel judges the current text renderable, and whose tooltip is that panel.
 */
package app.editor;

import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JToolTip;

class TooltipLabel extends JLabel
{
  public void setText(String text)
  {
    try
    {
      super.setText(text);
    }
    catch (ClassCastException ex)
    {
      try
      {
        // The original exception is rethrown unless the text, as getText now reports it, is
        // renderable, in which case the failure is swallowed.
        if (!isRenderable(getText()))
        {
          throw ex;
        }
      }
      catch (ClassCastException ex2)
      {
        throw ex2;
      }
    }
  }

  protected void paintComponent(Graphics g)
  {
    try
    {
      super.paintComponent(g);
    }
    catch (ClassCastException ex)
    {
      try
      {
        if (!isRenderable(getText()))
        {
          throw ex;
        }
      }
      catch (ClassCastException ex2)
      {
        throw ex2;
      }
    }
  }

  public JToolTip createToolTip()
  {
    JToolTip tip = new TooltipPanel();

    tip.setComponent(this);

    return tip;
  }

  private static boolean isRenderable(String text)
  {
    return TooltipPanel.isRenderable(text);
  }
}
