/*
 * Builds the rows of a list of AdNode entries entirely in code, with no layout resources. setItems
 * fills the backing list and stores a display mode, and setShowMore marks whether the last row
 * becomes a "more" entry; bindView reads both each time the list calls getView for a row. A new
 * row is assembled once and cached in a ViewHolder stored as the row's tag, and recycled rows
 * reuse that holder. Row icons load asynchronously through LoadScheduler, and the icon's tag holds
 * the requested URL so that a late result is applied only if the row still shows that item.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.imageload.LoadScheduler;
import com.vivo.mobilead.util.imageload.listener.LoadListener;

import java.util.ArrayList;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * List adapter for {@link AdNode} items.
 */
public class AdListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list owned by the adapter. setItems copies entries into it rather than keeping the
     * caller's list, so later changes to that list do not reach the adapter.
     */
    private ArrayList<AdNode> items = new ArrayList<>();

    public AdListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView);
    }

    @Override
    public AdNode getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id identifies a slot, not a particular AdNode.
        return position;
    }

    /**
     * The mode is stored even when the list is null or empty, but in that case the previous items
     * stay and notifyDataSetChanged is not called. For example, setItems(null, 1) changes how
     * hidden icons collapse, but only on rows bound afterwards.
     */
    public void setItems(ArrayList<AdNode> items, int mode) {
        this.mode = mode;
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * With 0, a hidden icon is INVISIBLE and keeps its 20 dp slot, so the text column stays where
     * it is. Any other value uses GONE, which removes the icon from layout.
     */
    private int mode;

    /**
     * Builds or reuses a row, then resets every per-row property from the item. A recycled view
     * still carries the previous row's visibility, text, color filter and clickability, so each of
     * these must be set on every call.
     */
    private View bindView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            RelativeLayout layout = new RelativeLayout(context);
            // Fixed row height of 67.6 dp, converted to pixels for this device.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dpToPx(context, 67.6f));
            layout.setLayoutParams(layoutParams);

            // The arrow sits at the right edge, vertically centered, with 20.53 dp on each side.
            // Later it is shown only for items that have children.
            ImageView ivRight = new ImageView(context);
            ivRight.setId(AdUtils.generateViewIdCompat());
            ivRight.setImageDrawable(BitmapLoader.loadDrawable(context,
                    StringDecoder.decryptString(new byte[]{}, 61)
                    ));
            RelativeLayout.LayoutParams rps = new RelativeLayout.LayoutParams(
                    DisplayUtils.dpToPx(context, 7.67f),
                    DisplayUtils.dpToPx(context, 13.27f));
            rps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rps.addRule(RelativeLayout.CENTER_VERTICAL);
            rps.leftMargin = DisplayUtils.dpToPx(context, 20.53f);
            rps.rightMargin = DisplayUtils.dpToPx(context, 20.53f);
            layout.addView(ivRight, rps);

            ImageView ivIcon = new ImageView(context);
            ivIcon.setId(AdUtils.generateViewIdCompat());
            RelativeLayout.LayoutParams rps1 = new RelativeLayout.LayoutParams(
                    DisplayUtils.dpToPx(context, 20),
                    DisplayUtils.dpToPx(context, 20));
            rps1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rps1.addRule(RelativeLayout.CENTER_VERTICAL);
            rps1.leftMargin = DisplayUtils.dpToPx(context, 19);
            // The icon starts INVISIBLE and becomes visible only once its bitmap has loaded.
            ivIcon.setVisibility(View.INVISIBLE);
            layout.addView(ivIcon, rps1);

            LinearLayout llDesc = new LinearLayout(context);
            llDesc.setOrientation(LinearLayout.VERTICAL);
            llDesc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            llDesc.setGravity(Gravity.CENTER_VERTICAL);
            TextView tvTitle = new TextView(context);
            tvTitle.setId(AdUtils.generateViewIdCompat());
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvTitle.setSingleLine();
            llDesc.addView(tvTitle);
            TextView tvDesc = new TextView(context);
            tvDesc.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 222)));
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvDesc.setSingleLine();
            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
            llDesc.addView(tvDesc);
            // Copies the LinearLayout params into RelativeLayout params so that the RIGHT_OF rule
            // can place the text column after the icon.
            RelativeLayout.LayoutParams layoutparam2 = new RelativeLayout.LayoutParams(llDesc.getLayoutParams());
            layoutparam2.addRule(RelativeLayout.RIGHT_OF, ivIcon.getId());
            layoutparam2.leftMargin = DisplayUtils.dpToPx(context, 17);
            layoutparam2.rightMargin = DisplayUtils.dpToPx(context, 46);
            layout.addView(llDesc, layoutparam2);

            // A 0.5 dp line pinned to the bottom of the row acts as the divider.
            ImageView ivLine = new ImageView(context);
            ivLine.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 232)));
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 0.5f));
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.addView(ivLine, layoutParams1);

            holder = new ViewHolder();
            holder.titleView = tvTitle;
            holder.descView = tvDesc;
            holder.dividerView = ivLine;
            holder.arrowView = ivRight;
            holder.rootView = layout;
            holder.visibilityIcon = ivIcon;
            // Storing the holder as the tag is what lets the else branch recover the child views
            // without searching for them.
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final copy so that the anonymous load listener can reach this row's views.
        final ViewHolder viewHolder = holder;
        final AdNode item = getItem(position);

        // Resets the icon according to mode before the URL check. This ensures an icon left
        // visible by a previous binding does not stay on a row whose item has no image.
        if (this.mode == 0) {
            holder.visibilityIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.visibilityIcon.setVisibility(View.GONE);
        }

        holder.titleView.setText(item.getSubtitle());
        holder.titleView.setTextColor(Color.BLACK);

        // The description line shows the item's getImageUrl value as text. When that value is
        // empty the line is removed, and the title is then centered alone.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            holder.descView.setText(item.getImageUrl());
            holder.descView.setVisibility(View.VISIBLE);
        }else {
            holder.descView.setVisibility(View.GONE);
        }

        final String url = item.getTargetUrl();
        if (!TextUtils.isEmpty(url)) {
            // The tag records which URL this row is waiting for. The callbacks compare against it
            // because the row may have been recycled for another item before loading finishes.
            holder.visibilityIcon.setTag(url);
            holder.visibilityIcon.setVisibility(View.INVISIBLE);
            LoadScheduler.getInstance().load(url, new LoadListener() {

                @Override
                public void onBitmapLoaded(String loadedUrl, Bitmap bitmap) {
                    Object o = viewHolder.visibilityIcon.getTag();
                    // Applies the bitmap only if the tag still equals this URL. For example, a row
                    // rebound from item A to item B ignores A's late bitmap.
                    if (o instanceof String && TextUtils.equals((String) o, url)) {
                        viewHolder.visibilityIcon.setVisibility(View.VISIBLE);
                        viewHolder.visibilityIcon.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFileLoaded(String loadedUrl, byte[] bytes, java.io.File file) {
                }

                @Override
                public void onLoadFailed(VivoAdError error) {
                    // On failure, the icon is hidden again by mode, using the same guard so that a
                    // stale failure cannot hide a newer item's icon.
                    Object o = viewHolder.visibilityIcon.getTag();
                    if (o instanceof String && TextUtils.equals((String) o, url)) {
                        if (AdListAdapter.this.mode == 0) {
                            viewHolder.visibilityIcon.setVisibility(View.INVISIBLE);
                        } else {
                            viewHolder.visibilityIcon.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // Clearing the tag makes any pending callback from an earlier binding fail the URL
            // check.
            holder.visibilityIcon.setTag(null);
        }

        if (item.getChildren() != null && item.getChildren().size() > 0) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.INVISIBLE);
        }

        // The last row has no divider below it.
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // Cleared on every bind so that a recycled former "more" row does not stay clickable.
        holder.rootView.setClickable(false);

        // When showMore is set, the last item's row is overwritten with the "more" title and its
        // color. Its description, arrow and divider are hidden, and the row becomes clickable.
        if (position == getCount() - 1 && showMore) {
            holder.rootView.setClickable(true);
            holder.visibilityIcon.setColorFilter(ColorUtils.parseColor(StringDecoder.decryptString(new byte[]{}, 155)));
            holder.titleView.setText(StringDecoder2.decode(new byte[]{}, 160));
            holder.titleView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 19)));
            holder.descView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            // Ordinary rows get a black tint, undoing the "more" row's tint on recycled views.
            holder.visibilityIcon.setColorFilter(Color.BLACK);
        }
        return convertView;
    }

    /**
     * Does not call notifyDataSetChanged, so the change appears only when rows are next bound.
     */
    public void setShowMore(boolean b) {
        showMore = b;
    }

    private boolean showMore;

    /**
     * Holds the child views of one row, so that rebinding does not rebuild or search the row.
     */
    public static class ViewHolder {
        public TextView descView;
        public TextView titleView;
        public ImageView arrowView;
        public ImageView visibilityIcon;
        public ImageView dividerView;
        public View rootView;
    }
}
