/*
 * Receives WeChat payment results and reports them to Unity. onCreate passes the launching intent
 * to a new WeChat API object, which calls onResp. For pay responses, onResp maps the error code to
 * a status string in a PAYINFO and shows a toast on cancel or communication failure. It then
 * finishes the activity and sends the info as JSON to the payCallBack method of the Unity object.
 */
package dalvozo.tianxiaoai.pinyintest.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import dalvozo.tianxiaoai.pinyintest.GLOBAL_CONST.GLOBAL_CONST;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(getIntent(), this);
	}

    /**
     * Incoming requests are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        System.out.println("支付回调执行--------------------");
        // Responses of other types are not reported to Unity and do not finish the activity.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            GLOBAL_CONST.PAYINFO info = new GLOBAL_CONST.PAYINFO();
            info.setInfo("");
            // Status codes are "1" for success, "-1" for user cancel and "0" for a communication
            // error; any other error code leaves the code unset, but the info is still sent.
            switch (resp.errCode){
                case BaseResp.ErrCode.ERR_OK:
                    System.out.println("支付成功" + resp.toString());
                    info.setCode("1");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    System.out.println("取消支付" + resp.toString());
                    info.setCode("-1");
                    Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    System.out.println("请求失败" + resp.toString());
                    info.setCode("0");
                    Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
            finish();
            // Runs after the switch, so Unity gets a Gson-serialized result for every pay
            // response.
            UnityPlayer.UnitySendMessage("GLOBAL_DATA(Clone)", "payCallBack", new Gson().toJson(info));
        }
    }
}
