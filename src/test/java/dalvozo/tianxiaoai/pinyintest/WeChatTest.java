package dalvozo.tianxiaoai.pinyintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

import dalvozo.tianxiaoai.pinyintest.wxapi.WXEntryActivity;
import dalvozo.tianxiaoai.pinyintest.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The SDK reads this meta-data to pick WeChat's pay activity, as asserted in the pay test.
     */
    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** Sends WeChat's answer through the SDK's channel, as WeChat does, and returns the entry activity it starts. */
    private <T extends android.app.Activity> ActivityController<T> answer(BaseResp resp, Class<T> entry) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        // The entry activity is built with the intent the send started, so its setup handles the
        // answer.
        return Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void loginSendsAuthRequestOnlyWithWeChatInstalled() throws Exception {
        UnityPlayerActivity activity = (UnityPlayerActivity) Launch.app().get();
        activity.login("0");
        // Without WeChat installed, login toasts and starts nothing.
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        installWeChat();
        activity.login("1");
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("snsapi_userinfo", sent.getStringExtra("_wxapi_sendauth_req_scope"));
        assertEquals("app_wechat", sent.getStringExtra("_wxapi_sendauth_req_state"));
        // "2" starts nothing, even with WeChat installed.
        activity.login("2");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loginAnswerSendsCodeOnceOrToastsRefusal() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code1";
        ActivityController<WXEntryActivity> entry = answer(resp, WXEntryActivity.class);
        // The same answer is delivered again, yet Unity still gets only one loginCallBack.
        entry.newIntent(entry.getIntent());
        assertEquals(List.of("UnitySendMessage GLOBAL_DATA(Clone) loginCallBack code1"), Launch.unity());
        assertTrue(entry.get().isFinishing());

        Object[][] refusals = {{BaseResp.ErrCode.ERR_AUTH_DENIED, "用户拒绝授权！"},
            {BaseResp.ErrCode.ERR_USER_CANCEL, "用户取消授权！"}, {BaseResp.ErrCode.ERR_COMM, "登录失败！"}};
        for (Object[] refusal : refusals) {
            resp.errCode = (int) refusal[0];
            assertTrue(answer(resp, WXEntryActivity.class).get().isFinishing());
            assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
        }
        // Refusals only toast and finish, adding no line for Unity.
        assertEquals(1, Launch.unity().size());
    }

    @Test
    public void paySendsPayReqOrToastsBadOrder() throws Exception {
        installWeChat();
        UnityPlayerActivity activity = (UnityPlayerActivity) Launch.app().get();
        activity.pay(new String[] {"0", "{\"prepayId\":\"p1\",\"nonceStr\":\"n1\",\"timeStamp\":\"100\"}"});
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm.Pay", sent.getComponent().getClassName());
        PayReq req = new PayReq();
        req.fromBundle(sent.getExtras());
        // packageValue is the fixed "Sign=WXPay", and appId comes from the app's constant, not
        // from the order.
        assertEquals("p1 n1 100 Sign=WXPay YOUR_WECHAT_APP_ID",
                String.join(" ", req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.appId));

        // An order missing nonceStr and timeStamp is refused with a toast.
        activity.pay(new String[] {"0", "{\"prepayId\":\"p1\"}"});
        assertEquals("订单信息错误！", ShadowToast.getTextOfLatestToast());
        // An empty first element starts nothing and shows no toast. The single toast counted is
        // the earlier refusal.
        activity.pay(new String[] {"", "{}"});
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void payAnswerSendsUnityItsCode() {
        int[] errCodes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM};
        for (int errCode : errCodes) {
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            answer(resp, WXPayEntryActivity.class);
        }
        // ERR_OK becomes "1", a cancel "-1" and any other code "0". No order was placed here, so
        // info is empty.
        assertEquals(List.of("UnitySendMessage GLOBAL_DATA(Clone) payCallBack {\"info\":\"\",\"code\":\"1\"}",
                "UnitySendMessage GLOBAL_DATA(Clone) payCallBack {\"info\":\"\",\"code\":\"-1\"}",
                "UnitySendMessage GLOBAL_DATA(Clone) payCallBack {\"info\":\"\",\"code\":\"0\"}"), Launch.unity());
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshBroadcastRegistersAppWithWeChat() {
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 is the refresh broadcast itself, and the register broadcast follows it.
        assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER",
                shadowOf(app).getBroadcastIntents().get(1).getAction());
    }
}
