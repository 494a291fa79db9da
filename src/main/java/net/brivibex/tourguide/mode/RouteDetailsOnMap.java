/*
 * Runs the route details panel over the map: for a chosen route it loads the route's ordered
 * groups of points and transfers from application state, splits them into days, builds one button
 * per day and shows the chosen day's objects in a list while marking that day's points on the map.
 * A background thread also builds the whole route path, and the map draws it a short time later
 * through the activity handler. The list click handler and the day buttons share the selection
 * fields; a day change clears them. showRouteDetails must run before any day is selected, because
 * routeObjects, routeDays and the day buttons are only built there.
 */
package net.brivibex.tourguide.mode;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brivibex.log.Logger;
import net.brivibex.tourguide.ListActivity;
import net.brivibex.tourguide.MapActivity;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.base.DialogResult;
import net.brivibex.tourguide.base.DialogResultStatus;
import net.brivibex.tourguide.base.OnDialogResultListener;
import net.brivibex.tourguide.base.Paddings;
import net.brivibex.tourguide.db.entity.Point;
import net.brivibex.tourguide.db.entity.Route;
import net.brivibex.tourguide.db.entity.RoutesFilter;
import net.brivibex.tourguide.db.entity.Transfer;
import net.brivibex.tourguide.filter.RoutesFilterDialogFactory;
import net.brivibex.tourguide.i18n.I18n;
import net.brivibex.tourguide.list.ObjectHandler;
import net.brivibex.tourguide.list.ObjectHandlerType;
import net.brivibex.tourguide.list.RouteObjectsAdapter;
import net.brivibex.tourguide.map.GoogleMapHelper;
import net.brivibex.tourguide.util.DisplayUtils;

public class RouteDetailsOnMap {

    private MapActivity context;
    private GoogleMapHelper mapHelper;
    private View mapView;
    private Logger log = Logger.getLogger(getClass());
    private View routeDetails;
    private View routeDetailsActivePart;
    private Button showHideRouteDetails;
    private RouteObjectsAdapter adapter;
    /**
     * Route groups keyed by ordinal from 0 to size-1; each list holds a Point, and when it has a
     * second element defineRouteDays casts that element to Transfer.
     */
    private Map<Integer, List<Object>> routeObjects;
    private ListView routeObjectsLV;
    /**
     * Built by defineRouteDays, keyed by day number starting at 1; each value joins the groups
     * that fall on that day.
     */
    private Map<Integer, List<Object>> routeDays;
    private LinearLayout dayChooser;
    /**
     * Filled by initDayChooser in day order, so the button for day d sits at index d-1.
     */
    private List<Button> dayChooserButtons = new ArrayList<Button>();
    private TextView routeTitle;
    private View zoomControl;
    /**
     * Starts true; hide() sets it to false and activate() sets it back, so each acts only once per
     * switch.
     */
    private boolean activated = true;
    //selected point state
    private ObjectHandler selectedObjectHandler;
    /**
     * Row view that has the selected background, kept so it can be reset when another row is
     * clicked or the day changes.
     */
    private View selectedView;

