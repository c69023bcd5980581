// Stand-in for Huawei HMS (not served here).
package com.huawei.hms.iap;

import com.huawei.hms.support.api.client.Status;

public class IapApiException extends Exception {
    private final int statusCode;

    public IapApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    /**
     * In this stub it always returns a Status without resolution, unlike HMS, which returns the
     * exception's own status.
     */
    public Status getStatus() {
        return new Status(null);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
