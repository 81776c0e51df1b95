/*
 * Adds a colored banner view at the bottom of an activity's content by finding a target view in
 * its view tree, giving that view a bottom margin, and adding a TextView of the same height to the
 * target's parent. The call path runs from startWithMargin to initialize, which records the margin
 * and checks which target classes can be loaded. It then posts to the main thread, which leads
 * through attachAdToActivity and injectBanner to a depth-first traverseViewTree. The first match
 * is handed to a visitor that calls insertBanner, and openAd runs when the banner is attached. All
 * state is static and shared: bannerVisible blocks repeat starts, and bannerExists stops traversal
 * after the first match; neither flag is reset in this class.
 */
package ads.banner.inject;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.sdk.core2.SdkManager;
import app.clicklinks.SplashConfig;
import app.util.Logger;
import app.cdkey.AdManager;
import app.crypto.strings.StringDecoder;
import sdk.shared.lib.text.cipher.TextDecoder;

public class BannerInjector {

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * calls initialize.
     */
    public static final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by initialize from classExists; true means the primary leaf class name can match during
     * traversal, and it takes precedence over the fallback.
     */
    public static boolean leafTargetAvailable = false;
    public static boolean fallbackLeafTargetAvailable = false;
    /**
     * When true, a view group whose class name equals the group target name is itself chosen as
     * the target.
     */
    public static boolean groupTargetAvailable = false;
    /**
     * Set once any target matches; every later traverseViewTree call returns at entry, so only one
     * banner is placed per process.
     */
    public static boolean bannerExists = false;
    /**
     * Set by initialize before the UI work is posted, so a second startWithMargin returns early
     * even while the first attach is still pending.
     */
    public static boolean bannerVisible = false;
    public static int marginBottomDp = 0;

    static {
        StringDecoder.decode(new byte[]{}, 35);
        TextDecoder.decode(new byte[]{}, 208);
        StringDecoder.decode(new byte[]{}, 16);
        TextDecoder.decode(new byte[]{},
                248);
        TextDecoder.decode(new byte[]{}, 223);
    }

