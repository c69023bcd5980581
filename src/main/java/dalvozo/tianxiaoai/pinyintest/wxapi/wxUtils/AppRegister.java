/*
 * Registers the app's ID with WeChat each time this receiver gets a broadcast, using a fresh API
 * instance created without an app ID.
 */
package dalvozo.tianxiaoai.pinyintest.wxapi.wxUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
        api.registerApp("YOUR_WX_APP_ID");
    }
}
