// Stand-in for an ad network's creative sizes (ad service stand-in).
package com.batmobi;

public class Ad {
    public static final int AD_CREATIVE_SIZE_1200x627 = 1;
}
