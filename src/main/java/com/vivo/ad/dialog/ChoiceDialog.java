/*
 * Shows a rounded, fixed-width dialog listing the model's trackers through a ChoiceAdapter, with
 * two levels of choices. Tapping an item that has children swaps the list to those children and
 * adds a header with a back arrow above it; tapping a leaf completes the choice. Completing it
 * dismisses the dialog, shows a toast, calls the SelectListener, reports the action and marks the
 * model finished. After that, show only displays the toast. Builder gathers the model, slot id and
 * listeners, then creates and shows a new dialog in one step.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.listener.DismissListenerWrapper;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.DisplayUtils;

import java.util.ArrayList;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ChoiceDialog extends Dialog {

    private Context context;
    /**
     * Supplies the top-level items and the finished flag. Only setData sets it, and show refuses
     * to display without it.
     */
    private AdInfo model;
    private SelectListener listener;
    private String slotId;

    private ListView listView;
    /**
     * Built lazily on the first section and then reused. It is attached at index 0 of layout only
     * while a section is shown.
     */
    private View headerView;
    /**
     * Assigned inside createHeaderView, so it is null until the first section opens.
     */
    private TextView titleView;

    private ChoiceAdapter adapter;
    private ContentLayout layout;

    public ChoiceDialog(@NonNull Context context, int gravity, float yOffset) {
        super(context);
        this.context = context;
        // Must run in the constructor: setupWindow calls requestWindowFeature, which Android
        // requires before setContentView.
        setupWindow(gravity, yOffset);
    }

    private void showToast() {
        // The cast assumes an Activity context, as show checks before any path that reaches here.
        if(((Activity) context).isFinishing()) {
            return;
        }
        Toast toast = Toast.makeText(context, StringDecoder.decode(new byte[]{}, 157), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void show() {
        // Without an Activity there is nothing to attach the window to, so the call is a silent
        // no-op.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        // With no trackers there is nothing to list, so the dialog is not shown.
        if (model == null || model.getTrackers() == null || model.getTrackers().size() == 0) {
            return;
        }
        // A model already answered only shows the toast, so each model can be completed once.
        if (model.isFinished()) {
            showToast();
            return;
        }
        // Resets to the top-level items before each show, so a dialog closed inside a section
        // reopens at the top.
        refresh();
        super.show();
    }

    // Removes the section header (if shown) and goes back to the top-level items.
    private void refresh() {
        // Two children means the header plus the list. This is the only case where the header is
        // attached.
        if (headerView != null && layout.getChildCount() == 2) {
            layout.removeView(headerView);
        }
        // model is non-null here: show checks it, and the header can only be clicked after the
        // dialog was shown.
        adapter.setItems(model.getTrackers());
    }

    private void setupWindow(int gravity, float yOffset) {
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The dp offset becomes pixels on the window's y attribute and is applied relative to
            // the gravity set next.
            attributes.y = DisplayUtils.dpToPx(context, yOffset);

            window.setGravity(gravity);
            // A transparent window background lets the rounded corners of the content drawable
            // show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        // The same GradientDrawable instance is the background of both layout and listView.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(DisplayUtils.dpToPx(context, 10));
        // The 249 dp value is converted to pixels before being handed to ContentLayout.
        layout = new ContentLayout(context, DisplayUtils.dpToPx(context, 249));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackground(shape);

        adapter = new ChoiceAdapter(context);
        listView = new ListView(context);
        listView.setBackground(shape);
        // Zero divider height hides the ListView's own dividers; each row draws its own instead.
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header lives in layout, not in the ListView, so the click position maps
                // directly to an adapter index.
                AdNode item = adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Only items with at least one child open a section. Inside a section every child
                // is a leaf here, unless it has children of its own.
                if (item.getChildren() != null && item.getChildren().size() != 0) {
                    showSection(item.getSubtitle(), item.getChildren());
                } else {
                    selectItem(item);
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(listView, layoutParams);

        // Fixed 320 dp width; the height wraps the header and list.
        ViewGroup.LayoutParams contentLayoutParam = new ViewGroup.LayoutParams(DisplayUtils.dpToPx(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(layout, contentLayoutParam);
    }

    /**
     * Must be called before show; otherwise model is null and show returns without displaying
     * anything.
     */
    public void setData(AdInfo model, String slotId) {
        this.model = model;
        this.slotId = slotId;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    private void selectItem(AdNode item) {
        // The dialog closes before the callbacks run, so a listener that shows another dialog is
        // not covered by this one.
        dismiss();
        showToast();
        if (listener != null) {
            // The listener and the report both get the item's title, while the rows display its
            // subtitle.
            listener.onSelect(item.getTitle());
        }
        AdReporter2.reportAdAction(model, item.getTitle(), slotId);
        // Set last. Any later show on this model only toasts.
        model.setFinished(true);
    }

    private void showSection(String title, ArrayList<AdNode> items) {
        // A section without items or without a title is ignored, and the current list stays.
        if (items == null || items.size() == 0 || TextUtils.isEmpty(title)) {
            return;
        }
        if (headerView == null) {
            headerView = createHeaderView();
        }
        titleView.setText(title);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The header is added only when it is not yet attached, so moving from one section to
        // another just retitles it.
        if (headerView.getParent() == null) {
            layout.addView(headerView, 0, layoutParams);
        }
        adapter.setHeaderItems(items);
    }

    private View createHeaderView() {
        RelativeLayout header = new RelativeLayout(context);
        header.setPadding(0, 0, DisplayUtils.dpToPx(context, 20.33f), 0);

        // 10 dp in pixels, shared by three sides of the arrow's padding.
        int padding_10 = DisplayUtils.dpToPx(context, 10);
        RelativeLayout arrowLayout = new RelativeLayout(context);
        arrowLayout.setId(AdUtils.generateViewIdCompat());
        // The padding enlarges the back arrow's touch target beyond its 7.67 x 13.27 dp image.
        arrowLayout.setPadding(DisplayUtils.dpToPx(context, 20.33f), padding_10, padding_10, padding_10);
        ImageView arrow = new ImageView(context);
        Drawable arrowDrawable = BitmapLoader.loadDrawable(context, StringDecoder2.decode(new byte[]{}, 11));
        arrow.setImageDrawable(arrowDrawable);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 7.67f), DisplayUtils.dpToPx(context, 13.27f));
        arrowLayout.addView(arrow, arrowParams);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        header.addView(arrowLayout, layoutParams);
        arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation reuses refresh: it removes this header and restores the
                // top-level trackers.
                refresh();
            }
        });

        titleView = new TextView(context);
        titleView.setId(AdUtils.generateViewIdCompat());
        titleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 105)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context, 15.33f), DisplayUtils.dpToPx(context, 5), DisplayUtils.dpToPx(context, 16.67f));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The title fills the space between the arrow area and the right edge, and its text is
        // centered there.
        titleParams.addRule(RelativeLayout.RIGHT_OF, arrowLayout.getId());
        titleParams.rightMargin = DisplayUtils.dpToPx(context, 17.67f);
        header.addView(titleView, titleParams);

        ImageView divider = new ImageView(context);
        Drawable drawable = new ColorDrawable(Color.parseColor(StringDecoder2.decode(new byte[]{}, 121)));
        divider.setImageDrawable(drawable);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 0.5f));
        dividerParams.addRule(RelativeLayout.BELOW, titleView.getId());
        // The left margin of 20.33 dp matches the rows' side padding, so the divider lines up with
        // the item text.
        dividerParams.leftMargin = DisplayUtils.dpToPx(context, 20.33f);
        header.addView(divider, dividerParams);
        return header;
    }

    /**
     * Collects the settings in any order. Each showDialog call builds a new ChoiceDialog from
     * them.
     */
    public static class Builder {

        private Context context;
        private AdInfo model;
        private String slotId;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;
        private SelectListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(AdInfo model) {
            this.model = model;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setListener(SelectListener listener) {
            this.listener = listener;
            return this;
        }

        public void showDialog(int gravity, float yOffset) {
            ChoiceDialog dialog = new ChoiceDialog(context, gravity, yOffset);
            dialog.setData(model, slotId);
            // The user's listeners are wrapped before being set; nulls are passed to the wrappers
            // unchanged.
            dialog.setOnDismissListener(new DismissListenerWrapper<>(dismissListener));
            dialog.setOnShowListener(new ShowListenerWrapper<>(showListener));
            dialog.setListener(listener);
            // The display checks in ChoiceDialog.show still apply, so this may show only a toast
            // or nothing.
            dialog.show();
        }

        public void show() {
            // Centered window with no vertical offset.
            showDialog(Gravity.CENTER, 0);
        }
    }

    /**
     * Called once per completed choice with the selected item's title.
     */
    public interface SelectListener {
        void onSelect(String label);
    }
}
