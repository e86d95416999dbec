package view.accessibility;

import common.ErrorLogger;

/**
 * Argument type recorded for the move window action.
 */
public abstract class MoveWindowArguments extends ErrorLogger {
}
