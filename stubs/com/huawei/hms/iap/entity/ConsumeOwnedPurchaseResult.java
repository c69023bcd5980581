// Stand-in for Huawei HMS (not served here).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
