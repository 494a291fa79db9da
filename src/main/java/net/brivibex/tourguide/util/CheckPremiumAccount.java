/*
 * Holds a context and, in its private execute method, blocks the calling thread by repeatedly
 * polling the shared PreferenceStore until some account name has been stored.
 */
package net.brivibex.tourguide.util;

import android.content.Context;

import net.brivibex.log.Logger;

public class CheckPremiumAccount {

    private Context context;
    private Logger log = Logger.getLogger(getClass());

    public CheckPremiumAccount(Context context) {
        this.context = context;
    }

    private void execute() {
        PreferenceStore preferenceStore = PreferenceStore.instance(context);
        // busy-waits until an account name has been stored
        while (preferenceStore.getAccountName() == null) {
        }
    }

}
