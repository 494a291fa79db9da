/*
 * Gives every screen a shared frame: onCreate first calls configure, where a subclass records its
 * content layout and top-button visibility. It then builds the base layout around that content,
 * wires the top buttons, bottom panel and popup menu, and only then calls the onCreated hook. The
 * current mode lives in the shared ApplicationState rather than in the activity. Bottom-panel
 * buttons go through selectMode, which stores the new mode and refreshes the selection and title.
 * Back presses ask for confirmation before finishing.
 */
package net.brivibex.tourguide.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.analytics.tracking.android.TrackedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.AboutActivity;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.SearchActivity;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.db.DataUpdate;
import net.brivibex.tourguide.i18n.I18n;
import net.brivibex.tourguide.info.GeneralInfoDialogFactory;

/**
 * Base Activity class. Configures base layout and handles application modes.
 */
public abstract class BaseActivity extends TrackedActivity implements PopupMenu.OnMenuItemClickListener {

	
	/**
	 * Main thread handler.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	
	private final Logger log = Logger.getLogger(getClass());
	
	/**
	 * Constant with all modes and corresponding resource identifications. 
	 */
	private static Map<Integer, Mode> MODES = new HashMap<Integer, Mode> () {
		{ 
			// Only these three ids map to modes, so selectMode rejects any other view, and
			// updateBottomPanel highlights no button while the mode is MAP, INFO or MENU.
			put(R.id.choose_objects, Mode.PLACES); 
			put(R.id.choose_routes, Mode.ROUTES); 
			put(R.id.choose_search, Mode.SEARCH);
		}
	};
	
	/**
	 * Application popup menu.
	 */
	private PopupMenu menu;
	
	/**
	 * List button.
	 */
	private Button listButton;
	/** Filter button. */
	private Button filterButton;
	/** On map button. */
	private Button onmapButton;
	
	/**
	 * Flags are kept apart from the buttons so that setters called in configure, before the views
	 * exist, still take effect when initTopPanel runs.
	 */
	private boolean listButtonVisible;
	private boolean filterButtonVisible;
	private boolean onmapButtonVisible;
	
	/**
	 * Content view resource id.
	 */
	private int contentResId;
	
	/**
	 * Bottom panel buttons.
	 */
	private List<Button> bottomPanel;
	
	/**
	 * Main title text field.
	 */
	private TextView mainTitle;
	/**
	 * An explicit title set here takes precedence; while it is empty, updateMainTitle falls back
	 * to the current mode's title resource.
	 */
	private String title;	
	
	/**
	 * Runs before any view is built, so subclasses should only record settings here, such as
	 * setContentView(int) and the button visibility setters.
	 */
	protected abstract void configure(final Bundle savedInstanceState);
	
	/**
	 * The handler is static and bound to the main looper, so every instance shares it and posted
	 * work runs on the UI thread.
	 */
	public Handler getHandler() {
		return handler;
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the base layout is installed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		configure(savedInstanceState);
		
		final LayoutInflater inflater = getLayoutInflater();
		final ViewGroup baseLayout = (ViewGroup) inflater.inflate(R.layout.base, null);
		final ViewGroup contentView = (ViewGroup) baseLayout.findViewById(R.id.content);
		// If configure never set a layout, contentResId stays 0 and the content area is left
		// empty.
		if (contentResId != 0) {
			final View v = inflater.inflate(contentResId, null);
			contentView.addView(v);
		}
		// This calls the View overload, not the overridden int version, so it actually installs
		// the base layout.
		setContentView(baseLayout);
		// The menu needs its anchor view and the panels need their buttons, which exist only after
		// setContentView; onCreated runs last so subclasses see a fully wired screen.
		initMenu();
		initTopPanel();
		initBottomPanel();
		onCreated(savedInstanceState);
	}
	
