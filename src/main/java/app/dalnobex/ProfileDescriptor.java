package app.dalnobex;

public final class ProfileDescriptor {
}
