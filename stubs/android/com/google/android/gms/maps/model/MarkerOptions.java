package com.google.android.gms.maps.model;

// Stand-in for Play services' MarkerOptions: keeps what it is given.
public final class MarkerOptions {
    public LatLng position;
    public String title;
    public String snippet;
    public b.g.a.b.j.g.a icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(b.g.a.b.j.g.a icon) {
        this.icon = icon;
        return this;
    }
}
