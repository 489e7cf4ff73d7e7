package app.core;

/**
 * Result of a tree task; carries nothing of its own.
 */
public class TaskResult {
}
