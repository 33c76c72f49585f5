package com.daltarel.sdk.util;

import android.view.animation.PathInterpolator;

/**
 * A cubic Bezier easing curve from (0,0) to (1,1) through the two control points.
 */
public class CubicBezierInterpolator extends PathInterpolator {
    public CubicBezierInterpolator(double x1, double y1, double x2, double y2) {
        super((float) x1, (float) y1, (float) x2, (float) y2);
    }
}
