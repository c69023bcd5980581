/*
 * Receives the result WeChat sends back after the app opens it for login, and passes a successful
 * authorization code to Unity. onCreate builds the WeChat API object and hands it the launching
 * intent, and onNewIntent does the same for later intents; the SDK then calls onReq or onResp on
 * this activity. onResp shows a toast on denial, cancel or other failure, and sends a new code to
 * the Unity object "GLOBAL_DATA(Clone)" through its loginCallBack method. It closes the activity
 * on every response.
 */
package dalvozo.tianxiaoai.pinyintest.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import dalvozo.tianxiaoai.pinyintest.uikit.NetworkUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent, so onCreate must run first.
     */
    private IWXAPI api;
    private static String TAG = "MicroMsg.WXEntryActivity";
    /**
     * Last code sent to Unity. It starts empty for each new instance, so duplicates are only
     * caught within one instance.
     */
    private String codeTemp = "";
    private MyHandler handler;

    /**
     * 这里是拉起微信后，微信处理完后，这个类会收到消息。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        handler = new MyHandler(WXEntryActivity.this);
        try {
            Intent intent = getIntent();
            // Hands the intent's WeChat payload to onReq or onResp on this activity. A failure is
            // only printed, and the activity is not finished.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            System.out.println("微信登录初始化失败" + e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent before that intent is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(WXEntryActivity.this, "用户拒绝授权！", Toast.LENGTH_LONG).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(WXEntryActivity.this, "用户取消授权！", Toast.LENGTH_LONG).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // Assumes that a successful response reaching this point is an auth response,
                // since the cast relies on it.
                String code = ((SendAuth.Resp) resp).code;
                // 同一个code只回传一次给Unity
                if (!codeTemp.equals(code) || codeTemp.length() <= 0) {
                    codeTemp = code;
                    UnityPlayer.UnitySendMessage("GLOBAL_DATA(Clone)", "loginCallBack", code);
                    System.out.println("code============= received");
                }
                finish();
                break;
            default:
                finish();
                Toast.makeText(WXEntryActivity.this, "登录失败！", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * 获取access_token
     *
     * @param code code请求参数
     */
    private void getAccessToken(String code) {
        Log.e(TAG, code);//打印了code
        String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID"
                + "&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        NetworkUtil.sendWxAPI(handler, path, 1);
        finish();
    }

    private static class MyHandler extends Handler {
        private final WeakReference<WXEntryActivity> wxEntryActivityWeakReference;

        //使用弱引用避免Handler泄露
        public MyHandler(WXEntryActivity activity) {
            wxEntryActivityWeakReference = new WeakReference<WXEntryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only messages whose what is 1 are read; others are ignored.
            if (msg.what == 1) {
                //把返回的数据显示出来
                Bundle bundle = msg.getData();
                try {
                    // Parses the bundle's "result" string as JSON and prints it; a parse error is
                    // logged under TAG.
                    JSONObject obj = new JSONObject(bundle.getString("result"));
                    System.out.println("data========" + obj);
                } catch (JSONException e) {
                    System.out.println("error ======== ");
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }
}
