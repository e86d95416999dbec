/*
 * Adds nothing to ErrorLogger; argument class for the set progress action.
 */
package view.accessibility;

import app.util.ErrorLogger;

public abstract class SetProgressArguments extends ErrorLogger {
}
