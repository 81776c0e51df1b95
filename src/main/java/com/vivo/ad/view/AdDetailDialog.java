/*
 * A dialog with three tabs (app information, permissions and extra text) above one scrolling text
 * view, whose content is rebuilt from the ad's end card each time a tab is selected. Selecting a
 * tab, whether by a tap or through show(int), marks that tab selected and refills the text. The
 * dialog's own show and dismiss events go to a single AdDetailListener, which may be set or
 * replaced at any time before they fire.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.Permission;

/**
 * 广告详情弹窗: 应用信息 / 权限 / 说明 三个页签
 */
public class AdDetailDialog extends Dialog {

    public interface AdDetailListener {
        void dismiss();

        void onShow();
    }

    private final AdInfo adInfo;
    /**
     * The index order carries the meaning, 0 app info, 1 permissions, 2 extra, and tabText
     * branches on the same numbers.
     */
    private final TextView[] tabs = new TextView[3];
    private final TextView contentView;
    private AdDetailListener listener;
    private int selectedIndex;

    public AdDetailDialog(Context context, AdInfo adInfo, String sourceAppend) {
        super(context);
        this.adInfo = adInfo;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabBar = new LinearLayout(context);
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i] = new TextView(context);
            // The labels follow the same order as the tabs array.
            tabs[i].setText(new String[]{"应用信息", "权限", "说明"}[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Zero width with weight 1 gives each tab an equal third of the bar.
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabBar);
        ScrollView scrollView = new ScrollView(context);
        contentView = new TextView(context);
        scrollView.addView(contentView);
        root.addView(scrollView);
        setContentView(root);
        // The listener is read when the event fires, so one set after construction, as BannerView
        // does, still receives it.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
    }

    public void setListener(AdDetailListener listener) {
        this.listener = listener;
    }

    /** Shows the dialog on the given tab (0 app info, 1 permissions, 2 extra). */
    public void show(int tab) {
        // The text is filled before show, so the dialog opens with its content already in place.
        selectTab(tab);
        show();
    }

    private void selectTab(int tab) {
        // An out-of-range index, e.g. 5 or -1, falls back to tab 0 instead of throwing.
        selectedIndex = tab < 0 || tab >= tabs.length ? 0 : tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == selectedIndex);
        }
        contentView.setText(tabText(selectedIndex));
    }

    private String tabText(int tab) {
        // With no ad or no end card, every tab is empty.
        AdAppInfo appInfo = adInfo == null ? null : adInfo.getEndCard();
        if (appInfo == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (tab == 0) {
            text.append(appInfo.getAppName()).append('\n').append(appInfo.getVersion());
        } else if (tab == 1) {
            // Each permission adds a title line and a description line; a null list leaves the tab
            // empty.
            if (appInfo.getPermissions() != null) {
                for (Permission permission : appInfo.getPermissions()) {
                    text.append(permission.getTitle()).append('\n').append(permission.getDescription()).append('\n');
                }
            }
        } else {
            // Any index other than 0 or 1 lands here, and selectTab only ever passes 2.
            text.append(appInfo.getExtra());
        }
        return text.toString();
    }
}
