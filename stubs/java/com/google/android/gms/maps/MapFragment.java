package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Maps MapFragment, since Play Services can't run here: shows a
 * plain light view in place of the map and hands out one GoogleMap stand-in.
 */
public class MapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFEDEAE2);
        return view;
    }

    public final GoogleMap getMap() {
        // This map is never null, even before onCreateView has run. The real getMap returns null
        // until the map is ready.
        if (map == null) {
            map = new GoogleMap(this);
        }
        return map;
    }
}
