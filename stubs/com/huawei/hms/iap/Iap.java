// Stand-in for Huawei HMS (not served here): in-app purchases, answering unpaid. The account owns only what a
// test's own call puts in OWNED; a purchase screen's result without a return code is a failure (-1).
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Iap {
    public static final String ACTION_PURCHASE = "com.huawei.hms.iap.PURCHASE";
    /** Purchase data (JSON) of each purchase the account owns. */
    public static final List<String> OWNED = new ArrayList<>();

    public static Client getIapClient(Activity activity) {
        return new Client();
    }

    public static class Client {
        public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
            Intent screen = new Intent(ACTION_PURCHASE)
                    .putExtra("productId", req.getProductId())
                    .putExtra("priceType", req.getPriceType())
                    .putExtra("developerPayload", req.getDeveloperPayload());
            return Task.success(new PurchaseIntentResult(new Status(screen)));
        }

        public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
            return new PurchaseResultInfo(data.getIntExtra("returnCode", -1), data.getStringExtra("inAppPurchaseData"));
        }

        public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
            for (String data : OWNED) {
                if (parse(data).getPurchaseToken().equals(req.getPurchaseToken())) {
                    OWNED.remove(data);
                    return Task.success(new ConsumeOwnedPurchaseResult());
                }
            }
            return Task.failure(new IapApiException(-1, "not owned: " + req.getPurchaseToken()));
        }

        public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
            List<String> owned = new ArrayList<>();
            for (String data : OWNED) {
                if (parse(data).getKind() == req.getPriceType()) {
                    owned.add(data);
                }
            }
            return Task.success(new OwnedPurchasesResult(owned));
        }

        private static InAppPurchaseData parse(String data) {
            try {
                return new InAppPurchaseData(data);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
