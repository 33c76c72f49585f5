// Stand-in for Flurry's module interface (the served agent refuses modules it did not make).
package com.flurry.android;

public interface FlurryModule {
}
