package view.accessibility;

import common.ErrorLogger;

/**
 * Argument type recorded for the action with id 131072.
 */
public abstract class SetTextArguments extends ErrorLogger {
}
