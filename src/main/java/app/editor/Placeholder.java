/*
 * Empty public class with no members or behaviour.
 */
package app.editor;

public class Placeholder {
}
