package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Play Store billing service, handed to the app through
 * Robolectric's bindService shadow: its buy intent opens UnpaidPurchaseActivity,
 * which ends every purchase unpaid, as if the user cancelled, so nothing is ever bought.
 */
public class UnpaidBillingService extends IInAppBillingService.Stub {

    /** Billing response code: OK. */
    private static final int RESULT_OK = 0;

    private final Context context;

    public UnpaidBillingService(Context context) {
        this.context = context;
    }

    /** Answers OK with a "BUY_INTENT" for the purchase screen stand-in. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        // Every argument is ignored and the response code is always 0. Google Play can answer
        // other codes, such as 7 when the item is already owned.
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
                new Intent(context, UnpaidPurchaseActivity.class), 0));
        return result;
    }
}
