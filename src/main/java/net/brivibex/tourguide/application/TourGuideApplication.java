/*
 * Sets up process-wide state when the application starts. It fills the static context, sets up
 * analytics, and initialises place types before ApplicationState, which reads them. It also
 * initialises I18n.
 */
package net.brivibex.tourguide.application;

import android.app.Application;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;

import net.brivibex.tourguide.base.Mode;
import net.brivibex.tourguide.db.entity.PlaceTypes;
import net.brivibex.tourguide.i18n.I18n;

public class TourGuideApplication extends Application {

    /**
     * A static handle to the application context, set in onCreate.
     */
    public static Context context;
    public static String SERVER = "http://server.example";

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        EasyTracker.getInstance().setContext(context);
        // Must come before ApplicationState.init, which fills its filter from
        // PlaceTypes.PLACE_TYPES_MAP.
        PlaceTypes.init();
        ApplicationState.init(getApplicationContext());
        ApplicationState.getState().setMode(Mode.PLACES);
        I18n.init(getApplicationContext());
    }
}
