/*
 * Wraps one private SharedPreferences file as a lazily created process-wide singleton with typed
 * accessors for app state. It records whether the database was initialised from assets, the last
 * data update time, the stored app version, the chosen account name, and purchase data with its
 * signature. Every setter writes through commit, so the value is saved synchronously before it
 * returns.
 */
package net.brivibex.tourguide.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.application.Version;

public class PreferenceStore {

    private static final String LAST_UPDATED_DATA = "LAST_UPDATED_DATA";

    private static final String DB_FROM_ASSETS_INITED = "DB_FROM_ASSETS_INITED";

    private static final String PREFS_NAME = "net.brivibex.tourguide";

    private static final String VERSION = "VERSION";

    private static final String ACCOUNT_NAME = "ACCOUNT_NAME";

    private SharedPreferences prefs;

    private static PreferenceStore instance;

    private Logger log = Logger.getLogger(getClass());

    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the context passed on any
     * later call is ignored.
     */
    public static synchronized PreferenceStore instance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return  instance;
    }

    public void setDatabaseFromAssetsInited(boolean inited) {
        prefs.edit().putBoolean(DB_FROM_ASSETS_INITED, inited).commit();
    }

    public boolean isDatabaseFromAssetsInited() {
        return prefs.getBoolean(DB_FROM_ASSETS_INITED, false);
    }

    public Date getLastUpdatedData() {
        // An unset value reads as 0, giving the epoch rather than null.
        return new Date(prefs.getLong(LAST_UPDATED_DATA, 0l));
    }

    public void setLastUpdatedData(Date date) {
        // date must be non-null, since its getTime is called directly.
        prefs.edit().putLong(LAST_UPDATED_DATA, date.getTime()).commit();
    }

    public Version getCurrentVersion() {
        String version = prefs.getString(VERSION, null);
        // Returns null when nothing is stored; Version.valueOf throws if the stored name matches
        // no enum constant.
        return version != null ? Version.valueOf(version) : null;
    }

    public void setCurrentVersion(Version version) {
        prefs.edit().putString(VERSION, version.name()).commit();
    }

    public String getAccountName() {
        return prefs.getString(ACCOUNT_NAME, null);
    }

    public void setAccountName(String accountName) {
        log.debug(String.format("set account name : '%s'", accountName));
        prefs.edit().putString(ACCOUNT_NAME, accountName).commit();
    }

    public void setPurchaseData(String purchaseData) {
        prefs.edit().putString("PURCHASE_DATA", purchaseData).commit();
    }

    public void setDataSignature(String dataSignature) {
        prefs.edit().putString("DATA_SIGNATURE", dataSignature).commit();
    }
}
