/*
 * Adds nothing to ErrorLogger; serves as the move window action's argument class.
 */
package view.accessibility;

import app.util.ErrorLogger;

public abstract class MoveWindowArguments extends ErrorLogger {
}
