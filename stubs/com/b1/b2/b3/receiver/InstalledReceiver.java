// Stand-in for the host app's install receiver: tells its listeners each package added.
package com.b1.b2.b3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ox.component.AppContext;

import java.util.ArrayList;
import java.util.List;

public class InstalledReceiver extends BroadcastReceiver {
    private static final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onInstalled(String packageName);
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        AppContext.get().registerReceiver(new InstalledReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() != null) {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onInstalled(intent.getData().getSchemeSpecificPart());
            }
        }
    }
}