	/**
	 * Initializes top panel.
	 */
	private void initTopPanel() {
		mainTitle = (TextView) findViewById(R.id.title);
		
		listButton = (Button) findViewById(R.id.list_button);
		listButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onListButtonClick();
			}
		});
		listButton.setVisibility(listButtonVisible ? View.VISIBLE : View.GONE);
		
		filterButton = (Button) findViewById(R.id.filter_button);
		filterButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onFilterButtonClick();
			}
		});
		filterButton.setVisibility(filterButtonVisible ? View.VISIBLE : View.GONE);
		
		onmapButton = (Button) findViewById(R.id.onmap_button);
		onmapButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onOnmapButtonClick();
			}
		});
		onmapButton.setVisibility(onmapButtonVisible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * on map button click.
	 */
	protected void onOnmapButtonClick() {
	}

	protected void onListButtonClick() {
	}
	
	protected void onFilterButtonClick() {
	}
	
	/**
	 * Before initTopPanel has run, only the flag is stored; afterwards the button is also updated
	 * at once.
	 */
	public void setListButtonVisible(boolean listButtonVisible) {
		this.listButtonVisible = listButtonVisible;
		if (listButton != null) {
			listButton.setVisibility(listButtonVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	public void setFilterButtonVisible(boolean filterButtonVisible) {
		this.filterButtonVisible = filterButtonVisible;
		if (filterButton != null) {
			filterButton.setVisibility(filterButtonVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	public void setOnmapButtonVisible(boolean onmapButtonVisible) {
		this.onmapButtonVisible = onmapButtonVisible;
		if (onmapButton != null) {
			onmapButton.setVisibility(onmapButtonVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	
	/**
	 * Initializes bottom panel.
	 */
	private void initBottomPanel() {
		// These mode buttons are collected only so updateBottomPanel can clear their selection; no
		// click listener is set on them here.
		int[] ids = new int[] {R.id.choose_objects, R.id.choose_routes, R.id.choose_search};
		bottomPanel = new ArrayList<Button>();
		for (int id : ids) {
			bottomPanel.add((Button) findViewById(id));
		}
		final Button infoButton = (Button) findViewById(R.id.choose_info);
		infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Each click builds a fresh dialog, with paddings of 10, 30, 10 and 30.
				 new GeneralInfoDialogFactory(BaseActivity.this, new Paddings(10, 30, 10, 30)).newInfoDialog().show();
			}
		});
		final Button menuButton = (Button) findViewById(R.id.choose_menu);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menu != null) {
					menu.show();
				}
			}
		});
	}
	
	/**
	 * Initializes application menu.
	 */
	private void initMenu() {
		// Builds the menu once per activity instance; the item ids 1 and 2 must match the cases in
		// onMenuItemClick.
		if (menu == null) {
			menu = new PopupMenu(this, findViewById(R.id.choose_menu));
			menu.getMenu().add(0, 1, 0, R.string.start_data_update);
			menu.getMenu().add(0, 2, 0, R.string.show_about);
			menu.setOnMenuItemClickListener(this);
		}
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// True is returned only for the two known items; any other id returns false to signal that
		// it was not handled.
		boolean result = true;
		final int itemId = item.getItemId();
		switch (itemId) {
		case 1: // start_update menu
			startService(new Intent(this, DataUpdate.class));
			break;
		case 2: // show_about
			startActivity(new Intent(this, AboutActivity.class));
			break;
		default:
			result = false;
		}
		return result;
	}

	/**
	 * Selects mode when bottom panel buttons pressed.
	 * @param v
	 */
	public void selectMode(final View v) {
		// Throws for views that are not Buttons and for ids missing from MODES.
		if (!(v instanceof Button)) {
			throw new RuntimeException("View is not a Button instance.");
		}
		final int id = v.getId();
		final Mode prevMode = getAppMode();
		final Mode selectedMode = MODES.get(id);
		if (selectedMode == null) {
			throw new RuntimeException("selected mode can't be null!!!");
		}
		// Reselecting the current mode does nothing, not even a refresh.
		if (selectedMode != getAppMode()) {
			// The mode is stored first because updateBottomPanel and updateMainTitle read it back
			// through getAppMode.
			getAppState().setMode(selectedMode);
			updateBottomPanel();
			updateMainTitle();
			// For example, PLACES to ROUTES calls modeChanged(PLACES, ROUTES), while PLACES to
			// SEARCH only starts SearchActivity; the shared mode still becomes SEARCH.
			if (selectedMode == Mode.SEARCH) {
				startActivity(new Intent(BaseActivity.this, SearchActivity.class));
			}else{
				modeChanged(prevMode, selectedMode);
			}
		}
	}
	
	protected void modeChanged(final Mode prevMode, final Mode curMode) {}
	
	private void updateMainTitle() {
		if (TextUtils.isEmpty(title)) {
			final Mode mode = getAppMode();
			final int modeTitleResId = mode.getTitleResId();
			if (modeTitleResId != 0) {
				mainTitle.setText(modeTitleResId);
			}else{
				// A mode with no title resource stores an empty title, so later calls keep falling
				// back to the mode title.
				setMainTitle("");
			}
		}else{
			mainTitle.setText(this.title);
		}
	}

	/**
	 * Activity life cycle methods.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The mode is held outside this activity and another screen may have changed it, so the
		// panel and title are refreshed on every resume.
		updateBottomPanel();
		updateMainTitle();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Updates bottom panel with button selection status.
	 */
	protected void updateBottomPanel() {
		// Clears all selections and then selects the button whose mode matches; bottomPanel is
		// filled in onCreate, so this must not run earlier.
		for (Button button : bottomPanel) {
			button.setSelected(false);
		}
		final Mode selectedMode = getAppMode();
		for (Map.Entry<Integer, Mode> ent : MODES.entrySet()) {
			if (ent.getValue() == selectedMode) {
				findViewById(ent.getKey()).setSelected(true);
			}
		}
	}
	
	/**
	 * Sets main title by string resource.
	 * @param titleId
	 */
	public void setMainTitle(final int titleId) {
		setMainTitle(getString(titleId));
	}
	
	/**
	 * Sets main title by string
	 * @param title
	 */
	public void setMainTitle(final String title) {
		// The title is stored even when the view does not exist yet, and updateMainTitle applies
		// it later.
		this.title = title;
		if (mainTitle != null) {
			mainTitle.setText(this.title);
		}
	}
	
	/**
	 * Remember content view resource id to display later.
	 */
	@Override
	public void setContentView(final int contentResId) {
		// This only records the id; onCreate inflates it into the base layout, so calling it after
		// onCreate does not change the screen.
		this.contentResId = contentResId;
	}
	
	/**
	 * Returns application state.
	 */
	public ApplicationState getAppState() {
		return ApplicationState.getState();
	}
	
	/**
	 * Returns current application mode.
	 */
	protected Mode getAppMode() {
		return getAppState().getMode();
	}
	
	protected void onCreated(final Bundle savedInstanceState) {
	}
	
	@Override
	public void onBackPressed() {
		// Back never finishes the activity directly: Cancel just dismisses the dialog, and Exit
		// calls finish.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(I18n.getString(R.string.EXIT));
		builder.setMessage(I18n.getString(R.string.exit_confirmation));
		builder.setNegativeButton(I18n.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setPositiveButton(I18n.getString(R.string.exit), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BaseActivity.this.finish();
			}
		});
		builder.create().show();
	}
}
