/*
 * Implements a frame callback that, on the frame it is given, posts an id-0 BackgroundTask to the
 * main looper after a randomized delay of a few seconds.
 */
package app.profileinstaller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

public final class StartupDelayCallback implements Choreographer.FrameCallback {
    public final Context context;

    public StartupDelayCallback(ProfileInstallerInitializer initializer, Context context) {
        this.context = context;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        // A handler from createAsync posts asynchronous messages, which synchronization barriers
        // on the main looper do not hold back.
        Handler handler = Handler.createAsync(Looper.getMainLooper());
        Random jitter = new Random();
        // The jitter is 0 to 999 ms, so the total delay is 5000 to 5999 ms.
        long jitterDelay = jitter.nextInt(1000);
        long delayLimit = 5000 + jitterDelay;
        handler.postDelayed(new BackgroundTask(context, 0), delayLimit);
    }
}
