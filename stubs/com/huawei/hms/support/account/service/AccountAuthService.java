// Stand-in for Huawei HMS (not served here): the sign-in service, which opens Huawei's sign-in screen.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AccountAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";
    private final AccountAuthParams params;

    public AccountAuthService(AccountAuthParams params) {
        this.params = params;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("authorizationCode", params.authorizationCode);
    }
}
