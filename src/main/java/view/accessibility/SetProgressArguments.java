package view.accessibility;

import common.ErrorLogger;

/**
 * Argument type recorded for the set progress action.
 */
public abstract class SetProgressArguments extends ErrorLogger {
}
