package app.dalnobex;

/**
 * Keeps what a profile install reported; the latest holder to get a result stays reachable.
 */
public final class ProfileResultHolder implements ProfileCallback {
    public static volatile ProfileResultHolder latest;
    public boolean compressed;
    public boolean hasResult;
    public int code;
    public Object data;

    @Override
    public void onCompressedUnsupported() {
        compressed = true;
    }

    @Override
    public void onResult(int code, Object data) {
        this.code = code;
        this.data = data;
        hasResult = true;
        latest = this;
    }
}
