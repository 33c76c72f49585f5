// Stand-in for the host app's interstitial ad activity: shows the ad that AdRequest.Builder hands it.
package com.b1.b2.b3.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.daltarel.sdk.ad.AdRequest;

public class InterstitialDailySentenceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdRequest.present(this);
    }
}
