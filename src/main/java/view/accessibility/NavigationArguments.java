/*
 * Adds nothing to ErrorLogger; argument class for the granularity movement actions.
 */
package view.accessibility;

import app.util.ErrorLogger;

public abstract class NavigationArguments extends ErrorLogger {
}
