/*
 * Declares an empty final class with no fields or methods.
 */
package app.profileinstaller;

public final class ProfileDescriptor {
}
