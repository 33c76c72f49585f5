package com.daltarel.wifiscan.eventbus.event;

/**
 * Posted when the wifi-scan ad failed to load.
 */
public class WifiAdErrorEvent {
    private final String error;

    public WifiAdErrorEvent(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
