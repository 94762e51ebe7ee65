/*
 * Decides whether the point (x, y) hits a given graph element.
 */
package app.editor;

public interface HitTester 
{
  
  public boolean test(GraphElement elem, double x, double y);
  
}
