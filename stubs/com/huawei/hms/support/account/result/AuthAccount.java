// Stand-in for Huawei HMS (not served here): a signed-in Huawei account.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String unionId;
    private final String displayName;
    private final String avatarUri;

    public AuthAccount(String unionId, String displayName, String avatarUri) {
        this.unionId = unionId;
        this.displayName = displayName;
        this.avatarUri = avatarUri;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * In this stub it returns a String, while HMS returns a Uri from this getter.
     */
    public String getAvatarUri() {
        return avatarUri;
    }
}
