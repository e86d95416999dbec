package view.accessibility;

import app.util.ErrorLogger;

/**
 * Argument type recorded for the set text action.
 */
public abstract class SetTextArguments extends ErrorLogger {
}
