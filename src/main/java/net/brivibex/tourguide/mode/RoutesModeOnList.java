/*
 * Provides the route list mode for the list activity: it creates its adapter and row click
 * listener once and reuses them. A click stores the route taken from the row's tag as the selected
 * route and opens the map activity. configure shows the filter button, hides the on-map button and
 * opens the filter dialog when the list is empty. Confirming the filter updates application state;
 * if routes match, the adapter is refreshed through the activity handler, and if none match a
 * toast appears and the dialog opens again.
 */
package net.brivibex.tourguide.mode;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import net.brivibex.tourguide.ListActivity;
import net.brivibex.tourguide.MapActivity;
import net.brivibex.tourguide.R;
import net.brivibex.tourguide.application.ApplicationState;
import net.brivibex.tourguide.base.DialogResult;
import net.brivibex.tourguide.base.DialogResultStatus;
import net.brivibex.tourguide.base.OnDialogResultListener;
import net.brivibex.tourguide.base.Paddings;
import net.brivibex.tourguide.db.entity.Route;
import net.brivibex.tourguide.db.entity.RoutesFilter;
import net.brivibex.tourguide.filter.RoutesFilterDialogFactory;
import net.brivibex.tourguide.list.RoutesListAdapter;

public class RoutesModeOnList extends ModeOnList {

    private ArrayAdapter<?> adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    public RoutesModeOnList(ListActivity context) {
        super(context);
    }

    @Override
    public ArrayAdapter<?> getAdapter() {
        // Created once and kept. showFilter refreshes this field directly, so getAdapter must have
        // run first, as configure does before it can call showFilter.
        if (adapter == null) {
            adapter = new RoutesListAdapter(context);
        }
        return adapter;
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        if (onItemClickListener == null) {
            onItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                    //select route and open map activity
                    context.getAppState().setSelectedRoute((Route) view.getTag());
                    context.startActivity(new Intent(context, MapActivity.class));
                }
            };
        }
        return onItemClickListener;
    }

    @Override
    public void configure() {
        context.setFilterButtonVisible(true);
        context.setOnmapButtonVisible(false);
        //call filter if empty
        int count = getAdapter().getCount();
        if (count == 0) {
            showFilter();
        }
    }

    @Override
    public void onFilterButtonClick() {
        showFilter();
    }

    @Override
    public void onOnMapButtonClick() {
        //ignore
    }

    private void showFilter() {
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
                    // The adapter is told to refresh through a post to the activity handler, so
                    // this runs after the dialog callback returns.
                    if (!state.getSelectedRoutes().isEmpty()) {
                        //refresh list through the activity handler
                        context.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                            	adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        Toast.makeText(context, context.getString(R.string.msg_found_zero_routes), Toast.LENGTH_LONG).show();
                        // Opens the dialog again, so this repeats until routes match or the dialog
                        // ends with a status other than OK.
                        showFilter();
                    }
                }
            }
        });
        dialog.show();
    }
}
