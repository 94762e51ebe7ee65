/*
 * Single-method iterator contract that callers poll through hasNext.
 */
package app.editor;

interface NodeIterator
{
    boolean hasNext();
}
