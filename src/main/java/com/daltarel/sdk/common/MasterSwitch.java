package com.daltarel.sdk.common;

import com.daltarel.sdk.SdkCore;

/**
 * The settings' master switch; master_switch.ID overrides it for one id.
 */
public class MasterSwitch {
    private static final MasterSwitch instance = new MasterSwitch();

    public static MasterSwitch getInstance() {
        return instance;
    }

    public boolean isOn(int id) {
        boolean on = SdkCore.getInstance().getConfig().getBoolean("master_switch", false);
        return SdkCore.getInstance().getConfig().getBoolean("master_switch." + id, on);
    }
}
