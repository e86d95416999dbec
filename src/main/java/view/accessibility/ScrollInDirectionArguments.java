package view.accessibility;

import app.util.ErrorLogger;

/**
 * Argument type recorded for the action with id 2097152.
 */
public abstract class ScrollInDirectionArguments extends ErrorLogger {
}
