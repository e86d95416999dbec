/*
 * Adds nothing to ErrorLogger; argument class for the scroll-to-position action.
 */
package view.accessibility;

import app.util.ErrorLogger;

public abstract class ScrollToPositionArguments extends ErrorLogger {
}
