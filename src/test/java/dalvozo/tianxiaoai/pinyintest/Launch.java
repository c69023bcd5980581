package dalvozo.tianxiaoai.pinyintest;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does, from its launcher intent, and reads what it handed Unity. */
final class Launch {
    static ActivityController<? extends Activity> app() throws ClassNotFoundException {
        // The launcher intent comes from the manifest, so tests follow whichever activity is
        // declared as launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("dalvozo.tianxiaoai.pinyintest");
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and makes the window visible.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    static List<String> unity() {
        List<String> lines = new ArrayList<>();
        // Unity's messages are read back as the log lines under UnityPlayer.TAG, in the order they
        // were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            lines.add(item.msg);
        }
        return lines;
    }
}
