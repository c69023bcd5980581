package dalvozo.tianxiaoai.pinyintest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the app as Android does, then makes the calls that Unity scripts make, given as
 * -Dcalls="method arg;method arg|arg" (a String[] argument is split at '|'), printing what each call shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        // Every log line, including messages to Unity, is printed as it happens.
        ShadowLog.stream = System.out;
        Activity activity = Launch.app().get();
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isBlank()) {
                continue;
            }
            // The call is split only at the first space, so the argument may itself contain
            // spaces.
            String[] parts = call.trim().split(" ", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            for (Method method : activity.getClass().getMethods()) {
                // Every public method with this name and at most one parameter is invoked,
                // overloads included.
                if (!method.getName().equals(parts[0]) || method.getParameterCount() > 1) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                int toasts = ShadowToast.shownToastCount();
                // The conditional's type is not an array, so a String[] is passed as one argument
                // rather than spread over invoke's varargs.
                Object result = types.length == 0 ? method.invoke(activity)
                        : method.invoke(activity, types[0] == int.class ? Integer.parseInt(arg)
                                : types[0] == String[].class ? arg.split("\\|", -1) : arg);
                // This runs work the call posted to the main thread before its effects are
                // printed.
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("> " + call + (result == null ? "" : " returned " + result));
                if (ShadowToast.shownToastCount() > toasts) {
                    System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                }
                // Only one started activity is taken per call. Any others stay queued and print
                // after a later call.
                Intent started = shadowOf(activity).getNextStartedActivity();
                if (started != null) {
                    System.out.println("  started: " + started.toUri(0));
                }
            }
        }
    }
}
