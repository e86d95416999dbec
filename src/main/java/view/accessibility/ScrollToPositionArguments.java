package view.accessibility;

import common.ErrorLogger;

/**
 * Argument type recorded for the scroll to position action.
 */
public abstract class ScrollToPositionArguments extends ErrorLogger {
}
