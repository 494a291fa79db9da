/*
 * Opens the purchase ad screen, but only when the stored version is FREE. Premium users never see
 * it.
 */
package net.brivibex.tourguide.ad;

import android.content.Context;
import android.content.Intent;

import net.brivibex.tourguide.application.Version;
import net.brivibex.tourguide.constant.IntentConstants;
import net.brivibex.tourguide.util.PreferenceStore;

public class FreeAdDialog {

    public static void show(Context context, FreeAdDialogFactory.AdType type) {
        PreferenceStore prefs = PreferenceStore.instance(context);
        Version version = prefs.getCurrentVersion();
        if (version == Version.FREE) {
            Intent i = new Intent(context, FreeAdDialogFactory.class);
            // The ad type is passed as its enum name so that FreeAdDialogFactory can rebuild it
            // with AdType.valueOf.
            i.putExtra(IntentConstants.AD_TYPE, type.name());
            context.startActivity(i);
        }
    }
}
