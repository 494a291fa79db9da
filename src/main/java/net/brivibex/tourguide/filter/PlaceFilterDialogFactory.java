/*
 * Builds the place-type filter dialog: a grid of place types inside the shared DialogFactory
 * frame, with buttons to select all, clear the selection and submit. The listener is also given to
 * the frame, so the close button reports CANCEL on the UI thread, while submit reports OK on a new
 * background thread. The caller gets the dialog back and must show it.
 */
package net.brivibex.tourguide.filter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.base.DialogResultStatus;
import net.brivibex.tourguide.base.OnDialogResultListener;
import net.brivibex.tourguide.base.Paddings;
import net.brivibex.tourguide.dialog.DialogFactory;
import net.brivibex.tourguide.i18n.I18n;
import net.brivibex.tourguide.util.DisplayUtils;

public class PlaceFilterDialogFactory {

	private Logger log = Logger.getLogger(this.getClass());

	private Context context;
	private DialogFactory factory;

	public PlaceFilterDialogFactory(Context context, Paddings paddings) {
		this.context = context;
		factory = new DialogFactory(context);
		factory.setPaddings(paddings);
	}

	public Dialog createDialog(final OnDialogResultListener listener) {
		
		factory.setDialogTitle(I18n.getString(R.string.place_filter_title));
		factory.setOnDialogResultListener(listener);
		
		View content = factory.getInflater().inflate(R.layout.places_filter_dialog , null);
		factory.setContent(content);

		GridView gridView = (GridView)content.findViewById(R.id.grid_view);
		// The adapter gets 110 dp converted to pixels; the select-all and reset buttons below act
		// on it directly.
		final PlaceTypesFilterAdapter adapter = new PlaceTypesFilterAdapter(context, DisplayUtils.dpToPx(110));
		gridView.setAdapter(adapter);

		// The frame is built before the button handlers so the submit handler can capture the
		// final dialog and dismiss it.
		final Dialog dialog = factory.createDialog();
		
		Button selectAllButton = (Button) content.findViewById(R.id.place_filter_select_all);
		selectAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.selectAll();
			}
		});

		Button resetSelectionButton = (Button) content.findViewById(R.id.place_filter_reset_selection);
		resetSelectionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.resetSelection();
			}
		});

		Button submitButton = (Button) content.findViewById(R.id.place_filter_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The OK callback runs off the UI thread with a null result; any Throwable it
				// raises is logged, and the dialog is dismissed without waiting for it.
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
