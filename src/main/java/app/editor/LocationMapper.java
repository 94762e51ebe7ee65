/*
 * Contract that turns a cell and a double value into an EventList.
 */
package app.editor;

import app.graph.EventList;

public interface LocationMapper {
    EventList mapPoint(Cell c, double d);
}
