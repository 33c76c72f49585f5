// Stand-in for the host app's base dialog: a title-less Dialog that calls init(ctx) as it is built.
package com.b1.b2.b3.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class BaseDialog extends Dialog {
    protected int layoutId;
    protected View rootView;

    public BaseDialog(Context ctx) {
        super(ctx);
        init(ctx);
    }

    public void init(Context ctx) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
