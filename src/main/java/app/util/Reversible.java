package app.util;

/**
 * Marks a step that can be reverted.
 */
public interface Reversible {
}
