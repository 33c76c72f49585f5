package com.daltarel.sdk.screen;

import android.content.Intent;

/**
 * Android's screen-off, screen-on and user-present broadcast actions under short names.
 */
public class UnlockAction {
    public static final String SCREEN_OFF = Intent.ACTION_SCREEN_OFF;
    public static final String SCREEN_ON = Intent.ACTION_SCREEN_ON;
    public static final String USER_PRESENT = Intent.ACTION_USER_PRESENT;
}
