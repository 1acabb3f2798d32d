package com.google.android.gms.common.api;

// Stand-in for Play services' CommonStatusCodes: the two codes the settings check answers with.
public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
}
