package view.accessibility;

import app.util.ErrorLogger;

/**
 * Argument type recorded for the set selection action.
 */
public abstract class SetSelectionArguments extends ErrorLogger {
}
