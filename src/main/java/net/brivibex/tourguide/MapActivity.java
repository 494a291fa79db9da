/*
 * Main map screen: draws filtered places as markers in PLACES mode and route details in ROUTES
 * mode, using GoogleMapHelper for map work and RouteDetailsOnMap for the route panel. The list and
 * filter buttons branch on the app mode, opening ListActivity or a place filter dialog for places,
 * and the route panel's list or filter for routes. On the first resume in the process, two handler
 * tasks wait for the assets-database flag, then enable every place type, redraw markers and start
 * the DataUpdate service. Marker drawing reads the selected places and a one-shot center place
 * from shared ApplicationState.
 */
package net.brivibex.tourguide;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;
import java.util.Map;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.ad.FreeAdDialog;
import net.brivibex.tourguide.ad.FreeAdDialogFactory;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.base.BaseActivity;
import net.brivibex.tourguide.base.DialogResult;
import net.brivibex.tourguide.base.DialogResultStatus;
import net.brivibex.tourguide.base.Mode;
import net.brivibex.tourguide.base.OnDialogResultListener;
import net.brivibex.tourguide.base.Paddings;
import net.brivibex.tourguide.constant.Constants;
import net.brivibex.tourguide.db.DataUpdate;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.PlaceTypes;
import net.brivibex.tourguide.db.entity.Route;
import net.brivibex.tourguide.filter.PlaceFilterDialogFactory;
import net.brivibex.tourguide.map.GoogleMapHelper;
import net.brivibex.tourguide.map.OnInfoWindowClickListenerAdapter;
import net.brivibex.tourguide.mode.RouteDetailsOnMap;
import net.brivibex.tourguide.ui.PlaceInfoDialogFactory;
import net.brivibex.tourguide.util.PreferenceStore;

public class MapActivity extends BaseActivity {
	
	private GoogleMapHelper mapHelper;
	private Logger log = Logger.getLogger(getClass());
	private RouteDetailsOnMap routesMode;
	/**
	 * Static, so the first-start work runs once per process rather than once per activity
	 * instance.
	 */
	private static boolean FIRST_START = true;
	
	@Override
	protected void configure(Bundle savedInstanceState) {
		setContentView(R.layout.map);
		setListButtonVisible(true);
		setFilterButtonVisible(true);
	}
	
	@SuppressWarnings("incomplete-switch")
	@Override
	protected void onCreated(Bundle savedInstanceState) {
		MapFragment mapFragment = (MapFragment)getFragmentManager().findFragmentById(R.id.map);
		GoogleMap map = mapFragment.getMap();

		mapHelper = new GoogleMapHelper(map, this);
		mapHelper.init();

		mapHelper.setMapType(Constants.START_MAP_TYPE);
		mapHelper.moveToZoom(Constants.START_COORDS, Constants.START_ZOOM);

		// set onInfoWindowListener (click on info window)
		mapHelper.setOnInfoWindowClickListener(new OnInfoWindowClickListenerAdapter() {
			@Override
			public void onClick(Marker marker, Place place) {
				log.verbose(String.format("### click on place '%s'", place.getName()));
				
				PlaceInfoDialogFactory factory = new PlaceInfoDialogFactory(MapActivity.this, new Paddings(10, 30, 10, 30));
				Dialog dialog = factory.newInfoDialog(place);
				dialog.show();
			}
		});

		mapHelper.initZoomButtons((Button)findViewById(R.id.zoom_plus), (Button)findViewById(R.id.zoom_minus));
		mapHelper.initMapTypeChooser((Button)findViewById(R.id.change_map_type));
		
		mapHelper.enableDebug();

		initRoutesMode();
	}

