// Stand-in for the ad network's ad type (ad service stand-in).
package com.allinone.ads;

public interface Ad {
}
