/*
 * Builds a route filter dialog from the routes_filter_dialog layout on a plain Dialog with the
 * ClearDialogTheme style. The given dp paddings are converted to pixels and applied to the
 * layout's outer area, and filterHelper.setupFilter fills the view from the filter. The close
 * button reports a CANCEL result with a null payload before dismissing.
 */
package net.brivibex.tourguide.filter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.Comparator;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.base.DialogResult;
import net.brivibex.tourguide.base.DialogResultStatus;
import net.brivibex.tourguide.base.OnDialogResultListener;
import net.brivibex.tourguide.base.Paddings;
import net.brivibex.tourguide.db.entity.RoutesFilter;
import net.brivibex.tourguide.db.entity.RoutesFilterHelper;
import net.brivibex.tourguide.util.DisplayUtils;

public class RoutesFilterDialogFactory_old {

	private Logger log = Logger.getLogger(getClass());

	private final Context context;
	private final Paddings pads;
	/**
	 * Created from ApplicationState routes when the object is constructed.
	 */
	private RoutesFilterHelper filterHelper;

	public RoutesFilterDialogFactory_old(Context context, Paddings pads) {
		this.context = context;
		this.pads = pads;
		filterHelper = new RoutesFilterHelper(ApplicationState.getState().getRoutes());
	}

	public Dialog newInfoDialog(final RoutesFilter filter, final OnDialogResultListener listener) {
		View baseView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.routes_filter_dialog, null);
		View outer_area = baseView.findViewById(R.id.outer_area);
		// Paddings are held in dp and converted with DisplayUtils.dpToPx before use.
		outer_area.setPadding(DisplayUtils.dpToPx(pads.getLeft_dp()), DisplayUtils.dpToPx(pads.getTop_dp()), DisplayUtils.dpToPx(pads.getRight_dp()),
				DisplayUtils.dpToPx(pads.getBottom_dp()));

		final Dialog dialog = new Dialog(context, R.style.ClearDialogTheme);
		dialog.setContentView(baseView);

		Button closeButton = (Button) baseView.findViewById(R.id.dialog_close_button);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any Throwable from the listener call is logged, including the one a null
				// listener would raise, so the dismiss below still runs.
				try {
					listener.onResult(DialogResultStatus.CANCEL, new DialogResult(null));
				} catch (Throwable e) {
					log.error("", e);
				}
				dialog.dismiss();
			}
		});

		filterHelper.setupFilter(baseView, filter);

		return dialog;
	}

	private void configureSpinner(View layout, int spinnerId, String[] content, boolean sort) {
		Spinner spinner = (Spinner) layout.findViewById(spinnerId);
		if (sort) {
			Arrays.sort(content, new Comparator<String>() {

				@Override
				public int compare(String o1, String o2) {
					int i = -1;
					if (!o1.startsWith("-")) {
						if (o2.startsWith("-")) {
							i = 1;
						} else if (o1.length() == o2.length()) {
							i = o1.compareTo(o2);
						} else if (o1.length() >= o2.length()) {
							i = 1;
						}
					}
					return i;
				}
			});
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, content);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

}
