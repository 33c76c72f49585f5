package com.daltarel.wifiscan.eventbus.event;

/**
 * Posted when the wifi-scan ad has loaded.
 */
public class WifiAdLoadedEvent {
}
