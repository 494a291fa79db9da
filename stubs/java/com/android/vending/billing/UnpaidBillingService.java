package com.android.vending.billing;

import android.os.Bundle;

/**
 * Stand-in for the Play Store billing service, handed to the app through
 * Robolectric's bindService shadow: every purchase ends unpaid, as if the user
 * cancelled, so nothing is ever bought.
 */
public class UnpaidBillingService extends IInAppBillingService.Stub {

    /** Billing response code: the user cancelled. */
    private static final int RESULT_USER_CANCELED = 1;

    /** Answers with the response code only and no "BUY_INTENT". */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
        return result;
    }
}
