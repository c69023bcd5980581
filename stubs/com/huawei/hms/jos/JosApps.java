// Stand-in for Huawei HMS (not served here): the update check. The store offers no update and the user cancels
// no compulsory update, unless a test's own call sets storeUpdate or compulsoryUpdateCancel.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class JosApps {
    public static final String ACTION_UPDATE = "com.huawei.updatesdk.UPDATE";
    public static ApkUpgradeInfo storeUpdate;
    public static boolean compulsoryUpdateCancel;

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }

    public static class AppUpdateClient {
        public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
            callback.onUpdateInfo(new Intent()
                    .putExtra("status", storeUpdate == null ? 0 : 1)
                    .putExtra("updatesdk_update_info", storeUpdate)
                    .putExtra("compulsoryUpdateCancel", compulsoryUpdateCancel));
        }

        /**
         * forceUpdate is ignored here; HMS uses it to make the update compulsory.
         */
        public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
            context.startActivity(new Intent(ACTION_UPDATE).putExtra("updatesdk_update_info", info));
        }
    }
}
