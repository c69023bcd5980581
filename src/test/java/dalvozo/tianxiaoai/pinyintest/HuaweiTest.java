package dalvozo.tianxiaoai.pinyintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HuaweiTest {
    /**
     * The order carries both productId and priceType. An order missing priceType is refused
     * further down.
     */
    private static final String ORDER = "{\"productId\":\"gem\",\"priceType\":\"0\"}";
    /**
     * GEM and COIN have kind 0, VIP has kind 1. Distinct tokens let a consume remove exactly one
     * entry.
     */
    private static final String GEM = "{\"productId\":\"gem\",\"kind\":0,\"purchaseToken\":\"t1\"}";
    private static final String COIN = "{\"productId\":\"coin\",\"kind\":0,\"purchaseToken\":\"t2\"}";
    private static final String VIP = "{\"productId\":\"vip\",\"kind\":1,\"purchaseToken\":\"t3\"}";
    private static final String PAY_CALLBACK = "UnitySendMessage GLOBAL_DATA(Clone) payCallBack ";
    private UnityPlayerActivity activity;

    @Before
    public void launch() throws Exception {
        activity = (UnityPlayerActivity) Launch.app().get();
    }

    @After
    public void reset() {
        // These fields are static and would otherwise carry over into the next test.
        Iap.OWNED.clear();
        JosApps.storeUpdate = null;
        JosApps.compulsoryUpdateCancel = false;
    }

    /**
     * A first element of "1" routes the order to Huawei. The method returns null when no purchase
     * screen was started.
     */
    private IntentForResult pay(String order) {
        activity.pay(new String[] {"1", order});
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Plays Huawei's purchase screen: hands the activity its result. */
    private void purchaseResult(IntentForResult screen, int returnCode, String purchase) {
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
                new Intent().putExtra("returnCode", returnCode).putExtra("inAppPurchaseData", purchase));
    }

    /** Code and purchase data of each payCallBack that Unity got, each carrying the order as its info. */
    private List<String> payCallBacks() throws Exception {
        List<String> calls = new ArrayList<>();
        for (String line : Launch.unity()) {
            if (line.startsWith(PAY_CALLBACK)) {
                JSONObject payInfo = new JSONObject(line.substring(PAY_CALLBACK.length()));
                assertEquals(ORDER, payInfo.getString("info"));
                // optString is used because failed callbacks carry no purchjaseData. The code
                // alone then reads as "0 ".
                calls.add(payInfo.getString("code") + " " + payInfo.optString("purchjaseData"));
            }
        }
        return calls;
    }

    @Test
    public void payStartsPurchaseScreenOrToastsBadOrder() {
        IntentForResult screen = pay(ORDER);
        assertEquals(6666, screen.requestCode);
        assertEquals("gem", screen.intent.getStringExtra("productId"));
        assertEquals(0, screen.intent.getIntExtra("priceType", -1));

        // Null means no screen was started, since the order lacks priceType.
        assertNull(pay("{\"productId\":\"gem\"}"));
        assertEquals("订单信息错误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidConsumableIsConsumedBeforeUnityHearsAndOtherKindsAtOnce() throws Exception {
        // GEM, with kind 0, is consumed and leaves OWNED before Unity hears of it. VIP, with kind
        // 1, is reported at once and stays owned.
        Iap.OWNED.addAll(List.of(GEM, VIP));
        IntentForResult screen = pay(ORDER);
        purchaseResult(screen, 0, GEM);
        purchaseResult(screen, 0, VIP);
        assertEquals(List.of(VIP), Iap.OWNED);
        assertEquals(List.of("1 " + GEM, "1 " + VIP), payCallBacks());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alreadyOwnedProductIsFoundAndConsumedOrToastedNotFound() throws Exception {
        Iap.OWNED.add(COIN);
        IntentForResult screen = pay(ORDER);
        // Return code 60051 makes the activity look for an owned gem purchase. With only COIN
        // owned, it toasts and sends nothing.
        purchaseResult(screen, 60051, null);
        assertEquals("订单未找到，请联系商家", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), payCallBacks());

        Iap.OWNED.add(GEM);
        purchaseResult(screen, 60051, null);
        assertEquals(List.of(COIN), Iap.OWNED);
        assertEquals(List.of("1 " + GEM), payCallBacks());
    }

    @Test
    public void failedOrCancelledPaymentToastsAndTellsUnityButNoDataDoesNothing() throws Exception {
        IntentForResult screen = pay(ORDER);
        // An empty intent reads as return code -1. This gives the failure toast and code "0" to
        // Unity.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // 60000 gives the cancel toast and code "-1" to Unity.
        purchaseResult(screen, 60000, null);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // RESULT_CANCELED with null data adds neither a toast nor a callback.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(List.of("0 ", "-1 "), payCallBacks());
    }

    @Test
    public void signInSendsAccountToUnityOrToastsEmptyUser() {
        activity.signInNewWay();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3000, screen.requestCode);
        assertTrue(screen.intent.getBooleanExtra("intent.extra.isfullscreen", false));

        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        assertEquals("用户信息为空", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent()
                .putExtra("unionId", "u1").putExtra("displayName", "Li").putExtra("avatarUri", "http://a/1.png"));
        // Unity gets unionId, displayName and avatarUri joined by commas.
        assertTrue(Launch.unity().contains("UnitySendMessage GLOBAL_DATA(Clone) loginCallBackHW u1,Li,http://a/1.png"));
    }

    @Test
    public void updateCheckOpensUpdateDialogOnlyWithUpdateAndHandsOnCompulsoryCancel() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // checkUpdate reports "no update" only on System.out, so it is captured here. It is
        // restored in finally even if the call throws.
        System.setOut(new PrintStream(printed));
        try {
            activity.checkUpdate();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("无版本更新"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A non-null storeUpdate makes the stub report an available update.
        JosApps.storeUpdate = new ApkUpgradeInfo();
        activity.checkUpdate();
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(JosApps.ACTION_UPDATE, dialog.getAction());
        assertNotNull(dialog.getSerializableExtra("updatesdk_update_info"));

        JosApps.compulsoryUpdateCancel = true;
        activity.checkUpdate();
        // A cancelled compulsory update sends goOut with an empty message.
        assertTrue(Launch.unity().contains("UnitySendMessage Canvas_out goOut "));
    }
}
