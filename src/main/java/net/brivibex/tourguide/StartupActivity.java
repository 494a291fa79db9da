/*
 * Starts the app by opening three screens and scheduling a repeating alarm that runs the
 * DataUpdate service.
 */
package net.brivibex.tourguide;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.db.DataUpdate;

public class StartupActivity extends Activity {

    private Logger log = Logger.getLogger(getClass());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        log.info("starting application");

        // The screens open in this order, so the last one started, AccountSelectorActivity, ends
        // up on top of the task. MapActivity is left at the bottom of the stack.
        startActivity(new Intent(this, MapActivity.class));
        startActivity(new Intent(this, DatabaseInitActivity.class));
        startActivity(new Intent(this, AccountSelectorActivity.class));

        Intent i = new Intent(this, DataUpdate.class);
        PendingIntent pintent = PendingIntent.getService(this, 0, i, 0);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // A trigger time of 0 is already in the past, so the alarm fires at once and then every 7
        // days (604,800,000 ms). The alarm also wakes the device.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, 0, TimeUnit.DAYS.toMillis(7), pintent);
    }
}
