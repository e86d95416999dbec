package view.accessibility;

import app.util.ErrorLogger;

/**
 * Argument type recorded for the action with id 131072.
 */
public abstract class SetTextArguments extends ErrorLogger {
}
