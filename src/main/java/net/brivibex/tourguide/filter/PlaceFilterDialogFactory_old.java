/*
 * Builds the place-type filter dialog without the shared DialogFactory: it inflates the filter
 * layout itself, pads its outer area, and wires close, select-all, reset and submit buttons. Close
 * and submit both notify the listener on a new background thread and dismiss the dialog at once.
 * Close sends CANCEL with an empty result, and submit sends OK with null. No title is set here,
 * and the adapter gets 0 as its second argument.
 */
package net.brivibex.tourguide.filter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.base.DialogResult;
import net.brivibex.tourguide.base.DialogResultStatus;
import net.brivibex.tourguide.base.OnDialogResultListener;
import net.brivibex.tourguide.base.Paddings;
import net.brivibex.tourguide.util.DisplayUtils;

public class PlaceFilterDialogFactory_old {

	/**
	 * The logger is tagged with PlaceFilterDialogFactory's class, so its messages appear under
	 * that name.
	 */
	private static Logger log = Logger.getLogger(PlaceFilterDialogFactory.class);

	private Context context;
	private Paddings pads;

	public PlaceFilterDialogFactory_old(Context context, Paddings pads) {
		this.context = context;
		this.pads = pads;
	}

	public Dialog createDialog(final OnDialogResultListener listener) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View baseView = inflater.inflate(R.layout.places_filter_dialog , null);

		// Padding values are in dp and converted to pixels; pads must not be null.
		View outer_area = baseView.findViewById(R.id.outer_area);
		outer_area.setPadding(DisplayUtils.dpToPx(pads.getLeft_dp()), DisplayUtils.dpToPx(pads.getTop_dp()),
				DisplayUtils.dpToPx(pads.getRight_dp()), DisplayUtils.dpToPx( pads.getBottom_dp()));

		final Dialog dialog = new Dialog(context , R.style.ClearDialogTheme);
		dialog.setContentView(baseView);
		
		final PlaceTypesFilterAdapter adapter = new PlaceTypesFilterAdapter(context, 0);
		GridView gridView = (GridView)baseView.findViewById(R.id.grid_view);
		gridView.setAdapter(adapter);
			
		Button closeButton = (Button) baseView.findViewById(R.id.dialog_close_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Listener failures, errors included, are caught and logged on the worker thread,
				// so they never reach the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try{
							listener.onResult(DialogResultStatus.CANCEL, new DialogResult(null));
						} catch (Throwable e) {
							log.error("", e);
						}
					}
				}).start();
				dialog.dismiss();
			}
		});

		Button selectAllButton = (Button) baseView.findViewById(R.id.place_filter_select_all);
		selectAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.selectAll();
			}
		});

		Button resetSelectionButton = (Button) baseView.findViewById(R.id.place_filter_reset_selection);
		resetSelectionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.resetSelection();
			}
		});

		Button submitButton = (Button) baseView.findViewById(R.id.place_filter_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submit sends OK with a null result rather than a DialogResult, so listeners must
				// not expect one here.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try{
							listener.onResult(DialogResultStatus.OK, null);
						} catch (Throwable e) {
							log.error("", e);
						}
					}
				}).start();
				dialog.dismiss();
			}
		});

		return dialog;
	}

}
