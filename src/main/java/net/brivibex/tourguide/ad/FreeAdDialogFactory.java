/*
 * Runs a modal ad screen that offers the premium in-app product through the Play billing service.
 * onCreate fills the text for the requested AdType and binds the billing service, which stores its
 * interface in mService. buyPremium asks the server for the account status and gets a payload from
 * it. It then launches the billing buy intent. The result comes back in onActivityResult, which
 * either has the server validate the purchase and switches the stored version to PREMIUM, or asks
 * the server to cancel the pending premium order.
 */
package net.brivibex.tourguide.ad;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.AccountSelectorActivity;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.application.ProgressTask;
import net.brivibex.tourguide.application.Version;
import net.brivibex.tourguide.constant.IntentConstants;
import net.brivibex.tourguide.db.DataUpdate;
import net.brivibex.tourguide.i18n.I18n;
import net.brivibex.tourguide.service.PublicUserAccountsServiceClient;
import net.brivibex.tourguide.service.UserNotExistsException;
import net.brivibex.tourguide.util.PreferenceStore;
import net.brivibex.tourguide.util.SystemInfo;

public class FreeAdDialogFactory extends Activity {

    /**
     * Chooses which feature text fills the placeholder in the ad message.
     */
    public enum AdType { ROUTES, PLACES }

    private Logger log = Logger.getLogger(getClass());

    /**
     * The request code passed to startIntentSenderForResult, used in onActivityResult to recognise
     * the purchase result.
     */
    private static int REQUEST_BUY_PRODUCT_CODE = 5432;

    /**
     * Set when the billing service connects and cleared when it disconnects, so it stays null
     * until the bind started in onCreate completes.
     */
    private IInAppBillingService mService;
    private PreferenceStore prefs;
    private PublicUserAccountsServiceClient serviceClient;

    private ServiceConnection mServiceConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);
        prefs = PreferenceStore.instance(this);

        final String adTypeName = getIntent().getStringExtra(IntentConstants.AD_TYPE);
        // valueOf throws if the extra is missing or does not name an AdType constant.
        AdType adType = AdType.valueOf(adTypeName);

        String contentTxt = I18n.getString(R.string.free_ad_content);

        // free_ad_content holds one format placeholder, which is filled with either the routes
        // text or the places text.
        switch (adType) {
            case ROUTES:
                contentTxt = String.format(contentTxt, I18n.getString(R.string.free_ad_content_routes));
                break;
            case PLACES:
                contentTxt = String.format(contentTxt, I18n.getString(R.string.free_ad_content_places));
                break;
        }

        TextView content = (TextView) findViewById(R.id.dialog_content);
        content.setText(contentTxt);

        // Binding is asynchronous: mService is only available after onServiceConnected runs.
        bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                mServiceConn, Context.BIND_AUTO_CREATE);

        serviceClient = new PublicUserAccountsServiceClient();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mServiceConn is set when the field is declared, so this check always passes and the
        // service is always unbound here.
        if (mServiceConn != null) {
            unbindService(mServiceConn);
        }
    }

    /**
     * Closes the screen. The View parameter matches the signature of a click handler.
     */
    public void hide(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored, so the screen closes only through hide or after a validated
        // purchase.
        return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // Every result with this request code ends in exactly one of two outcomes: server
        // validation, or cancellation on the server.
        if (requestCode == REQUEST_BUY_PRODUCT_CODE) {
            if (resultCode == RESULT_OK) {
                // A missing RESPONSE_CODE gives -1, which is not 0, so it falls through to the
                // cancel path.
                int responseCode = data.getIntExtra("RESPONSE_CODE", -1);
                //Result code was OK.
                if (responseCode == 0) {
                    final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    log.debug("purchase_data = " + purchaseData);
                    final String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                    log.debug("signature = " + dataSignature);

                    //store the data for future use
                    prefs.setPurchaseData(purchaseData);
                    // The purchase data and signature are saved before validation, so they are
                    // kept even if the server check fails.
                    prefs.setDataSignature(dataSignature);

                    ProgressTask progressTask = new ProgressTask(
                            this,
                            R.string.buy_purchase,
                            R.string.buy_purchase_validate,
                            new Runnable() {
                        @Override
                        public void run() {
                            // The server checks the purchase data and signature for the stored
                            // account. Only a true result upgrades the app.
                            boolean res = serviceClient.checkPurchaseResult(prefs.getAccountName(), purchaseData, dataSignature);
                            if (res) {
                                prefs.setCurrentVersion(Version.PREMIUM);
                                // DataUpdate is started right away instead of waiting for the
                                // weekly alarm.
                                startService(new Intent(FreeAdDialogFactory.this, DataUpdate.class));
                                finish();
                            } else {
                                // On failure the screen stays open and the stored version stays
                                // FREE.
                                log.error("can't check purchase for user " + prefs.getAccountName());
                            }
                        }
                    });
                    progressTask.execute();

                    // response code was OK, nothing to do
                    return;
                }
            }

            // something is wrong, cancel order on server
            ProgressTask progressTask = new ProgressTask(
                    this,
                    R.string.buy_purchase,
                    R.string.cancel,
                    new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reached when the result is not RESULT_OK or the response code is not 0.
                        // The server is told to cancel the premium order for the stored account,
                        // and an unknown user is ignored.
                        serviceClient.cancelPremiumAccount(prefs.getAccountName());
                    } catch (UserNotExistsException e) {
                        // ignore - this should not happened
                    }
                }
            });
            progressTask.execute();
        }
    }

    /**
     * Click handler for the buy button. All steps run inside a ProgressTask.
     */
    public void buyPremium(View v) {
        ProgressTask progressTask = new ProgressTask(
                this, R.string.buy_title, R.string.buy_content,
                new Runnable() {
            @Override
            public void run() {
                String account = prefs.getAccountName();
                Version version;
                try {
                    // An unknown account sends the user to AccountSelectorActivity, and no
                    // purchase is started.
                    version = serviceClient.getUserStatus(account);
                } catch (UserNotExistsException e) {
                    log.warn("", e);
                    startActivity(new Intent(FreeAdDialogFactory.this, AccountSelectorActivity.class));
                    return;
                }
                if (version == Version.FREE) {
                    try {
                        SystemInfo.Info sysInfo = SystemInfo.get();
                        // The server opens a purchase record for this device and returns the
                        // developer payload that is handed to billing.
                        String payload = serviceClient.initPurchaseProcess(account,
                                sysInfo.getManufacturer(), sysInfo.getModel(),
                                sysInfo.getOsVersion(), sysInfo.getBuildNum());
                        // Billing API version 3, product id "premium", type "inapp".
                        Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                                "premium", "inapp", payload);

                        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                        // If the bundle has no BUY_INTENT, nothing is launched and the screen
                        // simply stays open.
                        if(pendingIntent != null) {
                            startIntentSenderForResult(pendingIntent.getIntentSender(),
                                    REQUEST_BUY_PRODUCT_CODE, new Intent(),
                                    Integer.valueOf(0), Integer.valueOf(0),
                                    Integer.valueOf(0));
                        }
                    } catch (Throwable e) {
                        // Any failure from the server call or the billing service is only logged.
                        log.error("", e);
                    }
                } else if (version == Version.PREMIUM) {
                    // account is already premium, nothing to buy
                }
            }
        });
        progressTask.execute();
    }
}