    /**
     * Without the content view nothing is traversed. Traversal is posted to that view's queue so
     * it runs later on the UI thread, and the target's width read in integrateBanner comes from
     * whatever layout exists by then.
     */
    public static void injectBanner(Activity activity) {
        View main = activity.findViewById(android.R.id.content);
        if (main == null) {
            Logger.log(TextDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 137));
            return;
        }
        Logger.log(StringDecoder.decode(new byte[]{}, 159),
                TextDecoder.decode(new byte[]{}, 51) + String.valueOf(main.getClass()));
        main.post(new Runnable() {
            @Override
            public void run() {
                traverseViews(main, new GroupVisitor() {
                    @Override
                    public void onGroupFound(ViewGroup group, boolean isTarget) {
                        if (group == null) return;
                        Logger.log(TextDecoder.decode(new byte[]{}, 170),
                                TextDecoder.decode(new byte[]{}, 47) + String.valueOf(group.getClass()));
                        boolean ad = insertBanner(group, activity);
                        Logger.log(TextDecoder.decode(new byte[]{}, 169),
                                TextDecoder.decode(new byte[]{}, 71) + ad);
                        // The ad is opened only when attachBannerView reported that the banner was
                        // added to a parent.
                        if (ad) {
                            AdManager.getInstance().openAd(StringDecoder.decode(new byte[]{}, 223));
                        }
                    }
                });
            }
        });
    }

    public static boolean integrateBanner(View target, Activity activity) {
        if (target == null) {
            Logger.log(TextDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 255));
            return false;
        }

        // With marginBottomDp 50 and density 2.75, dpToPx gives (int)(137.5 + 0.5) = 138 px, which
        // is used both as the margin and as the banner height.
        int marginPx = dpToPx(activity, marginBottomDp);
        Logger.log(TextDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 90) + marginPx);

        // The target's layout params must be MarginLayoutParams, or this cast throws. The margin
        // stays applied even if attaching the banner later fails.
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        params.bottomMargin = marginPx;
        target.setLayoutParams(params);
        target.invalidate();

        // The banner fills the space freed by the bottom margin
        TextView banner = createBannerView(activity, target.getWidth(), marginPx);
        // The banner goes into the target's parent, not the target. For a matched group that is
        // the group's own parent; for a matched leaf it is the leaf's grandparent.
        return attachBannerView(target.getParent(), banner);
    }

    public static boolean insertBanner(View target, Activity activity) {
        return integrateBanner(target, activity);
    }

    @NonNull
    public static TextView createBannerView(Activity activity, int width, int height) {
        // The configured color may come with or without a leading prefix. The prefix is added when
        // it is missing before parsing, and an empty value or a parse failure falls back to an
        // opaque default color.
        String colorValue = SplashConfig.getInstance().getConfigString(StringDecoder.decode(new byte[]{}, 229));
        int color;
        if (!TextUtils.isEmpty(colorValue)) {
            String colorHex = colorValue.startsWith(StringDecoder.decode(new byte[]{}, 42)) ?
                    colorValue :
                    StringDecoder.decode(new byte[]{}, 90) + colorValue;
            try {
                color = Color.parseColor(colorHex);
            } catch (Exception e) {
                Logger.error(TextDecoder.decode(new byte[]{}, 192), TextDecoder.decode(new byte[]{}, 78) + e);
                color = 0xFFE6E4E4;
            }
        } else {
            color = 0xFFE6E4E4;
        }
        // Only the background, width and height are set, so the banner is a plain colored block
        // sized to the target's width and the margin in pixels.
        TextView textView = new TextView(activity);
        textView.setBackgroundColor(color);
        textView.setWidth(width);
        textView.setHeight(height);
        return textView;
    }

    public static boolean attachBannerView(ViewParent parent, TextView bannerView) {
        if (parent == null) {
            Logger.log(TextDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 105));
            return false;
        }

        TextDecoder.decode(new byte[]{}, 172);
        String parentName = parent.getClass().getName();
        ViewGroup.MarginLayoutParams params = null;

        // This exact class-name check comes before the instanceof tests and yields the same
        // bottom, centered FrameLayout params as the next branch.
        if (StringDecoder.decode(new byte[]{}, 55).equals(parentName)) {
            Logger.log(StringDecoder.decode(new byte[]{}, 187), TextDecoder.decode(new byte[]{}, 15));
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        } else if (parent instanceof FrameLayout) {
            Logger.log(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{},
                    111));
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        } else if (parent instanceof ConstraintLayout) {
            Logger.log(TextDecoder.decode(new byte[]{}, 103), TextDecoder.decode(new byte[]{}, 7));
            params = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((ConstraintLayout.LayoutParams) params).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

        } else if (parent instanceof LinearLayout) {
            Logger.log(StringDecoder.decode(new byte[]{}, 196), TextDecoder.decode(new byte[]{}, 86));
            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
        } else {
            Logger.log(TextDecoder.decode(new byte[]{}, 75), TextDecoder.decode(new byte[]{}, 211));
        }

        // Reached when the parent is none of the handled layout types; the banner is not added and
        // false is returned.
        if (params == null) {
            Logger.log(StringDecoder.decode(new byte[]{}, 38), TextDecoder.decode(new byte[]{}, 11));
            return false;
        }

        // Every handled layout type is a ViewGroup, so a non-null params normally reaches addView
        // here.
        if (parent instanceof ViewGroup) {
            Logger.log(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 170));
            ((ViewGroup) parent).addView(bannerView, params);
            return true;
        }

        Logger.log(TextDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 248));
        return false;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative values, so 1.6
        // px becomes 2 and 1.4 px becomes 1.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static void traverseViews(View view, GroupVisitor visitor) {
        traverseViewTree(view, visitor);
    }

    // Depth-first search that reports the first matching view group to the visitor
    public static void traverseViewTree(View current, GroupVisitor visitor) {
        if (current == null) {
            Logger.log(StringDecoder.decode(new byte[]{}, 90), TextDecoder.decode(new byte[]{}, 182));
            return;
        }
        // Checked at each recursion step, so once a match sets the flag, the siblings and deeper
        // views still queued in parent loops are skipped.
        if (bannerExists) {
            return;
        }
        Logger.log(StringDecoder.decode(new byte[]{}, 97), TextDecoder.decode(new byte[]{}, 159) + bannerExists);

        if (current instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) current;
            int childCount = group.getChildCount();
            String className = group.getClass().getName();

            Logger.log(TextDecoder.decode(new byte[]{}, 58), TextDecoder.decode(new byte[]{}, 62) + className
                    + TextDecoder.decode(new byte[]{}, 107) + childCount);

            // A matching group is reported itself with isTarget true, and its children are not
            // visited.
            if (groupTargetAvailable && StringDecoder.decode(new byte[]{}, 177).equals(className)) {
                Logger.log(TextDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 33));
                bannerExists = true;
                visitor.onGroupFound(group, true);
                return;
            } else {
                for (int i = 0; i < childCount; i++) {
                    View child = group.getChildAt(i);
                    traverseViewTree(child, visitor);
                }
            }
        } else {
            String className = current.getClass().getName();
            Logger.log(TextDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 131) + className);

            // The fallback name is tried only when the primary leaf class could not be loaded; if
            // the primary loads but never matches, the fallback is never checked.
            if (leafTargetAvailable) {
                if (StringDecoder.decode(new byte[]{}, 98).equals(className)) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 91), TextDecoder.decode(new byte[]{},
                            158));
                    bannerExists = true;
                    ViewParent parent = current.getParent();
                    // A leaf match reports its parent cast to ViewGroup with isTarget false, so
                    // the margin is applied to that parent.
                    visitor.onGroupFound((ViewGroup) parent, false);
                }
            } else if (fallbackLeafTargetAvailable) {
                if (StringDecoder.decode(new byte[]{}, 225).equals(className)) {
                    Logger.log(TextDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 240));
                    bannerExists = true;
                    ViewParent parent = current.getParent();
                    visitor.onGroupFound((ViewGroup) parent, false);
                }
            }
        }
    }

    public static void startWithMargin(int bottomMarginDp) {
        if (bannerVisible) {
            return;
        }

        // The activity comes from the SDK manager; initialize returns without changing state if it
        // is null.
        Activity activity = SdkManager.sharedInstance().getActivity();
        initialize(activity, bottomMarginDp);
    }

    public interface GroupVisitor {
        void onGroupFound(ViewGroup group, boolean isTarget);
    }

    public static void attachAdToActivity(Activity activity) {
        injectBanner(activity);
    }

    /**
     * Class.forName also initializes the class. Only ClassNotFoundException is turned into false,
     * and other loading errors propagate to the caller.
     */
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 186) + e);
            return false;
        }
    }

    public static void initialize(Activity activity, int bottomMarginDp) {
        // A null activity returns before bannerVisible is set, so a later startWithMargin can try
        // again.
        if (activity == null || activity.getResources() == null) {
            Logger.log(TextDecoder.decode(new byte[]{}, 74), TextDecoder.decode(new byte[]{}, 229));
            return;
        }

        bannerVisible = true;
        marginBottomDp = bottomMarginDp;
        // The three availability flags are recomputed on each successful initialize and decide
        // which names traverseViewTree may match.
        groupTargetAvailable = classExists(StringDecoder.decode(new byte[]{},
                73));
        leafTargetAvailable = classExists(TextDecoder.decode(new byte[]{}, 155));
        fallbackLeafTargetAvailable = classExists(StringDecoder.decode(new byte[]{},
                179));
        Logger.log(
                StringDecoder.decode(new byte[]{}, 153), TextDecoder.decode(new byte[]{}, 141) + groupTargetAvailable
                        + StringDecoder.decode(new byte[]{}, 84) + leafTargetAvailable
                        + TextDecoder.decode(new byte[]{}, 6) + fallbackLeafTargetAvailable
                );

        // UI work must run on the main thread
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                BannerInjector.attachAdToActivity(activity);
            }
        });
    }
}
