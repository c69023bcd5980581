/*
 * Hosts the Unity player view, forwards lifecycle, input, memory and configuration events to it,
 * and exposes public methods that Unity script calls to reach native services: WeChat login and
 * payment, Huawei account sign-in, in-app purchase and update checks, microphone noise-level
 * sampling, permission requests and APK install. Results go back to Unity through
 * UnityPlayer.UnitySendMessage addressed to named game objects. A purchase runs pay, then
 * huaweiPay, then buy, which launches the store screen; onActivityResult then either consumes the
 * item through UseBuy or reports straight to Unity. The order JSON is kept in payInfo across these
 * steps, and onCreate must run first because it builds the WeChat API, the recorder and the Unity
 * player that the other methods use.
 */
package com.unity3d.player;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import dalvozo.tianxiaoai.pinyintest.GLOBAL_CONST.GLOBAL_CONST;
import dalvozo.tianxiaoai.pinyintest.androidRecorder.AudioRecordDemo;
import dalvozo.tianxiaoai.pinyintest.androidSoundRecord.AudioRecordManager;
import dalvozo.tianxiaoai.pinyintest.openLocalFile.openLocalFile;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{
    /**
     * Built lazily by the first signInNewWay call and reused by later calls, so the auth
     * parameters are fixed at that first call.
     */
    private AccountAuthService mAuthService;

    /**
     * Assigned in onCreate; loginWeixin, wxPay and registerToWeichat all dereference it, so they
     * rely on onCreate having run.
     */
    private IWXAPI api;
    protected UnityPlayer mUnityPlayer;

    /**
     * Assigned in onCreate with mHandler attached, so androidRecorderStart must not be called
     * before onCreate.
     */
    public AudioRecordDemo ar;
    /**
     * Receives noise-level readings posted by the recorder and relays each one to the
     * voiceCallback method of the game object stored by androidRecorderStart.
     */
    public Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // The message payload is unboxed to a double, so a reading of 42.5 reaches Unity as
            // the string "42.5".
            double num = (double)msg.obj;
            System.out.println("msg.obj====" + num);
            UnityPlayer.UnitySendMessage(GameObjectName, "voiceCallback", String.valueOf(num));
        }
    };
    /**
     * Null until androidRecorderStart stores the caller's object name; mHandler uses whatever
     * value is current when a reading arrives.
     */
    private String GameObjectName;
    private AudioRecordManager androidSoundRecord = new AudioRecordManager();

    // Override this in your custom UnityPlayerActivity to tweak the command line arguments passed to the Unity Android Player
    // The command line arguments are passed as a string, separated by spaces
    // UnityPlayerActivity calls this from 'onCreate'
    // @param cmdLine the current command line arguments, may be null
    // @return the modified command line string or null
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    protected void onNewIntent(Intent intent)
    {
        // Stores the new intent first, so later getIntent calls return it, and then passes it on
        // to the Unity player.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }


    public void androidRecorderStart(String str)
    {
        System.out.println("voiceStart");
        // The name is stored before sampling starts, so the first reading the handler forwards is
        // already addressed to this object.
        GameObjectName = str;

        ar.getNoiseLevel(this);
    }

    public void androidRecorderPause()
    {
        if (ar != null)
        {
            ar.stopGetNoiseLevel();
        }
    }

    public void login(String loginType)
    {
        // Both "0" and "1" start WeChat login; any other value only logs a message and sends
        // nothing back to Unity.
        switch (loginType)
        {
        case "0":
        case "1":
            loginWeixin();
            break;
        default:
            System.out.println("登录类型错误");
            break;
        }
    }
    /**
     * Order JSON from the latest pay call. onActivityResult, the UseBuy success callback and
     * huaweiPaySuppl all read it later, so a second pay call made before a result arrives replaces
     * the order that those callbacks report.
     */
    private String payInfo;
    public String getPayInfo() {
        return payInfo;
    }

    public void pay(String[] info)
    {
        System.out.println("info[0]" + info[0]);
        // Expects at least two entries: the pay type and the order JSON. If either is an empty
        // string the call returns without storing payInfo.
        if (info[0].length() ==0 || info[1].length()==0){
            return;
        }
        String payType = info[0];
        payInfo =  info[1];
        System.out.println("pay invoke" + payType);

        // "0" sends the order to WeChat Pay and "1" to Huawei IAP; any other type is only logged.
        switch (payType)
        {
        case "0":
            wxPay(payInfo);
            break;

        case "1":
            huaweiPay(payInfo);
            break;

        default:
            System.out.println("支付类型错误");
            break;
        }
    }

    private void loginWeixin()
    {
        // 判断是否安装了微信客户端
        if (!api.isWXAppInstalled())
        {
            Toast.makeText(getApplicationContext(), "您还未安装微信客户端！", Toast.LENGTH_SHORT).show();
            return;
        }

        // 发送授权登录请求
        SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope. The fixed state string is sent with the request and comes
        // back with the WeChat response.
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        api.sendReq(req);
    }

    private void wxPay(String jsonOrderInfo)
    {
        System.out.println("订单信息：" + jsonOrderInfo);

        String prepayId ;
        String nonceStr  ;
        String timeStamp  ;

        try
        {
            // The order must be a JSON object with string keys prepayId, nonceStr and timeStamp,
            // for example {"prepayId":"p1","nonceStr":"n1","timeStamp":"100"}. A missing key or
            // malformed text shows a toast and sends no request.
            JSONObject obj = new JSONObject(jsonOrderInfo);
            prepayId = obj.getString("prepayId");
            nonceStr = obj.getString("nonceStr");
            timeStamp = obj.getString("timeStamp");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            showAndroidToast("订单信息错误！");
            return;
        }

        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.packageValue = "Sign=WXPay";
        req.sign = "MD5";
        req.timeStamp = timeStamp;
        // Hands the request to the WeChat app; the payment outcome is not returned to this method.
        api.sendReq(req);
    }

    private void registerToWeichat()
    {
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void showAndroidToast(String str)
    {
        // Shows a long toast. The pay, sign-in and purchase paths use it for their user-facing
        // status messages.
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }


    public void checkUpdate()
    {
        System.out.println("华为更新方法进入");
        // The callback gets the activity so it can open the update dialog once the check finishes.
        JosApps.getAppUpdateClient(this).checkAppUpdate(this, new Callback(this));
    }
    /**
     * Keeps its context in a WeakReference, so a pending update check does not keep the activity
     * reachable; if the activity has been collected, no dialog is shown.
     */
    private static class Callback implements CheckUpdateCallBack
    {
        private WeakReference<Context> mContextWeakReference;

        public Callback(Context context)
        {
            this.mContextWeakReference = new WeakReference<>(context);
        }

        @Override
        public void onUpdateInfo(Intent intent)
        {
            if (intent != null)
            {
                // Each extra falls back to a default when absent: -99 for the integer codes and
                // false for the exit flag.
                Log.i("MainActivity", "check update status is:" + intent.getIntExtra("status", -99));
                int rtnCode = intent.getIntExtra("failcause", -99);
                String rtnMessage = intent.getStringExtra("failreason");
                boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                Log.i("MainActivity", "rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                // An update exists only when the payload is an ApkUpgradeInfo; any other value,
                // including null, is treated as no update.
                if (info instanceof ApkUpgradeInfo)
                {
                    Context context = mContextWeakReference.get();
                    if (context != null)
                    {
                        System.out.println("有新版本，拉起华为更新窗口");
                        JosApps.getAppUpdateClient(context).showUpdateDialog(context, (ApkUpgradeInfo)info, false);
                    }
                    Log.i("MainActivity", "check update success and there is a new update");
                }
                else
                {
                    System.out.println("无版本更新");
                }
                Log.i("MainActivity", "check update isExit=" + isExit);
                // When the user cancels a compulsory update, Unity is told through
                // Canvas_out.goOut so the game can close.
                if (isExit)
                {
                    System.out.println("华为更新点击退出应用回调");
                    // 华为更新提示更新并点击退出应用
                    UnityPlayer.UnitySendMessage("Canvas_out", "goOut", "");
                }
            }
        }
        /**
         * The market and store callbacks below are empty, so those outcomes reach neither the log
         * nor Unity.
         */
        @Override
        public void onMarketInstallInfo(Intent intent) {}

        @Override
        public void onMarketStoreError(int i) {}
        @Override
        public void onUpdateStoreError(int i) {}
    }


    // 使用新方式实现华为登录授权
    public void signInNewWay()
    {
        if (mAuthService == null)
        {
            // Requests an authorization code along with the default sign-in parameters.
            AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                                               .setAuthorizationCode()
                                               .createParams();
            mAuthService = AccountAuthManager.getService(this, authParams);
        }

        Intent signInIntent = mAuthService.getSignInIntent();
        // 全屏标志请在调用getSignInIntent方法之后设置。
        signInIntent.putExtra("intent.extra.isfullscreen", true);
        // Request code 3000 is the one onActivityResult matches to route the result to
        // handleSignInResult.
        startActivityForResult(signInIntent, 3000);
    }

    //华为用户信息
    private void handleSignInResult(Intent data)
    {
        if (data == null)
        {
            return;
        }
        Task<AuthAccount> task = AccountAuthManager.parseAuthResultFromIntent(data);
        // Only a successful task reports to Unity. The payload joins union id, display name and
        // avatar URI with commas, for example "id,name,uri".
        if (task.isSuccessful())
        {
            AuthAccount authAccount = task.getResult();
            // 华为登录成功
            UnityPlayer.UnitySendMessage("GLOBAL_DATA(Clone)", "loginCallBackHW",
                authAccount.getUnionId() + "," + authAccount.getDisplayName() + "," + authAccount.getAvatarUri());
        }
    }

    private void huaweiPay(String jsonOrderInfo)
    {
        System.out.println("华为支付订单信息：" + jsonOrderInfo);

        String productId ;
        String priceType;

        try
        {
            // The order must contain string keys productId and priceType. If either is missing the
            // user gets a toast and no purchase starts.
            JSONObject obj = new JSONObject(jsonOrderInfo);
            productId = obj.getString("productId");
            priceType = obj.getString("priceType");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            showAndroidToast("订单信息错误！");
            return;
        }

        buy(productId,priceType);

    }
    private void buy(String productId,String priceType)
    {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        // priceType arrives as text and is parsed to an int, so "0" becomes 0.
        req.setPriceType(Integer.parseInt(priceType));
        req.setDeveloperPayload("test");
        // The IAP client and the resolution launch use UnityPlayer.currentActivity rather than
        // this instance.
        Activity activity = UnityPlayer.currentActivity;
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>()
        {
            @Override
            public void onSuccess(PurchaseIntentResult result)
            {
                Status status = result.getStatus();
                // A resolution means the store needs its own payment screen. It is launched with
                // request code 6666, which onActivityResult handles.
                if (status.hasResolution())
                {
                    try
                    {
                        // 6666为自定义的响应码
                        status.startResolutionForResult(activity, 6666);
                    }
                    catch (IntentSender.SendIntentException e)
                    {
                        System.out.println("on error -------------------------");
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener()
        {
            @Override
            public void onFailure(Exception e)
            {
                // Failures are only unpacked into locals here; nothing is logged or sent to Unity.
                if (e instanceof IapApiException)
                {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    // 接口调用出错
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-in result. Null data shows a toast and returns before handleSignInResult is called.
        if (requestCode == 3000)
        {
            if (data == null)
            {
                System.out.println("华为登录---------data null");
                showAndroidToast("用户信息为空");
                return;
            }
            handleSignInResult(data);
        }

        // Purchase result from the screen launched in buy. Null data is only logged.
        if (requestCode == 6666)
        {
            if (data == null)
            {
                System.out.println("华为支付 ---------data null");
                return;
            }
            PurchaseResultInfo result = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);

            // 支付返回参数
            GLOBAL_CONST.PAYINFO payinfo = new GLOBAL_CONST.PAYINFO();
            payinfo.setInfo(payInfo);
            payinfo.setCode("");

            // Return codes without a case here send nothing to Unity.
            switch (result.getReturnCode())
            {
            case -1:
                // 支付失败
                System.out.println("华为支付 商品信息错误-------------");
                showAndroidToast("支付失败");
                payinfo.setCode("0");
                UnityPlayer.UnitySendMessage("GLOBAL_DATA(Clone)", "payCallBack", new Gson().toJson(payinfo));
                break;
            case 0:
                // 支付成功
                System.out.println("华为支付 支付成功-------------");
                showAndroidToast("支付成功");
                String inAppPurchaseData = result.getInAppPurchaseData();

                // kind stays 0 if the purchase data cannot be parsed, so unparseable data takes
                // the consumable path.
                int kind = 0;
                try
                {
                    InAppPurchaseData iaapData = new InAppPurchaseData(inAppPurchaseData);
                    kind = iaapData.getKind();
                }
                catch (JSONException e)
                {
                }
                // 商品类型 0为消耗型
                System.out.println("商品类型kind-------------" + kind);
                payinfo.setCode("1");
                // A consumable is consumed first, and Unity hears of it only from UseBuy's success
                // callback. Any other kind is reported at once with the raw purchase data.
                if (kind == 0)
                {
                    UseBuy(inAppPurchaseData);
                }
                else
                {
                    payinfo.setPurchjaseData(inAppPurchaseData);
                    Gson gson = new Gson();
                    String str = gson.toJson(payinfo);
                    System.out.println("result---------------" + str);
                    UnityPlayer.UnitySendMessage("GLOBAL_DATA(Clone)", "payCallBack", str);
                }
                break;
            case 60051:
                // 用户已经购买
                System.out.println("华为支付 用户已经购买-------------");
                showAndroidToast("已经购买");
                // Already owned: look up owned consumables and consume the one matching the stored
                // order, which then reports to Unity through UseBuy.
                huaweiPaySuppl();
                break;
            case 60000:
                // 用户取消
                System.out.println("华为支付 用户取消-------------");
                showAndroidToast("取消支付");
                payinfo.setCode("-1");
                UnityPlayer.UnitySendMessage("GLOBAL_DATA(Clone)", "payCallBack", new Gson().toJson(payinfo));
                break;

            default:
                break;
            }
        }
    }
    public void UseBuy(String inAppPurchaseData)
    {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        // The token stays empty if the purchase data does not parse.
        String purchaseToken = "";
        try
        {
            InAppPurchaseData iaapData = new InAppPurchaseData(inAppPurchaseData);
            purchaseToken = iaapData.getPurchaseToken();
        }
        catch (JSONException e)
        {
        }
        req.setPurchaseToken(purchaseToken);
        Activity activity = UnityPlayer.currentActivity;
        // Consumes the purchase. On success, Unity receives code "1" with the order and purchase
        // data; on failure nothing is sent.
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>()
        {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result)
            {
                // 消耗成功
                System.out.println("消耗类商品消耗后接口请求结果----" + result);

                GLOBAL_CONST.PAYINFO payinfo = new GLOBAL_CONST.PAYINFO();
                // Reads payInfo when the callback fires, so it reports whatever order is stored at
                // that time.
                payinfo.setInfo(payInfo);
                payinfo.setCode("1");
                payinfo.setPurchjaseData(inAppPurchaseData);

                Gson gson = new Gson();
                String _data = gson.toJson(payinfo);
                System.out.println("_data---------------" + _data);
                UnityPlayer.UnitySendMessage("GLOBAL_DATA(Clone)", "payCallBack", _data);
            }
        }).addOnFailureListener(new OnFailureListener()
        {
            @Override
            public void onFailure(Exception e)
            {
                if (e instanceof IapApiException)
                {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    // 接口调用出错
                }
            }
        });
    }

    private void huaweiPaySuppl()
    {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // 0：消耗型
        req.setPriceType(0);
        Activity activity = UnityPlayer.currentActivity;
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>()
        {
            @Override
            public void onSuccess(OwnedPurchasesResult result)
            {
                // Returns quietly if there is no result or no purchase list.
                if (result == null || result.getInAppPurchaseDataList() == null)
                {
                    return;
                }
                String productId = "";

                try
                {
                    // The target product id comes from the stored order. If it cannot be read it
                    // stays empty, and no item can then match because of the length check below.
                    JSONObject json = new JSONObject(payInfo);
                    productId = json.getString("productId");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                int i = 0;
                // Checks every owned item. Each match is consumed through UseBuy, which sends its
                // own payCallBack, and each non-match shows a toast. With three owned items and
                // one match, there is one consume and there are two toasts.
                while (i < result.getInAppPurchaseDataList().size())
                {
                    // 获取商品清单
                    String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                    System.out.println("inAppPurchaseData-------------------" + inAppPurchaseData);
                    String pid = "";

                    try
                    {
                        // 判断是不是需要找的订单
                        JSONObject json = new JSONObject(inAppPurchaseData);
                        pid = json.getString("productId");
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    if (pid.equals(productId) && pid.length() > 0)
                    {
                        System.out.println("订单找到--------------" + inAppPurchaseData);
                        UseBuy(inAppPurchaseData);
                    }
                    else
                    {
                        showAndroidToast("订单未找到，请联系商家");
                    }

                    // The purchase state is only logged and does not change which items are
                    // consumed.
                    int purchaseState = 0;
                    try
                    {
                        InAppPurchaseData iaapData = new InAppPurchaseData(inAppPurchaseData);
                        purchaseState = iaapData.getPurchaseState();
                    }
                    catch (JSONException e)
                    {
                    }
                    System.out.println("purchaseState---------------" + purchaseState);
                    i+=1;
                }
            }
        }).addOnFailureListener(new OnFailureListener()
        {
            @Override
            public void onFailure(Exception e)
            {
                if (e instanceof IapApiException)
                {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    // 打开本地文件
    public void installApk(String path)
    {
        // Delegates to openLocalFile with this activity as the context.
        openLocalFile.installApk(this,path);
    }

    // Setup activity layout
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The WeChat API is created and registered before the Unity player exists, so calls
        // arriving from Unity script find it ready.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        registerToWeichat();

        AudioRecordManager.getInstance();
        ar = new AudioRecordDemo();
        // Connects the recorder to mHandler so its readings flow back to Unity.
        ar.setHandler(mHandler);
        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Reads the "unity" extra, passes it through the override hook and writes the result back,
        // so the player constructed below sees the adjusted arguments.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // The second argument registers this activity for the quit and unload callbacks at the end
        // of the class.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }


    public void initPermission2()
    {
        //初始化权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED)
        {
            // Requests both permissions whenever storage write is missing. Request code 2 has no
            // case in onRequestPermissionsResult, so that result is only logged.
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.INTERNET,
                                                      Manifest.permission.WRITE_EXTERNAL_STORAGE},
                2);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

        System.out.println("权限-----requestCode" + requestCode);
        System.out.println("权限-----permissions" + permissions);
        System.out.println("权限-----grantResults" + grantResults);
        // Only code 1, the microphone request, is handled. Grant and denial both send
        // TostarRecoder, so Unity continues either way and differs only in the toast.
        switch (requestCode)
        {
        case 1:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                System.out.println("同意麦克风权限");
                Toast.makeText(this, "获取麦克风权限成功！", Toast.LENGTH_LONG).show();
                UnityPlayer.UnitySendMessage("Micro(Clone)", "TostarRecoder", "");
            }
            else
            {
                System.out.println("拒绝麦克风权限后，每次检测回调这里");
                Toast.makeText(this, "获取麦克风权限失败！", Toast.LENGTH_LONG).show();
                UnityPlayer.UnitySendMessage("Micro(Clone)", "TostarRecoder", "");
            }
            break;
        }
    }


    public void initPermission(int indexPermission)
    {
        //判断申请的权限是哪一个
        switch (indexPermission)
        {
        case 0:
            //申请麦克风权限
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            {
                System.out.println("获取麦克风权限");
                requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, 1);
            }
            else
            {
                System.out.println("麦克风权限已经获取");
                UnityPlayer.UnitySendMessage("Micro(Clone)", "TostarRecoder", "");
            }

            break;
        default:
            break;
        }
    }

    @Override protected void onStop()
    {
        super.onStop();

        // When resizable windows are allowed, the player pauses on stop and resumes on start, so
        // it keeps running while visible in multi-window mode. onPause and onResume cover the
        // other case, and each pair returns early in the mode it does not handle.
        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;

        mUnityPlayer.pause();
    }

    @Override protected void onStart()
    {
        super.onStart();

        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;

        mUnityPlayer.resume();
    }

    @Override protected void onPause()
    {
        super.onPause();

        // Acts only when resizable windows are disallowed, pairing with onResume below.
        if (MultiWindowSupport.getAllowResizableWindow(this))
            return;

        mUnityPlayer.pause();
    }

    @Override protected void onDestroy()
    {
        // The player is destroyed before the activity's own teardown runs.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override protected void onResume()
    {
        super.onResume();

        if (MultiWindowSupport.getAllowResizableWindow(this))
            return;

        mUnityPlayer.resume();
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        System.out.println("----------------------");
        System.out.println("----------客户端内存过低------------");
        System.out.println("----------------------");
        // Passes the system low-memory signal on to the player.
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the running-critical level is forwarded; lighter trim levels are ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Multiple-key events go straight to the player; all other keys take normal dispatch,
        // which reaches onKeyDown or onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Key, touch and generic motion events are all handed to the player, and its return value
     * decides whether they count as consumed.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public void onUnityPlayerQuitted()
    {
}

    @Override public void onUnityPlayerUnloaded()
    {
        // When Unity unloads, the task moves to the background instead of the activity finishing.
        moveTaskToBack(true);
    }
}
