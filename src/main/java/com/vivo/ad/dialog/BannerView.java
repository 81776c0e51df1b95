/*
 * Shows an ad's end-card title as a clickable text strip, and a tap opens an AdDetailDialog on its
 * first tab. BannerBuilder collects the context, the ad, the position id and the optional
 * listeners. build creates the view and passes it the builder through update; the view keeps that
 * builder and reads it again on every refresh and every tap. The dialog's show and dismiss events
 * go first to the detail listener and then to the DialogInterface listener, which receives the
 * dialog itself.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.AdDetailDialog;

/**
 * 广告标签条: 显示广告应用名, 点击打开广告详情弹窗
 */
public class BannerView extends TextView {

    public static class BannerBuilder {
        private final Context context;
        private final AdInfo adInfo;
        private final String posId;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;
        private AdDetailDialog.AdDetailListener detailListener;

        public BannerBuilder(Context context, AdInfo adInfo, String posId) {
            this.context = context;
            this.adInfo = adInfo;
            this.posId = posId;
        }

        public void setShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
        }

        public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
        }

        public void setDetailListener(AdDetailDialog.AdDetailListener detailListener) {
            this.detailListener = detailListener;
        }

        /**
         * The view keeps a reference to this builder, not a copy, so listeners set after build
         * still apply to later taps.
         */
        public BannerView build() {
            BannerView bannerView = new BannerView(context);
            bannerView.update(this);
            return bannerView;
        }
    }

    private BannerBuilder builder;

    public BannerView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
            }
        });
    }

    public void update(BannerBuilder builder) {
        this.builder = builder;
        refresh();
    }

    public void refresh() {
        // A missing builder, ad or end card each gives an empty text rather than a null one.
        AdInfo adInfo = builder == null ? null : builder.adInfo;
        setText(adInfo != null && adInfo.getEndCard() != null ? adInfo.getEndCard().getTitle() : "");
    }

    private void openDetail() {
        if (builder == null) {
            return;
        }
        // Captured so that a later update does not redirect the events of a dialog that is already
        // open; they keep going to this builder's listeners.
        final BannerBuilder b = builder;
        final AdDetailDialog dialog = new AdDetailDialog(getContext(), b.adInfo, b.posId);
        dialog.setListener(new AdDetailDialog.AdDetailListener() {
            @Override
            public void dismiss() {
                if (b.detailListener != null) {
                    b.detailListener.dismiss();
                }
                if (b.dismissListener != null) {
                    b.dismissListener.onDismiss(dialog);
                }
            }

            @Override
            public void onShow() {
                if (b.detailListener != null) {
                    b.detailListener.onShow();
                }
                if (b.showListener != null) {
                    b.showListener.onShow(dialog);
                }
            }
        });
        // Tab 0 is the app-info page; selectTab also maps any out-of-range index to 0.
        dialog.show(0);
    }
}