	private void initRoutesMode() {
		// The route panel is inflated without a parent, added to the content container, then
		// hidden so the screen starts without it.
		View v = getLayoutInflater().inflate(R.layout.route_details, null);
		ViewGroup content = (ViewGroup)findViewById(R.id.content);
		content.addView(v);
		routesMode = new RouteDetailsOnMap(this, mapHelper);
		routesMode.hide();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		if(FIRST_START) {
			// Cleared before posting, so later resumes do not queue the waiting tasks again.
			FIRST_START = false;
			// Posted work runs after this onResume has already drawn the current places. While the
			// database-init flag is false, it posts itself again every 100 ms.
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					PreferenceStore prefs = PreferenceStore.instance(MapActivity.this);
					if(!prefs.isDatabaseFromAssetsInited()) {
						getHandler().postDelayed(this, 100);
						return;
					}
					// включаем все типы мест в фильтре
					for (Map.Entry<PlaceTypes.PlaceType, Boolean> entry : ApplicationState.getState().getPlacesTypesFilter().entrySet()) {
						// setValue writes straight into the shared filter map, switching every
						// place type on.
						entry.setValue(true);
					}
					// Recomputes the selected places from the widened filter before the map is
					// cleared and redrawn.
					ApplicationState.getState().filterPlacesList();
					mapHelper.clear();
					markPlacesOnMap();
				}
			});
			// Both runnables go to the same handler in order and both wait for the database, so the
			// update service does not start before the database is in place.
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					if(!PreferenceStore.instance(MapActivity.this).isDatabaseFromAssetsInited()) {
						getHandler().postDelayed(this, 100);
						return;
					}
					startService(new Intent(MapActivity.this, DataUpdate.class));
				}
			});
		}

		// The map is cleared on each resume and redrawn for the mode; in ROUTES mode with no
		// selected route, only the route panel is activated.
		mapHelper.clear();
		switch (getAppMode()) {
			case PLACES : {
				routesMode.hide();
				markPlacesOnMap();
				break;
			}
			case ROUTES : {
				routesMode.activate();
				Route selectedRoute = getAppState().getSelectedRoute();
				if (selectedRoute != null) {
					routesMode.showRouteDetails(selectedRoute);
				}
				break;
			}
		}
	}

	@Override
	protected void modeChanged(Mode prevMode, Mode curMode) {
		mapHelper.clear();
		// Any mode other than ROUTES is handled as places.
		if (curMode == Mode.ROUTES) {
			routesMode.activate();
			Route selectedRoute = getAppState().getSelectedRoute();
			if (selectedRoute != null) {
				routesMode.showRouteDetails(selectedRoute);
			}
		}
		else {
			routesMode.hide();
			markPlacesOnMap();
		}
	}
	
	private void markPlacesOnMap() {
		mapHelper.clearMarkers();
		List<Place> selectedPlaces = getAppState().getSelectedPlaces();
		// With no places the markers stay cleared and any pending center place is kept for a later
		// redraw.
		if (selectedPlaces == null || selectedPlaces.isEmpty()) {
			return;
		}
		mapHelper.markPlaces(selectedPlaces);
    	Place centerPlace = ApplicationState.getState().getCenterPlace();
    	if (centerPlace != null) {
    		// Zooms to level 11 on the center place and shows its title, then clears it so the
    		// jump happens once and later redraws keep the user's view.
    		mapHelper.moveToZoom(new LatLng(centerPlace.getLatitude(), centerPlace.getLongitude()), 11f);
    		mapHelper.showTitleForPlace(centerPlace);
    		ApplicationState.getState().setCenterPlace(null);
    	}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Only a successful result for the place types filter redraws markers. Other results are
			// ignored.
			if (requestCode == Constants.PLACE_TYPES_FILTER) {
				markPlacesOnMap();
				return;
			}
		}
	}

	@Override
	protected void onListButtonClick() {
		switch (getAppMode()) {
			case PLACES : {
				// Places open a separate list screen, while routes show their list inside this
				// activity's panel.
				startActivity(new Intent(this, ListActivity.class));
				break;
			}
			case ROUTES : {
				routesMode.showList();
				break;			
			}
		}
	}

	@Override
	protected void onFilterButtonClick() {
		switch (getAppMode()) {
			case PLACES : {
				Paddings pads = new Paddings(10, 50, 10, 70);
				PlaceFilterDialogFactory factory = new PlaceFilterDialogFactory(this, pads);
				Dialog placesFilterDialog = factory.createDialog(new OnDialogResultListener() {
					@Override
					public void onResult(DialogResultStatus status, DialogResult result) {
						if (status == DialogResultStatus.OK) {
							getAppState().filterPlacesList();
							// The marker redraw is posted to the handler, so it runs after this
							// dialog callback returns.
							getHandler().post(new Runnable() {
								@Override
								public void run() {
									markPlacesOnMap();
								}
							});
						}
					}
				});
				placesFilterDialog.show();
				break;
			}
			case ROUTES : {
				routesMode.showFilter();
				// Opening the routes filter also shows the free-version routes ad.
				FreeAdDialog.show(this, FreeAdDialogFactory.AdType.ROUTES);
				break;
			}
		}
	}
}
