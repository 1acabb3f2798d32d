package com.google.android.gms.common;

// Stand-in for Play services' ConnectionResult: a type only, since the stand-in client never fails to connect.
public class ConnectionResult {
}