    /**
     * Looks up views with findViewById, so it must run after the activity's layout has been set.
     */
    public RouteDetailsOnMap(MapActivity context, GoogleMapHelper mapHelper) {
        this.context = context;
        this.mapHelper = mapHelper;
        MapFragment mapFragment = (MapFragment) context.getFragmentManager().findFragmentById(R.id.map);
        mapView = mapFragment.getView();
        showHideRouteDetails = (Button) context.findViewById(R.id.show_hide_route_details);
        routeDetails = context.findViewById(R.id.route_details);
        // Top padding is a quarter of the screen height, e.g. 480 px on a 1920 px tall display.
        routeDetails.setPadding(0, DisplayUtils.getHeightPx() / 4, 0, 0);
        routeDetailsActivePart = context.findViewById(R.id.route_details_active_part);
        routeObjectsLV = (ListView) context.findViewById(R.id.route_objects);
        adapter = new RouteObjectsAdapter(context);
        //as header and footer for list view add padding
        View view = new View(context);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(1)));
        routeObjectsLV.addHeaderView(view);
        view = new View(context);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(1)));
        routeObjectsLV.addFooterView(view);
        //set adapter
        routeObjectsLV.setAdapter(adapter);
        routeObjectsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The cast relies on each row's tag being an ObjectHandler; only POINT rows react
                // to a click.
                ObjectHandler oh = (ObjectHandler) view.getTag();
                //selecting view
                if (oh.getType() == ObjectHandlerType.POINT) {
                    Point point = (Point) oh.getValue();
                    // Coordinates are narrowed to float before the LatLng is built, as everywhere
                    // else in this class.
                    LatLng pointCoords = new LatLng(point.getLatitude().floatValue(), point.getLongitude().floatValue());
                    moveTo(pointCoords);
                    //handle selected objects
                    oh.setSelected(true);
                    // Clicking the same handler again changes nothing; a different one takes over
                    // and the old one is cleared, so at most one handler stays selected.
                    if (!oh.equals(selectedObjectHandler)) {
                        if (selectedObjectHandler != null) {
                            selectedObjectHandler.setSelected(false);
                        }
                        selectedObjectHandler = oh;
                    }
                    //handle view selection
                    if (selectedView == null) {
                        selectedView = view;
                    } else if (selectedView != view) {
                        deselectView(selectedView);
                        selectedView = view;
                    }
                    selectView(view);
                }
            }
        });
        dayChooser = (LinearLayout) context.findViewById(R.id.day_chooser);
        routeTitle = (TextView) context.findViewById(R.id.route_title);
        zoomControl = context.findViewById(R.id.zoom_controll);
    }

    private void selectView(View view) {
        view.setBackgroundResource(R.drawable.place_list_item_selected_background);
    }

    private void deselectView(View view) {
        view.setBackgroundResource(R.drawable.place_list_item_background);
    }

    /**
     * Hides both the toggle button and the panel; activate() does not show them again.
     */
    public void hide() {
        if (activated) {
            showHideRouteDetails.setVisibility(View.GONE);
            routeDetails.setVisibility(View.GONE);
            activated = false;
        }
    }

    @SuppressWarnings("unused")
    private void moveZoomControlToRightCenter() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.setMargins(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10));
        zoomControl.setLayoutParams(params);
    }

    @SuppressWarnings("unused")
    private void moveZoomControlToRightTop() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.setMargins(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10));
        zoomControl.setLayoutParams(params);
    }

    /**
     * Throws on a null route. Each step needs the one before it: routeObjects feeds
     * defineRouteDays, and the day buttons must exist before selectDay(1) marks one of them.
     */
    public void showRouteDetails(Route selectedRoute) {
        if (selectedRoute == null) {
            throw new RuntimeException("selected route is null");
        }
        routeTitle.setText(selectedRoute.getName());
        log.debug("selected route = " + selectedRoute.getId());
        //get objects list
        routeObjects = ApplicationState.getState().getRoutes().getPointTransferList(selectedRoute);
        //create days list
        routeDays = defineRouteDays();
        log.debug("days count = " + routeDays.size());
        //init day chooser
        initDayChooser(routeDays.size(), new DaySelectedListener() {
            @Override
            public void select(int day) {
                log.debug("day selected = " + day);
                selectDay(day);
            }
        });
        // Each call sets a new listener whose own flag starts as visible. Each click hides or
        // shows only the active part of the panel and flips the button's selected state, so the
        // button itself stays on screen.
        showHideRouteDetails.setOnClickListener(new View.OnClickListener() {
            private boolean visible = true;

            @Override
            public void onClick(View v) {
                if (visible) {
                    routeDetailsActivePart.setVisibility(View.GONE);
                    v.setSelected(true);
                } else {
                    v.setSelected(false);
                    routeDetailsActivePart.setVisibility(View.VISIBLE);
                }
                visible = !visible;
            }
        });
        //mark places on routes
        selectDay(1);
        // Builds the path off the UI thread from the first Point of each group, in ordinal order;
        // a group without a Point adds nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //render path
                final List<LatLng> routePath = new ArrayList<LatLng>();
                for (int i = 0; i < routeObjects.size(); i++) {
                    List<Object> list = routeObjects.get(i);
                    Point point = null;
                    for (Object obj : list) {
                        if (obj instanceof Point) {
                            point = (Point) obj;
                            break;
                        }
                    }
                    if (point != null) {
                        routePath.add(new LatLng(point.getLatitude().floatValue(), point.getLongitude().floatValue()));
                    }
                }
                //wait then ui will be draw
                context.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mapHelper.showPath(routePath);
                        //move to first point
                        LatLng startRoute = routePath.get(0);
                        moveTo(startRoute);
                    }
                }, 500l);
            }
        }).start();
        //make visible
        showHideRouteDetails.setVisibility(View.VISIBLE);
        routeDetails.setVisibility(View.VISIBLE);
    }

    public void activate() {
        if (!activated) {
            context.setFilterButtonVisible(true);
            context.setOnmapButtonVisible(false);
            activated = true;
        }
    }

    /**
     * With the panel hidden the point is centred at zoom 11. With the panel shown the point is
     * centred first, then the camera is re-centred on the screen point (map centre x, half the
     * screen height plus yOffset). This moves the view down by yOffset pixels, so the point is
     * drawn that far above the centre. For example, with the map at y 0 and the title at y 480,
     * yOffset is 240.
     */
    private void moveTo(LatLng gCoord) {
        LatLng coords = null;
        if (routeDetails.getVisibility() != View.VISIBLE) {
            coords = gCoord;
            mapHelper.moveToZoom(coords, 11);
        } else if (routeDetails.getVisibility() == View.VISIBLE) {
            //get active part of screen
            int yOffset = (int) ((routeTitle.getY() - mapView.getY()) / 2);
            int xOffset = (int) (((float) DisplayUtils.getWidthPx() - mapView.getX()) / 2);
            mapHelper.moveToZoom(gCoord, 11);
            Projection projection = mapHelper.getMap().getProjection();
            coords = projection.fromScreenLocation(new android.graphics.Point(xOffset, (DisplayUtils.getHeightPx() / 2) + yOffset));
            mapHelper.centerOn(coords);
        }
    }

    /**
     * Adds each group in ordinal order to the current day. A group with only one element ends the
     * day, and so does a group whose Transfer is overnight. For example, groups [P0,T0], [P1,T1
     * overnight] and [P2] give day 1 = P0,T0,P1,T1 and day 2 = P2. Day lists are created only when
     * a group is added, so the increment after the last group leaves no empty day.
     */
    private Map<Integer, List<Object>> defineRouteDays() {
        Map<Integer, List<Object>> days = new HashMap<Integer, List<Object>>();
        int curDay = 1;
        int ordinals = routeObjects.size();
        for (int ordinal = 0; ordinal < ordinals; ordinal++) {
            //get day points
            List<Object> dayPoints = days.get(curDay);
            if (dayPoints == null) {
                dayPoints = new ArrayList<Object>();
                days.put(curDay, dayPoints);
            }
            //read object from routes
            List<Object> pointTransfer = routeObjects.get(ordinal);
            //add object to current day
            dayPoints.addAll(pointTransfer);
            //define for next day that need to increment current day
            if (pointTransfer.size() == 1) {
                ++curDay;
            } else {
                Transfer transfer = (Transfer) pointTransfer.get(1);
                if (transfer.isOvernight()) {
                    ++curDay;
                }
            }
        }
        return days;
    }

    @SuppressLint("NewApi")
    private void selectDay(int day) {
        // routeDays.get(day) must not be null here, so day has to be one of the keys that
        // defineRouteDays created.
        log.debug(String.format("day = '%s' ; objects = '%s'", day, routeDays.get(day).size()));
        //select button
        //clear state
        for (Button button : dayChooserButtons) {
            button.setSelected(false);
            button.setTextColor(context.getResources().getColor(R.color.day_chooser_font_color));
        }
        dayChooserButtons.get(day - 1).setSelected(true);
        dayChooserButtons.get(day - 1).setTextColor(Color.WHITE);
        final List<Object> objects = routeDays.get(day);
        adapter.setRouteObjects(objects);
        adapter.notifyDataSetChanged();
        //scroll to start
        routeObjectsLV.smoothScrollToPosition(0);
        // The camera move and the markers are posted to the activity handler, so they run after
        // the current click or setup code returns.
        context.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Point p = findFirstPoint(objects);
                if (p != null) {
                    moveTo(new LatLng(p.getLatitude().floatValue(), p.getLongitude().floatValue()));
                }
                markObjects(objects);
            }
        });
    }

    /**
     * Returns the first Point in list order, or null when the list holds no Point, for example a
     * list of transfers only.
     */
    private Point findFirstPoint(List<Object> objects) {
        Point point = null;
        for (Object object : objects) {
            if (object instanceof Point) {
                point = (Point) object;
                break;
            }
        }
        return point;
    }

    /**
     * Only Points get markers; Transfer entries are skipped.
     */
    private void markObjects(List<Object> objects) {
        List<LatLng> coords = new ArrayList<LatLng>();
        for (Object object : objects) {
            if (object instanceof Point) {
                Point p = (Point) object;
                LatLng coord = new LatLng(p.getLatitude().floatValue(), p.getLongitude().floatValue());
                coords.add(coord);
            }
        }
        mapHelper.markRoutePoints(coords);
    }

    /**
     * One listener serves all buttons. Its last field skips clicks on the day already picked
     * through these buttons. Because last starts as null, the first click on day 1 still reselects
     * it even though showRouteDetails has already shown it.
     */
    private void initDayChooser(int dayCount, final DaySelectedListener listener) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            Integer last;

            @Override
            public void onClick(View v) {
                Integer current = (Integer) v.getTag();
                // A real day change also clears the row selection, because the old row view no
                // longer belongs to the list now shown.
                if (!current.equals(last)) {
                    listener.select(current);
                    last = current;
                    //clear state
                    if (selectedView != null) {
                        deselectView(selectedView);
                        selectedView = null;
                        selectedObjectHandler = null;
                    }
                }
            }
        };
        // Removes the buttons of an earlier route, and clearing the list keeps the button for day
        // d at index d-1.
        dayChooser.removeAllViews();
        dayChooserButtons.clear();
        for (int i = 0; i < dayCount; i++) {
            Button dayButton = new Button(context);
            // The label is the 1-based day number, enlarged by nested big tags, then a line break
            // and the word for "day" in Russian or English.
            dayButton.setText(Html.fromHtml("<big><big><big>" + String.valueOf(i + 1) + "</big></big></big></big>" + "<br/>" + (I18n.isRu() ? "день" : "day")));
            dayButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int leftPad = dayButton.getPaddingLeft();
            int rightPad = dayButton.getPaddingRight();
            int topPad = DisplayUtils.dpToPx(1);
            int bottomPad = DisplayUtils.dpToPx(8);
            dayButton.setPadding(leftPad, topPad, rightPad, bottomPad);
            dayButton.setLineSpacing(0, 0.8f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, DisplayUtils.dpToPx(4), 0);
            //reset to zero
            dayButton.setMinHeight(0);
            dayButton.setMinimumHeight(0);
            dayButton.setMinWidth(0);
            dayButton.setMinimumWidth(0);
            dayButton.setLayoutParams(lp);
            dayButton.setBackgroundResource(R.drawable.button_light);
            // The tag holds the 1-based day number as an Integer, which onClick reads and passes
            // to the listener.
            dayButton.setTag(i + 1);
            dayButton.setTextColor(Color.WHITE);
            dayButton.setOnClickListener(onClickListener);
            dayChooser.addView(dayButton);
            dayChooserButtons.add(dayButton);
        }
        final HorizontalScrollView scrollView = (HorizontalScrollView) context.findViewById(R.id.day_chooser_scroll);
        // An x of 0 scrolls the horizontal strip to the first day.
        scrollView.scrollTo(0, scrollView.getBottom());
    }

    /**
     * The dialog opens with the current filter. On OK the filter is stored and the selected routes
     * are recomputed, then the list activity opens if any routes match, or a toast says none were
     * found. Any other status does nothing.
     */
    public void showFilter() {
        RoutesFilterDialogFactory dialogFactory = new RoutesFilterDialogFactory(context, new Paddings(10, 30, 10, 30));
        Dialog dialog = dialogFactory.newInfoDialog(ApplicationState.getState().getRoutesFilter(), new OnDialogResultListener() {
            @Override
            public void onResult(DialogResultStatus status, DialogResult result) {
                if (status == DialogResultStatus.OK) {
                    RoutesFilter routesFilter = (RoutesFilter) result.getObject();
                    //update filter
                    ApplicationState state = ApplicationState.getState();
                    state.setRoutesFilter(routesFilter);
                    //update lists
                    state.updateRoutesList();
                    log.debug(String.format("found '%s' routes by filter", state.getSelectedRoutes().size()));
                    if (!state.getSelectedRoutes().isEmpty()) {
                        context.startActivity(new Intent(context, ListActivity.class));
                    } else {
                        Toast.makeText(context, context.getString(R.string.msg_found_zero_routes), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the user to the filter first when there are no selected routes yet, whether the list
     * is null or empty.
     */
    public void showList() {
        ApplicationState state = ApplicationState.getState();
        if (state.getSelectedRoutes() == null || state.getSelectedRoutes().isEmpty()) {
            showFilter();
        } else {
            context.startActivity(new Intent(context, ListActivity.class));
        }
    }

    /**
     * Lets the day buttons hand the picked day number to selectDay.
     */
    private static interface DaySelectedListener {

        void select(int day);
    }
}
