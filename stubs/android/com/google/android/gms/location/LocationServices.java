package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

// Stand-in for Play services' LocationServices: the location Api token and the settings check.
public class LocationServices {
    public static final Api API = new Api();
    public static final SettingsApi SettingsApi = new SettingsApi();
}
