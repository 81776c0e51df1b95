/*
 * Describes a native ad layout through a Builder that wraps an existing ad View. The builder
 * collects integer view ids for the title, icon, body, call to action, rating, media and
 * ad-choices slots through chained setters. build() passes the builder to the NativeAdView
 * constructor, which reads each id through the builder's static accessors. Only the wrapped View
 * is stored on the built instance, and getAdView returns it.
 */
package app.ads.nativead;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class NativeAdView {
    public View adView;

    public View getAdView() {
        return this.adView;
    }

    public NativeAdView(@NonNull final Builder builder) {
        Builder.getLayoutId(builder);
        Builder.getTitleId(builder);
        Builder.getIconId(builder);
        Builder.getBodyId(builder);
        Builder.getCallToActionId(builder);
        Builder.getRatingId(builder);
        Builder.getMediaId(builder);
        Builder.getAdChoicesId(builder);
        // This assignment is the only state the constructor keeps; the id accessors above leave
        // the new instance unchanged.
        this.adView = Builder.getAdView(builder);
    }

    public static final class Builder
    {
        public int ratingId;
        public int iconId;
        public int bodyId;
        public int titleId;
        public int callToActionId;
        public int adChoicesId;
        public int mediaId;
        /**
         * It is final, set to 0 in the constructor and has no setter, so getLayoutId always
         * returns 0.
         */
        public final int layoutId;
        public View adView;

        /**
         * Every slot id starts at 0 until its setter is called. The View passed here is the exact
         * reference that getAdView returns after build.
         */
        public Builder(final View adView) {
            Collections.emptyMap();
            this.layoutId = 0;
            this.adView = adView;
        }

        public static View getAdView(Builder builder) {
            return builder.adView;
        }

        public static int getBodyId(Builder builder) {
            return builder.bodyId;
        }

        public static int getMediaId(Builder builder) {
            return builder.mediaId;
        }

        public static int getRatingId(Builder builder) {
            return builder.ratingId;
        }

        public static int getIconId(Builder builder) {
            return builder.iconId;
        }

        public static int getTitleId(Builder builder) {
            return builder.titleId;
        }

        public static int getAdChoicesId(Builder builder) {
            return builder.adChoicesId;
        }

        public static int getLayoutId(Builder builder) {
            return builder.layoutId;
        }

        public static int getCallToActionId(Builder builder) {
            return builder.callToActionId;
        }

        /**
         * Each call creates a new NativeAdView that shares this builder's adView reference, so one
         * builder can produce several views.
         */
        @NonNull
        public final NativeAdView build() {
            return new NativeAdView(this);
        }

        /**
         * Like the other setters, this stores the value without checking it, so any int, including
         * 0 or a negative number, is accepted. It returns this so calls can be chained.
         */
        @NonNull
        public final Builder setCallToActionId(final int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        @NonNull
        public final Builder setRatingId(final int ratingId) {
            this.ratingId = ratingId;
            return this;
        }
        @NonNull
        public final Builder setTitleId(final int titleId) {
            this.titleId = titleId;
            return this;
        }
        @NonNull
        public final Builder setBodyId(final int bodyId) {
            this.bodyId = bodyId;
            return this;
        }
        @NonNull
        public final Builder setIconId(final int iconId) {
            this.iconId = iconId;
            return this;
        }
        @NonNull
        public final Builder setAdChoicesId(final int adChoicesId) {
            this.adChoicesId = adChoicesId;
            return this;
        }

        /**
         * A later call overwrites the earlier value, so with setMediaId(5).setMediaId(7) the
         * builder keeps 7.
         */
        @NonNull
        public final Builder setMediaId(final int mediaId) {
            this.mediaId = mediaId;
            return this;
        }
    }
}
