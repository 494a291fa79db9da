/*
 * Makes sure a Google account name ends up in the shared PreferenceStore. When none is stored,
 * execute reads the device's com.google accounts: with exactly one it saves that name at once,
 * with several it shows a single-choice dialog and saves the chosen name when submit is pressed,
 * and with none it does nothing. The accounts and selectedAccount fields carry state from execute
 * into the dialog listeners.
 */
package net.brivibex.tourguide.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import net.brivibex.tourguide.R;

public final class ChooseGoogleAccount {

    private Context context;
    private PreferenceStore prefs;

    public ChooseGoogleAccount(Context context) {
        this.context = context;
        prefs = PreferenceStore.instance(context);
    }

    private Account[] accounts;

    private Account selectedAccount;

    public void execute() {
        String accountName = prefs.getAccountName();
        if (accountName == null) {
            AccountManager manager = AccountManager.get(context);
            accounts = manager.getAccountsByType("com.google");
            if (accounts.length == 1) {
                selectedAccount = accounts[0];
                prefs.setAccountName(selectedAccount.name);
            } else if (accounts.length > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.select_account);
                String[] items = new String[accounts.length];
                for (int i = 0; i < items.length; i++) {
                    items[i] = accounts[i].name;
                }
                // Preselects the first account, so pressing submit without tapping the list saves
                // accounts[0], matching the checked index 0 passed just below.
                selectedAccount = accounts[0];
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index, and items was filled in the same order
                        // as accounts, so it maps straight back to the account.
                        selectedAccount = accounts[which];
                    }
                });
                builder.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (selectedAccount != null) {
                            prefs.setAccountName(selectedAccount.name);
                        }
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }
}
