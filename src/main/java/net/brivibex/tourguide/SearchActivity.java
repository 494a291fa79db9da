/*
 * Screen that runs a text search over places and routes and lists the hits. configure sets the
 * layout and hides the panel buttons. onCreated wires the list, adapter and query box. onClick
 * checks the query, runs the searcher inside a ProgressTask, then posts the outcome through
 * getHandler(), which either refreshes the adapter or shows a toast. The query and results are
 * static, so a newly created screen shows the last search again.
 */
package net.brivibex.tourguide;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.brivibex.tourguide.application.ProgressTask;
import net.brivibex.tourguide.base.BaseActivity;
import net.brivibex.tourguide.base.Mode;
import net.brivibex.tourguide.base.Paddings;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.Route;
import net.brivibex.tourguide.search.SearchInputView;
import net.brivibex.tourguide.search.SearchResultItem;
import net.brivibex.tourguide.search.SearchResultsAdapter;
import net.brivibex.tourguide.ui.PlaceInfoDialogFactory;
import net.brivibex.tourguide.util.DisplayUtils;

public class SearchActivity extends BaseActivity implements OnClickListener {

	private ListView resultsList;
	private SearchResultsAdapter adapter;
	private Button searchButton;
	private SearchInputView searchQuery;
	/**
	 * Static, so every instance of this screen shares the last results and query; onCreated hands
	 * this list to a new adapter.
	 */
	private static List<SearchResultItem> results = new ArrayList<SearchResultItem>();
	private static String query;

	@Override
	protected void configure(Bundle savedInstanceState) {
		setContentView(R.layout.search);
		setMainTitle(R.string.search_title);
		setListButtonVisible(false);
		setOnmapButtonVisible(false);
		setFilterButtonVisible(false);
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {
		resultsList = (ListView) findViewById(R.id.search_results_list);
		resultsList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The row's tag picks the action: a Place opens an info dialog in place, a Route
				// becomes the selected route and opens the map. The header and footer spacers
				// carry no tag, so tapping them does nothing.
				if (view.getTag() instanceof Place) {
					getAppState().setMode(Mode.PLACES);
					Place place = (Place) view.getTag();
					PlaceInfoDialogFactory dialogFactory = new PlaceInfoDialogFactory(
							SearchActivity.this, new Paddings(10, 30, 10, 30));
					Dialog dialog = dialogFactory.newInfoDialog(place);
					dialog.show();
				} else if (view.getTag() instanceof Route) {
					getAppState().setMode(Mode.ROUTES);
					getAppState().setSelectedRoute((Route) view.getTag());
					startActivity(new Intent(SearchActivity.this,
							MapActivity.class));
				}

			}
		});
		// Two 2dp spacer rows frame the results. They are added before setAdapter, which older
		// Android versions require for header and footer views.
		View headerView = new View(this);
		headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtils.dpToPx(2)));
		resultsList.addHeaderView(headerView);
		View footerView = new View(this);
		footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtils.dpToPx(2)));
		resultsList.addFooterView(footerView);
		adapter = new SearchResultsAdapter(this);
		adapter.setResults(results);
		resultsList.setAdapter(adapter);
		searchButton = (Button) findViewById(R.id.search_execute_button);
		searchButton.setOnClickListener(this);
		searchQuery = (SearchInputView) findViewById(R.id.search_query);
		// Restores the previous query text so it matches the restored results.
		if (!TextUtils.isEmpty(query)) {
			searchQuery.setText(query);
		}
		searchQuery.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard's search key takes the same path as the button. Returning false
				// leaves the editor's default handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchButton.performClick();
				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// The query is stored before it is checked, so the static copy always holds the last
		// submitted text, even an empty one.
		query = searchQuery.getText().toString();
		if (TextUtils.isEmpty(query)) {
			Toast toast = Toast.makeText(this, R.string.empty_search_query_warn,
					Toast.LENGTH_SHORT);
			// The warning toast is placed just under the top of the input on screen. For example,
			// an input top at y=300px with dpToPx(20)=40 gives an offset of 340.
			int[] location = new int[2];
			searchQuery.getLocationOnScreen(location);
			toast.setGravity(Gravity.TOP, 0,
					location[1] + DisplayUtils.dpToPx(20));
			toast.show();
		} else {
			ProgressTask task = new ProgressTask(this, R.string.search_title,
					R.string.wait_please, new Runnable() {

						@Override
						public void run() {
							// The search result replaces the shared static list. The view updates
							// below are posted through the handler rather than done inside this
							// Runnable.
							results = getAppState().getSearcher().find(query);
							getHandler().post(new Runnable() {

								@Override
								public void run() {
									// Only a non-empty result hides the keyboard and refreshes the
									// list. An empty result leaves the keyboard up and shows the
									// same toast placement as the empty-query warning.
									if (!results.isEmpty()) {
										InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(
												searchQuery.getWindowToken(),
												InputMethodManager.HIDE_NOT_ALWAYS);
										adapter.setResults(results);
										adapter.notifyDataSetChanged();
									} else {
										Toast toast = Toast.makeText(
												SearchActivity.this,
												R.string.zero_results_found,
												Toast.LENGTH_SHORT);
										int[] location = new int[2];
										searchQuery.getLocationOnScreen(location);
										toast.setGravity(Gravity.TOP, 0,
												location[1]
														+ DisplayUtils
																.dpToPx(20));
										toast.show();
									}
								}

							});

						}
					});
			task.execute();
		}
	}

	@Override
	protected void modeChanged(Mode prevMode, Mode curMode) {
		// Any mode switch from this screen opens the map screen.
		startActivity(new Intent(this, MapActivity.class));
	}

}
