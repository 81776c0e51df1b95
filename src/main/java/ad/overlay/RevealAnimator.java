/*
 * Shows a view in an activity's decor view with a circular reveal animation configured by
 * RevealOptions, through a lazily created shared instance. show picks a path by options.type:
 * TYPE_OVERLAY builds a CloseOverlayView and animates it once that view reports anim_end, while
 * any other type moves the background view into the decor and animates it at once. Both paths end
 * with a Runnable that shows a FloatingAdView for the same URL and, on the direct path, notifies
 * the background.
 */
package ad.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

public class RevealAnimator {

    public  static  RevealAnimator instance;
    public static int TYPE_DIRECT = 0;
    public static int TYPE_OVERLAY = 1;

    public static RevealAnimator getInstance() {
        if (instance == null) instance = new RevealAnimator();
        return instance;
    }

    /**
     * type selects the path in show, url goes to both FloatingAdView and CloseOverlayView, and
     * revealSpec with density shapes the animation.
     */
    public  static class RevealOptions {
           public int flags;
           public int type;
           public String url;
           public String revealSpec;
           public float density = 1;
           public boolean cancelable = false;
           public boolean fullScreen = false;
           public boolean clipToOutline = false;
           public boolean keepAlive  = false;
    }

    /**
     * 显示一个新的view，但显示前采用Circle Reveal动画，Circle参数由revealSpec和density提供。
     * @param options 显示参数，包含Circle的参数
     */
    public void show(final ZkView background, final Context context, final Activity activity, final RevealOptions options) {
        try {

            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

            // Created up front but shown only from the end runnable, after the animation has
            // finished.
            final FloatingAdView floatingAdView = new FloatingAdView(context, decor, options.url);

            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (floatingAdView != null) floatingAdView.show();
                    // onRevealFinished is sent only on the direct path; the overlay path never
                    // uses background.
                    if (options.type == TYPE_DIRECT && background != null)  {
                        background.onRevealFinished();
                    }
                }
            };

            if (options.type == TYPE_OVERLAY) {
                // Constructing the overlay already loads its close view and attaches it to decor.
                // The close action set next runs when that view emits anim_end: it animates the
                // overlay and then runs runnable.
                final CloseOverlayView closeOverlayView = new CloseOverlayView(context, decor, options.url);
                closeOverlayView.setOnCloseAction(new Runnable() {
                    @Override
                    public void run() {
                        animateWithOptions(closeOverlayView, options, runnable);
                    }
                });

                // requestClose only calls resume on the overlay's controller; the animation itself
                // starts later, from the anim_end callback.
                closeOverlayView.requestClose();
            } else if (background != null) {
                // A view can have only one parent, so background is detached first; otherwise
                // decor.addView would throw IllegalStateException.
                ViewGroup parent  = (ViewGroup)background.getParent();
                if (parent  != null) {
                    parent.removeView(background);
                }

                decor.addView(background);
                animateWithOptions(background, options, runnable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public final void animateCircularReveal(final View view, String revealSpec, float density, final Runnable onEnd) {
        // createCircularReveal needs Lollipop (API 21). Below it the method returns at once and
        // onEnd never runs, so the FloatingAdView is not shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Animator animator = null;

        // These defaults apply when revealSpec is empty or does not split into exactly five parts:
        // a circle centred at (0,0) shrinking from radius 2500 to 0 over 1000 ms.
        int cx = 0;
        int cy = 0;
        int duration = 1000;
        int startRadius = 2500;
        int endRadius = 0;

        try {
            // revealSpec: "cx,cy,startRadius,endRadius,duration"; positions and radii are scaled by density
            if (!TextUtils.isEmpty(revealSpec)) {
                String[] revealSpecs = revealSpec.split(",");
                if (revealSpecs != null && revealSpecs.length == 5) {
                    try {
                        // Adding 0.5 before the int cast rounds positive values to the nearest
                        // pixel. Example: "100,200,300,0,500" with density 2 gives cx 200, cy 400,
                        // start radius 600, end radius 0 and 500 ms. If a field fails to parse,
                        // the fields before it keep their parsed values and the rest keep the
                        // defaults.
                        cx = (int) (Integer.parseInt(revealSpecs[0]) * density + 0.5f);
                        cy = (int) (Integer.parseInt(revealSpecs[1]) * density + 0.5f);
                        startRadius = (int) (Integer.parseInt(revealSpecs[2]) * density + 0.5f);
                        endRadius = (int) (Integer.parseInt(revealSpecs[3]) * density + 0.5f);
                        duration = Integer.parseInt(revealSpecs[4]);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, startRadius, endRadius);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(duration);
            animator.setStartDelay(0);
            // The view is made visible for the animation and set INVISIBLE when it ends, before
            // onEnd runs. Exceptions thrown by onEnd are caught in the listener.
            view.setVisibility(View.VISIBLE);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        view.setVisibility(View.INVISIBLE);
                        if (onEnd != null)
                            onEnd.run();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null options throws NullPointerException here, and the catch swallows it.
     */
    public void animateWithOptions(final View view, RevealOptions options, Runnable onEnd) {
        try {
            animateCircularReveal(view, options.revealSpec, options.density, onEnd);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
