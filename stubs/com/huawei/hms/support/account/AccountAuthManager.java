// Stand-in for Huawei HMS (not served here): the sign-in screen's result carries the account as the extras
// unionId, displayName and avatarUri; a result without unionId is a failed sign-in.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(params);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        String unionId = data.getStringExtra("unionId");
        if (unionId == null) {
            return Task.failure(new Exception("not signed in"));
        }
        return Task.success(new AuthAccount(unionId, data.getStringExtra("displayName"), data.getStringExtra("avatarUri")));
    }
}
