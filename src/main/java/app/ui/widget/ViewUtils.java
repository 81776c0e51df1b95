/*
 * Static helpers for building and sizing views. addTextToLayout splits a string into lines and
 * hands each to addLine, which appends a JustifiedTextView made by createTextView to a
 * LinearLayout. dpToPx converts density-independent values to whole pixels for this class and
 * AutoSizeTextView. getScreenSize picks a window-metrics or display-based measurement by API level
 * and reports (0, 0) when it cannot measure.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.app.ui.JustifiedTextView;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.util.Logger;

public class ViewUtils {
    /**
     * Null views are ignored; a null or empty text, or one without the separator, becomes a single
     * line. The replacement step runs first, so the separator check sees the substituted text.
     */
    public static void addTextToLayout(String text, View view) {
        if (view == null) {
            return;
        }

        if (!TextUtils.isEmpty(text) && text.contains(StringDecoder2.decode(new byte[]{}, 
                36))) {
            text = text.replace(
                    StringDecoder.decryptString(new byte[]{}, 
                            106), 
                    StringDecoder2.decode(new byte[]{}, 
                            121));
        }

        if (TextUtils.isEmpty(text) || !text.contains(StringDecoder.decryptString(new byte[]{}, 
                17))) {
            Logger.info(
                    StringDecoder2.decode(new byte[]{}, 
                            38),
                    StringDecoder.decryptString(new byte[]{}, 
                            82));
            addLine(text, view);
            return;
        }

        // String.split treats its argument as a regular expression, never returns null and drops
        // trailing empty pieces, so a text made only of separators yields a zero-length array and
        // falls to the else branch, which adds the whole text once.
        String[] lines = text.split(StringDecoder2.decode(new byte[]{}, 
                190));

        if (lines != null && lines.length > 0) {
            for (int i = 0; i < lines.length; i++) {
                addLine(lines[i], view);
            }
        } else {
            Logger.info(
                    StringDecoder.decryptString(new byte[]{}, 
                            93),
                    StringDecoder.decryptString(new byte[]{}, 
                            196));
            addLine(text, view);
        }
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: 14dp at density 2.75 is 38.5, plus 0.5
     * gives 39.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Only LinearLayout containers receive the line; any other view type is left untouched with
     * nothing logged.
     */
    public static void addLine(String line, View view) {
        if (view instanceof LinearLayout) {
            LinearLayout linearContainer = ((LinearLayout) view);
            JustifiedTextView textView = createTextView(linearContainer.getContext());
            textView.setText(line);
            linearContainer.addView(textView);
        }
    }

    /**
     * Extra line spacing is 10dp in pixels with multiplier 1, the size of 16 is in sp because the
     * one-argument setTextSize uses scaled units, and the top margin of 4 is raw pixels; each line
     * spans the parent's width and wraps its height.
     */
    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);
        textView.setLineSpacing(dpToPx(context, 10), 1);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(params);
        return textView;

    }

    /**
     * 获取全屏/物理屏幕尺寸的像素尺寸
     *
     * @param context 上下文实例
     * @return 宽度和高度
     */
    public static Pair<Integer, Integer> getScreenSize(final Context context) {
        int screenWidth = -1;
        int screenHeight = -1;
        final int apiVersion = Build.VERSION.SDK_INT;
        // Before API 21 no measurement is attempted; (0, 0) is the shared result for an unknown
        // size.
        if (apiVersion < Build.VERSION_CODES.LOLLIPOP) {
            return new Pair<>(0, 0);
        }
        // From API 30 the size comes from the current window bounds, which in split-screen or
        // freeform mode can be smaller than the physical display; earlier versions report the
        // display's real size.
        if (apiVersion >= Build.VERSION_CODES.R) {
            //android 11 =R
            final Size windowSize = getWindowSize(context);
            screenWidth = windowSize.getWidth();
            screenHeight = windowSize.getHeight();
        } else {
            // 直接使用realSize的值
            final Size displaySize = getDisplaySize(context);
            screenWidth = displaySize.getWidth();
            screenHeight = displaySize.getHeight();

        }
        //如果宽或高有一个为-1，返回(0, 0)
        if (screenWidth == -1 || screenHeight == -1) {
            return new Pair<>(0, 0);
        }
        return new Pair<>(screenWidth, screenHeight);

    }


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static Size getDisplaySize(final Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(
                StringDecoder.decryptString(new byte[]{}, 
                        89));
        // A missing service gives a 0 by 0 size rather than null, so getScreenSize passes zeros
        // through.
        if (windowManager == null) {
            return new Size(0, 0);
        }
        Point realSize = new Point();
        // getRealSize includes the areas taken by system bars, unlike getSize.
        windowManager.getDefaultDisplay().getRealSize(realSize);
        return new Size(realSize.x, realSize.y);
    }

    @RequiresApi(Build.VERSION_CODES.R)
    public static Size getWindowSize(Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(
                StringDecoder2.decode(new byte[]{}, 
                        123));
        if (windowManager == null) {
            return new Size(0, 0);
        }
        // getCurrentWindowMetrics needs API 30, which getScreenSize checks before calling this
        // method.
        final Rect windowBounds = windowManager.getCurrentWindowMetrics().getBounds();
        return new Size(windowBounds.width(), windowBounds.height());
    }
}
