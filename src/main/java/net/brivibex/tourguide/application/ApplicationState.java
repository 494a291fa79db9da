/*
 * Holds one process-wide store of UI selections and lazily created database accessors. init
 * creates the instance, and getState returns it. The DAO getters each build their object on the
 * readable database once and then reuse it. filterPlacesList and updateRoutesList run queries
 * through those DAOs and store the results as the current selections.
 */
package net.brivibex.tourguide.application;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.base.Mode;
import net.brivibex.tourguide.db.Images;
import net.brivibex.tourguide.db.KnowledgeBase;
import net.brivibex.tourguide.db.Places;
import net.brivibex.tourguide.db.Routes;
import net.brivibex.tourguide.db.entity.Place;
import net.brivibex.tourguide.db.entity.PlaceTypes;
import net.brivibex.tourguide.db.entity.PlaceTypes.PlaceType;
import net.brivibex.tourguide.db.entity.Route;
import net.brivibex.tourguide.db.entity.RoutesFilter;
import net.brivibex.tourguide.db.entity.RoutesFilterHelper;
import net.brivibex.tourguide.db.sys.DatabaseOpenHelper;
import net.brivibex.tourguide.search.Searcher;
import net.brivibex.tourguide.util.PreferenceStore;

public class ApplicationState {

    /**
     * Replaced on every init call. getState returns null until init has run.
     */
    private static ApplicationState instance;

    private static Logger log = Logger.getLogger(ApplicationState.class);

    private DatabaseOpenHelper databaseOpenHelper;

    /**
     * Only stored here. Other code sets and reads it.
     */
    private boolean dbReady;

    private Mode mode;

    /**
     * init sets every known PlaceType to false, so the filter starts with nothing selected.
     */
    private Map<PlaceType, Boolean> placesTypesFilter = new HashMap<PlaceType, Boolean>();
    private List<Place> selectedPlaces = new ArrayList<Place>();

    private RoutesFilter routesFilter = RoutesFilterHelper.createNewRoutesFilter();
    private List<Route> selectedRoutes = new ArrayList<Route>();
    private Route selectedRoute;

    private Place centerPlace;

    private Context context;
    private Places places;
    private Images images;
    private Routes routes;
    private KnowledgeBase knowledgeBase;
    private Searcher searcher;
    private Geo geo;

    private PreferenceStore prefs;

    public static synchronized ApplicationState getState() {
        return instance;
    }

    /**
     * Must run after PlaceTypes is initialised, because the filter is filled from PLACE_TYPES_MAP.
     */
    public static synchronized void init(Context context) {
        instance = new ApplicationState(context);
        instance.setMode(Mode.PLACES);
        for (PlaceType type : PlaceTypes.PLACE_TYPES_MAP.values()) {
            instance.placesTypesFilter.put(type, false);
        }
    }

    public ApplicationState(Context context) {
        this.context = context;
        databaseOpenHelper = new DatabaseOpenHelper(context);
        prefs = PreferenceStore.instance(context);
    }

    public DatabaseOpenHelper getDatabaseOpenHelper() {
        return databaseOpenHelper;
    }

    public boolean isDbReady() {
        return dbReady;
    }

    public void setDbReady(boolean dbReady) {
        this.dbReady = dbReady;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Map<PlaceType, Boolean> getPlacesTypesFilter() {
        return placesTypesFilter;
    }

    /**
     * The lazy getters are not synchronized. Concurrent first calls can each create their own
     * instance, and the last one assigned is kept.
     */
    public Places getPlaces() {
        if (places == null) {
            places = new Places(databaseOpenHelper.getReadableDatabase());
        }
        return places;
    }

    public Images getImages() {
        if (images == null) {
            images = new Images(
                    databaseOpenHelper.getReadableDatabase()
                    );
        }
        return images;
    }

    public Routes getRoutes() {
        if (routes == null) {
            routes = new Routes(
                    databaseOpenHelper.getReadableDatabase()
                    );
        }
        return routes;
    }

    public KnowledgeBase getKnowledgeBase() {
        if (knowledgeBase == null) {
            knowledgeBase = new KnowledgeBase(databaseOpenHelper.getReadableDatabase());
        }
        return knowledgeBase;
    }

    public Searcher getSearcher() {
        if (searcher == null) {
            searcher = new Searcher(
                    databaseOpenHelper.getReadableDatabase()
                    );
        }
        return searcher;
    }

    /**
     * Keeps only the types mapped to true. For example, {A: true, B: false} queries with [A], and
     * the result replaces selectedPlaces.
     */
    public void filterPlacesList() {
        List<PlaceType> filter = new ArrayList<PlaceType>();
        for (Entry<PlaceType, Boolean> ent : placesTypesFilter.entrySet()) {
            // Unboxing means a null value in the map throws here.
            if (ent.getValue()) {
                filter.add(ent.getKey());
            }
        }

        selectedPlaces = getPlaces().getPlacesByObjectTypes(filter);
    }

    public List<Place> getSelectedPlaces() {
        return selectedPlaces;
    }

    /**
     * Null is replaced with an empty list, so this setter never stores null.
     */
    public void setSelectedPlaces(List<Place> selectedPlaces) {
        if (selectedPlaces == null) {
            this.selectedPlaces = new ArrayList<Place>();
        } else {
            this.selectedPlaces = selectedPlaces;
        }
    }

    public void setCenterPlace(Place place) {
        this.centerPlace = place;
    }

    public Place getCenterPlace() {
        return centerPlace;
    }

    /**
     * Reads the field directly rather than through getRoutesFilter, so it uses whatever
     * setRoutesFilter last stored.
     */
    public void updateRoutesList() {
        selectedRoutes = getRoutes().getRoutesByFilter(routesFilter);
    }

    public RoutesFilter getRoutesFilter() {
        // Recreates a default filter when the field is null, for example after
        // setRoutesFilter(null).
        if (routesFilter == null) {
            routesFilter = RoutesFilterHelper.createNewRoutesFilter();
        }
        return routesFilter;
    }

    public void setRoutesFilter(RoutesFilter filter) {
        routesFilter = filter;
    }

    public List<Route> getSelectedRoutes() {
        return selectedRoutes;
    }

    public void setSelectedRoutes(List<Route> selectedRoutes) {
        if (selectedRoutes == null) {
            this.selectedRoutes = new ArrayList<Route>();
        } else {
            this.selectedRoutes = selectedRoutes;
        }
    }

    public Route getSelectedRoute() {
        return selectedRoute;
    }

    public void setSelectedRoute(Route route) {
        selectedRoute = route;
    }

    public Geo getGeo() {
        if (geo == null) {
            geo = new Geo(context);
        }
        return geo;
    }

    /**
     * Returns null when no last known location is available.
     */
    public Float calcDistanceToPlace(LatLng placeCoords) {
        return getGeo().calcDistance(placeCoords);
    }

    public PreferenceStore getPrefs() {
        return prefs;
    }
}
