/*
 * Lists the current app mode's items, with a mode-specific ModeOnList supplying the adapter, the
 * item click handling and the reactions to the map and filter buttons. update rebuilds these only
 * when the app mode differs from the one last shown, and it runs on every resume and every mode
 * change. Each rebuild also shows the free-version ad for places or routes.
 */
package net.brivibex.tourguide;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.brivibex.tourguide.ad.FreeAdDialog;
import net.brivibex.tourguide.ad.FreeAdDialogFactory;
import net.brivibex.tourguide.base.BaseActivity;
import net.brivibex.tourguide.base.Mode;
import net.brivibex.tourguide.mode.ModeOnList;
import net.brivibex.tourguide.mode.ModeOnListSelector;
import net.brivibex.tourguide.util.DisplayUtils;

public class ListActivity extends BaseActivity {
	
	private ListView lv;
	private ModeOnList mode;
	/**
	 * Mode the list was last built for; null until the first update, so the first call always
	 * builds.
	 */
	private Mode prevMode;
	private ArrayAdapter<?> adapter;
	private AdapterView.OnItemClickListener onItemClickListener;
	
	@Override
	protected void configure(Bundle savedInstanceState) {
		setContentView(R.layout.list);
	}
	
	@Override
	protected void onCreated(Bundle savedInstanceState) {
		super.onCreated(savedInstanceState);
		
		lv = (ListView)findViewById(R.id.list);
		
		// Empty 2 dp header and footer views pad the top and bottom of the list; they are added
		// here, before update sets the first adapter.
		View headerView = new View(this);
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(2)));
		lv.addHeaderView(headerView);
		
		View footerView = new View(this);
		footerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(2)));
		lv.addFooterView(footerView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		update();
	}
	
	@Override
	protected void onOnmapButtonClick() {
		mode.onOnMapButtonClick();
	}
	
	@Override
	protected void onFilterButtonClick() {
		mode.onFilterButtonClick();
	}
	
	@Override
	protected void modeChanged(Mode prevMode, Mode curMode) {
		update();
	}
	
	public void update() {
		// Resuming with the same mode keeps the current adapter and listener rather than building
		// new ones.
		if(prevMode != getAppMode()) {
			prevMode = getAppMode();
			mode = ModeOnListSelector.getModeOnList(this, getAppMode());
			mode.configure();
			adapter = mode.getAdapter();
			lv.setAdapter(adapter);
			onItemClickListener = mode.getOnItemClickListener();
			lv.setOnItemClickListener(onItemClickListener);
			showAd();
		}
	}

	/**
	 * Only PLACES and ROUTES have an ad; any other mode shows none.
	 */
	private void showAd() {
		if(prevMode == Mode.PLACES) {
			FreeAdDialog.show(this, FreeAdDialogFactory.AdType.PLACES);
		}
		if(prevMode == Mode.ROUTES) {
			FreeAdDialog.show(this, FreeAdDialogFactory.AdType.ROUTES);
		}
	}
}
