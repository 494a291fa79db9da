package com.android.vending.billing;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Play Store's purchase screen, which UnpaidBillingService's buy
 * intent opens: every purchase ends unpaid, as a user who cancels, so it finishes at
 * once with RESULT_CANCELED and never hands back purchase data.
 */
public class UnpaidPurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
