/*
 * An EditText that lets outside code see key events before the input method gets them. onKeyPreIme
 * asks the registered listener first. When the listener returns true, the event counts as
 * consumed; otherwise, or with no listener, it falls through to the standard EditText handling.
 */
package net.brivibex.tourguide.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class SearchInputView extends EditText {

	public interface OnKeyPreImeListener {
		boolean handle(int keyCode, KeyEvent event);
	}

	private OnKeyPreImeListener listener;

	public OnKeyPreImeListener getOnKeyPreImeListener() {
		return listener;
	}

	public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
		this.listener = listener;
	}

	public SearchInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SearchInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchInputView(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (listener != null && listener.handle(keyCode, event)) {
			return true;
		} else {
			return super.onKeyPreIme(keyCode, event);
		}
	}

}
