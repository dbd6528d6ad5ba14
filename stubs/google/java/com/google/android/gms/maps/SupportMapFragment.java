// Stand-in for Google's Maps SDK (drawn by Google Play services, which no machine here has): see stubs/README.md.
// The map is one plain solid surface with a my-location control; a tap on it reports the point under it.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (getView() != null) getView().post(this::deliver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap(inflater.getContext());
        FrameLayout surface = new FrameLayout(inflater.getContext());
        surface.setBackgroundColor(Color.rgb(0xCD, 0xE6, 0xC7));
        surface.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) map.tap(event.getX(), event.getY(), v.getWidth(), v.getHeight());
            return true;
        });
        // This button is always shown here, unlike the Maps SDK, which shows it only after
        // setMyLocationEnabled(true).
        Button myLocation = new Button(inflater.getContext());
        myLocation.setText("موقعي");
        myLocation.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
        myLocation.setTextColor(Color.WHITE);
        myLocation.setOnClickListener(v -> map.myLocationButton());
        surface.addView(myLocation, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return surface;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.post(this::deliver);
    }

    private void deliver() {
        if (map == null || getView() == null) return;
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : callbacks) callback.onMapReady(map);
    }
}
