// Stand-in for the host app's flying gift: a placeholder gift that hops to a random spot each second.
package com.b1.b2.b3.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.b1.b2.b3.R;

import java.util.Random;

public class RandomFlightView extends FrameLayout {
    private final ImageView gift;
    private final Random random = new Random();
    private float marginBottom;
    private final Runnable flight = new Runnable() {
        @Override
        public void run() {
            gift.setTranslationX(random.nextFloat() * Math.max(0, getWidth() - gift.getWidth()));
            gift.setTranslationY(random.nextFloat() * Math.max(0, getHeight() - marginBottom - gift.getHeight()));
            postDelayed(this, 1000L);
        }
    };

    public RandomFlightView(Context context) {
        super(context);
        gift = new ImageView(context);
        gift.setImageResource(R.drawable.giftbox_gift);
        addView(gift, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void attach(Activity activity) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this);
    }

    public void detach(Activity activity) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void start() {
        post(flight);
    }

    public void stop() {
        removeCallbacks(flight);
    }

    public boolean isShowing() {
        return getParent() != null;
    }
}
