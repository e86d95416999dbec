/*
 * Declares an empty final class with no members, so it cannot be subclassed.
 */
package util;

public final class SystemUtils {
}
