/*
 * Runs one of three jobs picked by the task id given at construction. Id 0 starts a fresh executor
 * and hands it a new task with id 1, so the install work runs off the calling thread. Id 1 creates
 * a result holder and passes it, with the context, to the profile install routine. Any other id
 * runs a one-time sync of application locales on API 33 and later, gated by the enabled state of a
 * named component, and then sets the registry's initialized flag.
 */
package app.profileinstaller;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import compat.ActivityContextHolder;
import compat.LocaleManagerHelper;
import compat.LocaleRegistry;
import compat.LocaleTagConverter;
import localelist.LocaleListCompat;
import localelist.LocaleListWrapper;
import localestore.AppLocaleStore;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundTask implements Runnable {
    public final int taskId;
    public final Context context;

    public BackgroundTask(Context context,int id) {
        this.taskId=id;
        this.context=context;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                // With core size 0, a maximum of 1 and an unbounded queue, the executor starts at
                // most one worker thread for the queued task, and a keep-alive of 0 lets that
                // thread end once the queue is empty.
                Executor executor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                // The follow-up task gets this task's context, so both jobs act on the same
                // context.
                BackgroundTask runnable = new BackgroundTask(this.context, 1);
                executor.execute(runnable);
                break;
            case 1:
                ProfileResultHolder resultHolder = new ProfileResultHolder();
                // The holder is created fresh for each run, and this method reads nothing back
                // from it after the call.
                ProfileInstallConstants.install(context, resultHolder, ProfileInstallConstants.DEFAULT_EXECUTOR, false);
                break;
            default:
                int apiLevel = Build.VERSION.SDK_INT;
                if (apiLevel >= 33) {
                    ComponentName componentName =
                            new ComponentName(
                                    context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // It is enabled at the end of this block, so the sync runs
                    // once and later runs skip it.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        LocaleListCompat localeList;
                        if (apiLevel >= 33) {
                            // Use the locale service of the first registered delegate that still has a context
                            Object delegateLocaleService = null;
                            // Entries are weak references: a delegate that has been garbage
                            // collected gives null and is skipped, and so is one whose held
                            // context is null.
                            Iterator iterator = LocaleRegistry.activeDelegates.iterator();
                            while (iterator.hasNext()) {
                                LocaleRegistry delegate = (LocaleRegistry) ((WeakReference) iterator.next()).get();
                                if (delegate == null) {
                                    continue;
                                }
                                Context delegateContext = ((ActivityContextHolder) delegate).context;
                                if (delegateContext == null) {
                                    continue;
                                }
                                // Only the first usable delegate is asked; the break ends the loop
                                // even if getSystemService returns null, and that case falls
                                // through to the empty list below.
                                delegateLocaleService = delegateContext.getSystemService("locale");
                                break;
                            }
                            if (delegateLocaleService != null) {
                                LocaleList locales = LocaleManagerHelper.getApplicationLocales(delegateLocaleService);
                                localeList = new LocaleListCompat(new LocaleListWrapper(locales));
                            } else {
                                localeList = LocaleListCompat.EMPTY;
                            }
                        } else {
                            localeList = LocaleRegistry.requestedLocales;
                            if (localeList == null) {
                                localeList = LocaleListCompat.EMPTY;
                            }
                        }
                        // An empty list means the system holds no per-app locales, and only then
                        // are the stored tags copied over, so locales already set at system level
                        // are never replaced.
                        boolean noSystemLocales =
                                localeList.wrapper.localeList.isEmpty();
                        if (noSystemLocales) {
                            // Hand the stored locales to the system locale service
                            String storedLocales = AppLocaleStore.getStoredTag(context);
                            Object systemLocaleService = context.getSystemService("locale");
                            // If the locale service is unavailable the copy is skipped, but the
                            // component is still enabled below, so later runs do not try the copy
                            // again.
                            if (systemLocaleService != null) {
                                LocaleManagerHelper.setApplicationLocales(
                                        systemLocaleService,
                                        LocaleTagConverter.forLanguageTags(storedLocales));
                            }
                        }
                        // Enables the component with DONT_KILL_APP, so the
                        // app keeps running.
                        context.getPackageManager().setComponentEnabledSetting(
                                componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    }
                }
                // The flag is set on every run with a non-zero, non-one id, including on API
                // levels below 33 and on runs where the sync was already done.
                LocaleRegistry.initialized = true;
                break;
        }
    }
}
