package de.marcreichelt.android;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for RealViewSwitcher: a stack of screens showing one at a time. The first
 * child added is shown; later ones stay hidden until snapped to.
 */
public class RealViewSwitcher extends FrameLayout {

    public RealViewSwitcher(Context context) {
        super(context);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(getChildCount() == 1 ? View.VISIBLE : View.GONE);
    }

    public void snapToLastScreen() {
        int last = getChildCount() - 1;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == last ? View.VISIBLE : View.GONE);
        }
    }

    /** Drops the last screen and shows the one before it. */
    public void removeLastView() {
        removeViewAt(getChildCount() - 1);
        snapToLastScreen();
    }
}
