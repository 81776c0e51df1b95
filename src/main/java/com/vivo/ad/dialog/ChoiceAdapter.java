/*
 * Builds the rows of a single-column choice list from a flat list of AdNode items, which can be
 * replaced at any time. The list is in one of two modes: top-level items set through setItems, or
 * the children of one section set through setHeaderItems. getItemViewType picks a layout from that
 * mode and from each item's children and image URL. getView then asks one of three private
 * builders for the row, reusing a recycled view through its ViewHolder tag. Every row has a 0.5 dp
 * divider, which is hidden on the last row.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.DisplayUtils;

import java.util.ArrayList;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ChoiceAdapter extends BaseAdapter {

    /**
     * Used to create every child view and to convert dp sizes to pixels.
     */
    private Context context;
    /**
     * Only ever cleared and refilled in place, never replaced, so the adapter always sees the same
     * list instance.
     */
    private ArrayList<AdNode> items = new ArrayList<>();
    /**
     * True after setHeaderItems and false after setItems. It changes the view type and the title
     * padding of every row at once.
     */
    private boolean hasHeader = false;

    public ChoiceAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdNode getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when the list is refilled.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must count every value getItemViewType can return (0 to 3). ListView only passes a
        // convertView to getView when its view type matches, which lets each builder cast the
        // recycled view's tag safely.
        return 4;
    }

    // 1: item inside a section, 3: item with children, 2: item with subtitle, 0: plain item
    @Override
    public int getItemViewType(int position) {
        AdNode model = getItem(position);
        // The mode is checked first, so inside a section every row is type 1, even one that has
        // children or an image URL.
        if (hasHeader) {
            return 1;
        }
        // An empty children list counts as none, so that item falls through to the checks below.
        if (model.getChildren() != null && model.getChildren().size() > 0) {
            return 3;
        }
        if (!TextUtils.isEmpty(model.getImageUrl())) {
            return 2;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Types 0 and 1 both go to getTitleView; they differ only in the padding it applies.
        if (getItemViewType(position) == 3) {
            view = getLinkView(position, convertView);
        } else if (getItemViewType(position) == 2) {
            view = getTitleSubtitleView(position, convertView);
        } else {
            view = getTitleView(position, convertView);
        }
        // Each of the three builders tags its root with a ViewHolder that has a divider, so this
        // cast and dereference hold for every type.
        ViewHolder holder = (ViewHolder) view.getTag();
        // With four items, only position 3 hides its divider. INVISIBLE keeps the 0.5 dp of
        // height, so the last row is not shorter than the others.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void setItems(ArrayList<AdNode> items) {
        // A null or empty list is ignored: the old items and the current mode stay as they were.
        if (items != null && items.size() > 0) {
            // Top-level mode. An item with children then renders as type 3 again.
            hasHeader = false;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setHeaderItems(ArrayList<AdNode> items) {
        if (items != null && items.size() > 0) {
            // Section mode. Every row renders with the plain title layout, whatever its data.
            hasHeader = true;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    private View getTitleView(int position, View convertView) {
        ViewHolder holder;
        View view = convertView;
        // The layout is built only when there is no recycled view. The data binding below runs in
        // both cases.
        if (view == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(DisplayUtils.dpToPx(context, 20.33f), 0, DisplayUtils.dpToPx(context, 20.33f), 0);
            view = layout;

            TextView titleView = new TextView(context);
            // The color string comes from StringDecoder and goes through Color.parseColor, which
            // throws IllegalArgumentException if the text is not a valid color.
            titleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 4)));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            titleView.setSingleLine();
            titleView.setGravity(Gravity.LEFT);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(titleView, titleParams);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 1)));
            // The height starts at 0 and is set on the next line to 0.5 dp in pixels.
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            dividerParams.height = DisplayUtils.dpToPx(context, 0.5f);
            layout.addView(divider, dividerParams);

            holder = new ViewHolder();
            holder.title = titleView;
            holder.divider = divider;
            // The holder is stored on the root so a recycled row can skip the findViewById-style
            // lookup.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AdNode item = getItem(position);
        // The row's text is the item's subtitle. Its title is not shown here.
        holder.title.setText(item.getSubtitle());
        // Padding is set on every bind, not only at creation. A view built in one mode can
        // therefore be recycled in the other and still get the right spacing: 14.33 dp top and
        // bottom in a section, 19.33 dp top and 20.33 dp bottom otherwise.
        if (hasHeader) {
            holder.title.setPadding(0, DisplayUtils.dpToPx(context, 14.33f), 0, DisplayUtils.dpToPx(context, 14.33f));
        } else {
            holder.title.setPadding(0, DisplayUtils.dpToPx(context, 19.33f), 0, DisplayUtils.dpToPx(context, 20.33f));
        }
        return view;
    }

    private View getTitleSubtitleView(int position, View convertView) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(DisplayUtils.dpToPx(context, 20.33f), 0, DisplayUtils.dpToPx(context, 20.33f), 0);
            view = layout;

            TextView titleView = new TextView(context);
            titleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 186)));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            // Only top padding here. The subtitle's own padding (2.33 dp above, 9.33 dp below)
            // sets the rest of the row height.
            titleView.setPadding(0, DisplayUtils.dpToPx(context, 10.33f), 0, 0);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(titleView, titleParams);

            TextView subtitleView = new TextView(context);
            subtitleView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 85)));
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subtitleView.setSingleLine();
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            subtitleView.setPadding(0, DisplayUtils.dpToPx(context, 2.33f), 0, DisplayUtils.dpToPx(context, 9.33f));
            LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(subtitleView, subtitleParams);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 113)));
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            dividerParams.height = DisplayUtils.dpToPx(context, 0.5f);
            layout.addView(divider, dividerParams);

            holder = new ViewHolder();
            holder.title = titleView;
            holder.subtitle = subtitleView;
            holder.divider = divider;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AdNode item = getItem(position);
        // The first line shows getSubtitle and the second shows getImageUrl. Both are bound on
        // every call, so recycled rows never keep stale text.
        holder.title.setText(item.getSubtitle());
        holder.subtitle.setText(item.getImageUrl());
        return view;
    }

    private View getLinkView(int position, View convertView) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            // A RelativeLayout is used so the arrow can sit at the right edge while both text
            // lines fill the space to its left.
            RelativeLayout layout = new RelativeLayout(context);
            layout.setPadding(DisplayUtils.dpToPx(context, 20.33f), 0, DisplayUtils.dpToPx(context, 20.33f), 0);
            view = layout;

            ImageView arrow = new ImageView(context);
            // The arrow needs a generated id before the title, subtitle and divider rules below
            // can refer to it.
            arrow.setId(AdUtils.generateViewIdCompat());
            Drawable drawable = BitmapLoader.loadDrawable(context, StringDecoder.decode(new byte[]{}, 248));
            arrow.setImageDrawable(drawable);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 7.67f), DisplayUtils.dpToPx(context, 13.27f));
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The arrow's margins fix the row height for the divider: 25.67 + 13.27 + 29.73 =
            // 68.67 dp from the top, because a BELOW rule counts the anchor's bottom margin.
            imageParams.topMargin = DisplayUtils.dpToPx(context, 25.67f);
            imageParams.bottomMargin = DisplayUtils.dpToPx(context, 29.73f);
            imageParams.leftMargin = DisplayUtils.dpToPx(context, 20.53f);
            layout.addView(arrow, imageParams);

            TextView titleView = new TextView(context);
            titleView.setId(AdUtils.generateViewIdCompat());
            titleView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 160)));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            titleView.setPadding(0, DisplayUtils.dpToPx(context, 14), 0, 0);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // LEFT_OF the arrow keeps long titles from running under it. Ellipsizing then cuts
            // them at the arrow's left margin (20.53 dp).
            titleParams.addRule(RelativeLayout.LEFT_OF, arrow.getId());
            layout.addView(titleView, titleParams);

            TextView subTitleView = new TextView(context);
            subTitleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 142)));
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subTitleView.setSingleLine();
            subTitleView.setEllipsize(TextUtils.TruncateAt.END);
            subTitleView.setPadding(0, DisplayUtils.dpToPx(context, 2.33f), 0, DisplayUtils.dpToPx(context, 14.67f));
            RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            subtitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            subtitleParams.addRule(RelativeLayout.LEFT_OF, arrow.getId());
            // Placed under the title, so it moves down if the title's height changes.
            subtitleParams.addRule(RelativeLayout.BELOW, titleView.getId());
            layout.addView(subTitleView, subtitleParams);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 25)));
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 0.5f));
            // The divider is anchored to the arrow, not to the text, so its position depends only
            // on the fixed arrow size and margins.
            dividerParams.addRule(RelativeLayout.BELOW, arrow.getId());
            layout.addView(divider, dividerParams);

            holder = new ViewHolder();
            holder.title = titleView;
            holder.subtitle = subTitleView;
            holder.divider = divider;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AdNode item = getItem(position);
        holder.title.setText(item.getSubtitle());
        // As in getTitleSubtitleView, the second line shows getImageUrl.
        holder.subtitle.setText(item.getImageUrl());
        return view;
    }

    /**
     * Holds a row's views between binds. subtitle stays null for rows built by getTitleView, and
     * only title and divider are used there.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView subtitle;
        public ImageView divider;
    }
}
