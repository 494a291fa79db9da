/*
 * Builds a themed dialog frame around a caller-supplied content view, with a title, padding around
 * the outer area and a close button. Callers store paddings, title, content and an optional result
 * listener through the setters, then call createDialog. The setters only keep values, so their
 * order does not matter, but all must come before createDialog.
 */
package net.brivibex.tourguide.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.brivibex.tourguide.R;
import net.brivibex.tourguide.base.DialogResult;
import net.brivibex.tourguide.base.DialogResultStatus;
import net.brivibex.tourguide.base.OnDialogResultListener;
import net.brivibex.tourguide.base.Paddings;
import net.brivibex.tourguide.util.DisplayUtils;

public class DialogFactory {

	private Context context;
	private OnDialogResultListener onDialogResultListener;
	private String dialogTitle;
	private View content;
	private Paddings paddings;

	public DialogFactory(Context context) {
		this.context = context;
	}
	
	public LayoutInflater getInflater(){
		 return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	public void setContent(View content) {
		this.content = content;
	}

	public void setPaddings(Paddings paddings) {
		this.paddings = paddings;
	}

	public void setOnDialogResultListener(
			OnDialogResultListener onDialogResultListener) {
		this.onDialogResultListener = onDialogResultListener;
	}

	public Dialog createDialog() {		
		
		View baseLayout = getInflater().inflate(R.layout.dialog , null);
		View outer_area = baseLayout.findViewById(R.id.outer_area);
		// Paddings are held in dp and converted to pixels here; paddings must be set first or this
		// line throws a NullPointerException.
		outer_area.setPadding(DisplayUtils.dpToPx(paddings.getLeft_dp()), DisplayUtils.dpToPx(paddings.getTop_dp()),
				DisplayUtils.dpToPx(paddings.getRight_dp()), DisplayUtils.dpToPx( paddings.getBottom_dp()));
		
		final Dialog dialog = new Dialog(context , R.style.ClearDialogTheme);
		dialog.setContentView(baseLayout);		
		
		Button closeButton = (Button) baseLayout.findViewById(R.id.dialog_close_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing reports CANCEL with an empty result only when a listener is set, and
				// dismisses either way.
				if (onDialogResultListener != null){
					onDialogResultListener.onResult(DialogResultStatus.CANCEL, new DialogResult(null));
				}
				dialog.dismiss();
			}
		});
		
		TextView title = (TextView) baseLayout.findViewById(R.id.dialog_title);
		title.setText(dialogTitle);
		
		ViewGroup content_area = (ViewGroup) baseLayout.findViewById(R.id.content_area);
		// A view that already has a parent cannot be added again, so a reused factory needs a
		// freshly inflated content view before each call.
		content_area.addView(content);
		
		return dialog;
	}

}
