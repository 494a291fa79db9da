/*
 * Shows each place type as a square toggle button and keeps each button's checked state in the
 * place-types filter map held by ApplicationState. The first instance created loads that state and
 * the type order from the map's keys into static fields, so every later instance shares the same
 * list, listener and drawable cache. Toggling a button writes straight into the map through the
 * shared listener. selectAll and resetSelection rewrite every entry and then redraw the buttons
 * from the map.
 */
package net.brivibex.tourguide.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.db.entity.PlaceTypes;
import net.brivibex.tourguide.db.entity.PlaceTypes.PlaceType;
import net.brivibex.tourguide.util.DisplayUtils;

public class PlaceTypesFilterAdapter extends BaseAdapter {

	private int size;

	private Context context;

	private Logger log = Logger.getLogger(getClass());

	private static final Map<PlaceType, Drawable> DRAWABLE_CACHE = new HashMap<PlaceTypes.PlaceType, Drawable>();

	private static boolean inited;

	private static ApplicationState state;

	/**
	 * All buttons share this listener. It reads the place type from the button's tag and stores
	 * the new checked state for it, so a button's tag must be set before its state changes.
	 */
	private static CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			PlaceType placetype = (PlaceType) buttonView.getTag();
			state.getPlacesTypesFilter().put(placetype, isChecked);
		}
	};

	private static List<PlaceType> placetypes = new ArrayList<PlaceTypes.PlaceType>();

	public PlaceTypesFilterAdapter(Context context, int columnWidth) {
		this.context = context;
		this.size = columnWidth;

		// Runs once per process. The type order is fixed by the map's key order at that moment.
		if (!inited) {
			state = ApplicationState.getState();
			placetypes = new ArrayList<PlaceTypes.PlaceType>(state.getPlacesTypesFilter().keySet());
			inited = true;
		}
	}

	@Override
	public int getCount() {
		return PlaceTypes.PLACE_TYPES_MAP.size();
	}

	@Override
	public Object getItem(int pos) {
		return placetypes.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		PlaceType placetype = placetypes.get(pos);
		// Lowercases the name and puts each word on its own line, so "Art Gallery" shows as "art"
		// over "gallery".
		String name = placetype.getName().toLowerCase().replace(' ', '\n');
		ToggleButton tb;
		if (convertView == null) {
			tb = new ToggleButton(context);
			tb.setOnCheckedChangeListener(listener);
			tb.setLayoutParams(new AbsListView.LayoutParams(new ViewGroup.LayoutParams(size, size)));
			tb.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			// The 72dp top padding pushes the label below the icon drawn by the background.
			tb.setPadding(0, DisplayUtils.dpToPx(72), 0, 0);
		} else {
			tb = (ToggleButton) convertView;
		}

		log.debug(String.format("type = '%s', on = '%s', off = '%s'", placetype.getName(), placetype.resOn, placetype.resOff));

		Drawable drawable = DRAWABLE_CACHE.get(placetype);
		if (drawable == null) {
			drawable = createStateListDrawable(placetype.resOn, placetype.resOff);
			DRAWABLE_CACHE.put(placetype, drawable);
		}

		tb.setBackground(drawable);

		tb.setTypeface(tb.getTypeface(), Typeface.BOLD);
		tb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tb.setLineSpacing(0, 0.6f);
		tb.setTextColor(Color.BLACK);

		tb.setTextOff(name);
		tb.setTextOn(name);

		// The tag is set before setChecked because setChecked may fire the listener on a recycled
		// button, and that write must go to this type's entry rather than the previous one's.
		tb.setTag(placetype);
		tb.setChecked(state.getPlacesTypesFilter().get(placetype));

		return tb;
	}

	private Drawable createStateListDrawable(String resOn, String resOff) {
		Drawable on;
		Drawable off;
		// Icons are PNG assets under place_filter_icons, named by the type's resource names. A
		// missing asset makes getView fail with a RuntimeException.
		try {
			on = Drawable.createFromStream(context.getAssets().open("place_filter_icons/" + resOn + ".png"), null);
			off = Drawable.createFromStream(context.getAssets().open("place_filter_icons/" + resOff + ".png"), null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		StateListDrawable sld = new StateListDrawable();
		// StateListDrawable uses the first entry whose states all match. So both checked entries
		// come first, pressed-but-unchecked shows the off icon, and the empty set, which matches
		// everything, must stay last.
		sld.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_pressed}, on);
		sld.addState(new int[] {android.R.attr.state_checked}, on);
		sld.addState(new int[] {android.R.attr.state_pressed}, off);
		sld.addState(new int[] {}, off);

		return sld;
	}

	public void selectAll() {
		for (PlaceType placetype : placetypes) {
			state.getPlacesTypesFilter().put(placetype, true);
		}
		this.notifyDataSetChanged();
	}

	public void resetSelection() {
		for (PlaceType placetype : placetypes) {
			state.getPlacesTypesFilter().put(placetype, false);
		}
		this.notifyDataSetChanged();
	}

}
