/*
 * Carries one result code and its data to a request's callback when run, so an executor can
 * deliver the result later.
 */
package app.profileinstaller;

/**
 * Delivers one result to a request's callback.
 */
public final class ResultRunnable implements Runnable {
    public final ProfileInstallRequest request;
    public final int code;
    public final Object data;

    public ResultRunnable(ProfileInstallRequest request, int code, Object data) {
        this.request = request;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        // The request's callback must be set before this runs; the code and data pass through
        // unchanged.
        request.callback.onResult(code, data);
    }
}
