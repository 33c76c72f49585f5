package com.daltarel.wifiscan.function.wifi;

import android.app.Activity;
import android.os.Bundle;

import com.daltarel.sdk.ad.AdRequest;

/**
 * Shows the wifi-scan ad that AdRequest.Builder hands it.
 */
public class WifiScanAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdRequest.present(this);
    }
}
