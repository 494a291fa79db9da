/*
 * Screen for manual testing with a trace text view and two click handlers that open other screens.
 * setTrace and addTrace post their work to a handler on the main looper, so they can be called
 * from any thread, and the text view is touched only on that looper.
 */
package net.brivibex.tourguide.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.AccountSelectorActivity;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.ad.FreeAdDialogFactory;
import net.brivibex.tourguide.constant.IntentConstants;

public class TestActivity extends Activity {

	private Logger log = Logger.getLogger(getClass());
	private TextView trace;
	private Handler handler;
	
	
	public TestActivity() {
		// Bound to the main looper in the constructor; trace stays null until onCreate, so a
		// posted update that runs earlier does nothing.
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		trace = (TextView)findViewById(R.id.trace);
    }
	
	public void setTrace(final String text) {
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (trace != null) {
					trace.setText(text);
				}
			}
		});
	}

    public void addTrace(final String text) {
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (trace != null) {
					// Appends a CRLF and the new text to whatever the view already shows.
					trace.setText(trace.getText().toString() + "\r\n" + text);
				}
			}
		});
	}
	
    public void executeTestEnter(View v) {
    	
    	Intent intent = new Intent(this, AccountSelectorActivity.class);
    	startActivity(intent);
    	
    }
    
    public void executeTestBuy(View v) {
    	
    	Intent intent = new Intent(this, FreeAdDialogFactory.class);
    	
    	// The ROUTES ad type travels as its enum name string under the AD_TYPE key.
    	intent.putExtra(IntentConstants.AD_TYPE, FreeAdDialogFactory.AdType.ROUTES.name());
    	
    	startActivity(intent);

    }

    
}
