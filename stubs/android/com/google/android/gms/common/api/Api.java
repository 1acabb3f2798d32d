package com.google.android.gms.common.api;

// Stand-in for Play services' Api: the token a GoogleApiClient is built with.
public final class Api {
}
