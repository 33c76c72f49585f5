// Stand-in for an ad network's config (ad service stand-in).
package com.batmobi;

public class BatAdConfig {
    private int creatives;

    public void setCreatives(int creatives) {
        this.creatives = creatives;
    }

    public int getCreatives() {
        return creatives;
    }
}
