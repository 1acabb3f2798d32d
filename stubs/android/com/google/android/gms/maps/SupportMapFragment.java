package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import b.g.a.b.j.i_2;

// Stand-in for Play services' SupportMapFragment: a plain grey fragment whose GoogleMap exists
// once its view does; map-ready callbacks asked for before then wait for it.
public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (map == null) map = new GoogleMap();
        c0.a = new a();
        for (b.g.a.b.j.c_2 callback : new ArrayList<>(c0.h)) deliver(callback);
        c0.h.clear();
    }

    // The delegate holder as the code reads it (c0): the delegate a once the map exists, else the
    // map-ready callbacks h that wait for it.
    public final b_2 c0 = new b_2();

    public static class b_2 {
        public b.g.a.b.f.c_2 a;
        public final List<b.g.a.b.j.c_2> h = new ArrayList<>();
    }

    // The fragment's delegate as the code reads it (a): its b's x hands the map to a callback.
    public class a implements b.g.a.b.f.c_2 {
        public final a b = this;

        public void x(i_2 callback) throws RemoteException {
            deliver(callback.a);
        }
    }

    void deliver(b.g.a.b.j.c_2 callback) {
        callback.q(new b.g.a.b.j.a(map));
    }
}
