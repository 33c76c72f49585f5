// Stand-in for the host app's ad preload service: preloads one placeholder ad per started scene.
package com.b1.b2.b3.service;

import com.daltarel.sdk.ad.preload.AdLoader;
import com.ox.component.AppContext;

import java.util.HashSet;
import java.util.Set;

public class AdPreloadService {
    private static final Set<String> scenes = new HashSet<>();

    public static void startPreload(String scene) {
        if (scenes.add(scene)) {
            AdLoader.getInstance().preload(AppContext.get(), scene);
        }
    }

    public static void stopPreload(String scene) {
        scenes.remove(scene);
    }
}
