// Stand-in for the ad service's show request: opens the given activity with the placeholder ad in the given layout.
package com.daltarel.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.b1.b2.b3.R;
import com.daltarel.sdk.ad.listener.AdWrapper;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public static final String EXTRA_AD_ID = "ad_id";
    private static final String EXTRA_LAYOUT_ID = "layout_id";
    private static final Map<String, AdWrapper> showing = new HashMap<>();

    public static class Builder {
        private final Context context;
        private final Intent intent;

        public Builder(Context context, Class<? extends Activity> activity) {
            this.context = context;
            this.intent = new Intent(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        public Builder setAdId(String adId) {
            intent.putExtra(EXTRA_AD_ID, adId);
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            intent.putExtra(EXTRA_LAYOUT_ID, layoutId);
            return this;
        }

        public Builder setUid(String uid) {
            intent.putExtra("uid", uid);
            return this;
        }

        public Builder setUnitId(String unitId) {
            intent.putExtra("unit_id", unitId);
            return this;
        }

        public Builder setScene(String scene) {
            intent.putExtra("scene", scene);
            return this;
        }

        public Builder setPosition(String position) {
            intent.putExtra("position", position);
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            intent.putExtra("full_screen", fullScreen);
            return this;
        }

        public Builder setCloseable(boolean closeable) {
            intent.putExtra("closeable", closeable);
            return this;
        }

        public Builder setForceShow(boolean forceShow) {
            intent.putExtra("force_show", forceShow);
            return this;
        }

        public Builder setAutoShow(boolean autoShow) {
            intent.putExtra("auto_show", autoShow);
            return this;
        }

        public Builder setSlot(int slot) {
            intent.putExtra("slot", slot);
            return this;
        }

        public Builder setHeight(int height) {
            intent.putExtra("height", height);
            return this;
        }

        public Builder setMinHeight(int minHeight) {
            intent.putExtra("min_height", minHeight);
            return this;
        }

        public Builder setAdHeight(int adHeight) {
            intent.putExtra("ad_height", adHeight);
            return this;
        }

        public Builder setCountLimit(int countLimit) {
            intent.putExtra("count_limit", countLimit);
            return this;
        }

        public Builder setMaxAdCount(int maxAdCount) {
            intent.putExtra("max_ad_count", maxAdCount);
            return this;
        }

        public Builder setAdType(int adType) {
            intent.putExtra("ad_type", adType);
            return this;
        }

        public Builder setAdPosition(int adPosition) {
            intent.putExtra("ad_position", adPosition);
            return this;
        }

        public Builder setAdGravity(int adGravity) {
            intent.putExtra("ad_gravity", adGravity);
            return this;
        }

        public Builder setBannerType(int bannerType) {
            intent.putExtra("banner_type", bannerType);
            return this;
        }

        public Builder setSizeScale(float sizeScale) {
            intent.putExtra("size_scale", sizeScale);
            return this;
        }

        /**
         * Takes the loaded ad out of AdManager and opens the activity that shows it; no ad, no show.
         */
        public void show(Object ad) {
            if (!(ad instanceof AdWrapper)) {
                return;
            }
            AdWrapper wrapper = (AdWrapper) ad;
            AdManager.getInstance().releaseAd(wrapper.getAdId());
            showing.put(wrapper.getAdId(), wrapper);
            intent.putExtra(EXTRA_AD_ID, wrapper.getAdId());
            context.startActivity(intent);
        }
    }

    /**
     * Called by the ad activity as it is created: shows the ad in the requested layout, reports the
     * impression, and reports clicks and the close to the ad's listener.
     */
    public static void present(final Activity activity) {
        final AdWrapper ad = showing.remove(activity.getIntent().getStringExtra(EXTRA_AD_ID));
        if (ad == null) {
            activity.finish();
            return;
        }
        activity.setContentView(activity.getIntent().getIntExtra(EXTRA_LAYOUT_ID, R.layout.commercialize_ad_style_5));
        TextView title = (TextView) activity.findViewById(R.id.ad_title);
        title.setText(ad.getTitle());
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().fire(ad, AdManager.CLICKED, null);
            }
        });
        activity.findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                AdManager.getInstance().fire(ad, AdManager.CLOSED, null);
            }
        });
        AdManager.getInstance().fire(ad, AdManager.IMPRESSION, null);
    }
}
