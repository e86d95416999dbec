/*
 * Adds nothing to ErrorLogger; argument class for the HTML element movement actions.
 */
package view.accessibility;

import app.util.ErrorLogger;

public abstract class TextMovementArguments extends ErrorLogger {
}
