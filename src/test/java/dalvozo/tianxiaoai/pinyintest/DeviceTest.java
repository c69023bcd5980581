package dalvozo.tianxiaoai.pinyintest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * This is the exact line Unity gets when told the microphone is ready. The trailing space
     * stands for an empty message.
     */
    private static final String MICRO = "UnitySendMessage Micro(Clone) TostarRecoder ";
    private UnityPlayerActivity activity;
    /**
     * The test thread writes this value and the recording thread reads it through the shadow
     * source, hence volatile.
     */
    private volatile short amplitude;

    @Before
    public void launch() throws Exception {
        activity = (UnityPlayerActivity) Launch.app().get();
    }

    /** Waits, up to five seconds, for Unity to get this voice level. */
    private void awaitVoiceLevel(String level) throws InterruptedException {
        // The loop waits 250 × 20 ms = 5 s. Idling the main looper delivers the Handler messages
        // posted from the recording thread.
        for (int i = 0; i < 250 && !Launch.unity().contains("UnitySendMessage Mic voiceCallback " + level); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(level, Launch.unity().contains("UnitySendMessage Mic voiceCallback " + level));
    }

    @Test
    public void voiceLevelFollowsTheMicrophoneUntilPaused() throws Exception {
        activity.androidRecorderPause();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean blocking) {
                Arrays.fill(audioData, offset, offset + size, amplitude);
                return size;
            }
        });
        // With 1000 the mean square is 1,000,000, which is 60.0 dB. With 10 it is 100, which is
        // 20.0 dB.
        amplitude = 1000;
        activity.androidRecorderStart("Mic");
        awaitVoiceLevel("60.0");
        amplitude = 10;
        awaitVoiceLevel("20.0");

        // The first 250 ms lets a reading already in flight arrive before counting. The second 250
        // ms, longer than the 100 ms between reads, must add nothing.
        activity.androidRecorderPause();
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idle();
        int sent = Launch.unity().size();
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, Launch.unity().size());
    }

    @Test
    public void microphonePermissionIsAskedThenAnsweredToUnityEitherWay() {
        activity.initPermission(0);
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("获取麦克风权限失败！", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("获取麦克风权限成功！", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.initPermission(0);
        // This is the same request object, so no new request was made while the permission was
        // held.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        // Each answer, denied or granted, and the call made with the permission held, accounts for
        // one of these three.
        assertEquals(3, Launch.unity().stream().filter(MICRO::equals).count());
    }

    @Test
    public void storagePermissionIsAskedOnlyWhenNotGranted() {
        activity.initPermission2();
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // assertArrayEquals checks the order too: INTERNET must come first, then storage.
        assertArrayEquals(new String[] {Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                asked.requestedPermissions);
        // Granting storage alone is enough for the second call to ask nothing.
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.initPermission2();
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void installApkHandsTheFileToThePackageInstaller() {
        activity.installApk(new File(activity.getExternalFilesDir(null), "game.apk").getPath());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // "external_files" is the path name the provider maps the app's external files directory
        // to.
        assertEquals("content://dalvozo.tianxiaoai.pinyintest.fileprovider/external_files/game.apk",
                install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void toastShowsTextAndPayInfoIsTheLastOrder() {
        activity.showAndroidToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // With "9" as the first element, the order string still becomes the pay info.
        activity.pay(new String[] {"9", "{\"productId\":\"gem\"}"});
        assertEquals("{\"productId\":\"gem\"}", activity.getPayInfo());
    }
}
