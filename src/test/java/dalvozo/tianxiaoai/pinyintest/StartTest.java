package dalvozo.tianxiaoai.pinyintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsFocusedUnityPlayerAndHandsItTheActivitysLife() throws Exception {
        ActivityController<? extends Activity> controller = Launch.app();
        UnityPlayerActivity activity = (UnityPlayerActivity) controller.get();
        assertTrue(activity.getWindow().getDecorView().findFocus() instanceof UnityPlayer);
        // The first broadcast sent during launch registers the app with WeChat.
        assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        controller.pause().stop().destroy();
        // Lines starting with "window" are left out. Two trim calls yield a single lowMemory, and
        // stop adds nothing.
        assertEquals("[resume, lowMemory, injectEvent, pause, destroy]", Launch.unity().stream()
                .map(line -> line.split(" ")[0]).filter(name -> !name.startsWith("window")).toList().toString());

        activity.onUnityPlayerUnloaded();
        // Unloading the player moves the task to the back.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }
}
