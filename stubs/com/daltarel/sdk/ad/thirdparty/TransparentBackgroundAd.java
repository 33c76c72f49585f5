// Stand-in for the ad service's marker of ads that draw their own background.
package com.daltarel.sdk.ad.thirdparty;

public interface TransparentBackgroundAd {
}
