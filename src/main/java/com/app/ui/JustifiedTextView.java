/*
 * Draws a TextView's text itself, one character at a time, so that wrapped lines fill the view
 * width; the base onDraw is never called. onDraw takes the line breaks from the base Layout and
 * walks them downward, moving the shared baseline baseY by lineHeight. Lines that don't end in a
 * newline go to drawJustified, which spreads the leftover width evenly between characters and
 * returns that gap into extraSpacing. Other lines go to drawPlain, which reuses that gap. A
 * numbered first line goes to drawLeadingPair, and the last two lines are drawn together so that a
 * very short last line can borrow a character.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.util.Logger;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class JustifiedTextView extends TextView {

    /**
     * Measured width of the view: the width every justified line is stretched to, and the limit
     * computeSpacing checks against.
     */
    private int viewWidth;
    /**
     * Baseline y of the line being drawn; it starts at the text size and grows by lineHeight after
     * each line.
     */
    private int baseY;
    /**
     * Letter spacing last returned by drawJustified, carried into drawPlain so that plain lines
     * match the justified lines above them.
     */
    private float extraSpacing = 0.0F;
    private int lineCount;
    private int lineIndex = 0;
    private int nextIndex = 0;
    private int lineStart;
    private int lineEnd;
    private int nextLineStart;
    private int nextLineEnd;
    private float lineWidth;
    private String currentLine;
    private String nextLine;
    private int lineHeight;

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 绘制两端对齐
     *
     * @param canvas       画布
     * @param txtStr       要绘制的文字
     * @param strWidth     文字的宽度
     * @param y            y坐标
     * @param drawOffset   绘制时已进行的偏移量
     * @return 每个字的间隔
     */
    private float drawJustified(Canvas canvas, String txtStr, float strWidth, int y, float drawOffset) {
        // Draws one character at a time from drawOffset, adding the same gap after each, and
        // returns that gap so the caller can store it in extraSpacing.
        float x = drawOffset;

        // 段首缩进
        if(hasIndent(txtStr)) {
            // For an indented line, a fixed prefix string is drawn, x moves on by the width of a
            // fixed string, and the line's first three characters are dropped.
            canvas.drawText(StringDecoder.decryptString(new byte[]{}, 144), x, y, getPaint());
            x += StaticLayout.getDesiredWidth(StringDecoder2.decode(new byte[]{}, 229), getPaint());
            txtStr = txtStr.substring(3);
        }

        int maxIndex = txtStr.length() - 1;
        int offset = 0;
        // 两个全角空格开头时整体绘制
        if(txtStr.length() > 2 && txtStr.charAt(0) == '　' && txtStr.charAt(1) == '　') {
            // Two leading full-width spaces are drawn as one piece with no gap, and the
            // per-character loop starts after them.
            offset = 2;
            String xxe = txtStr.substring(0, 2);
            float xxeWidth = StaticLayout.getDesiredWidth(xxe, getPaint());
            canvas.drawText(xxe, x, y, getPaint());
            x += xxeWidth;
        }
        // The leftover width is shared among the maxIndex gaps between characters; e.g. viewWidth
        // 300, strWidth 270 and 11 characters give 30 / 10 = 3 px per gap. strWidth is the
        // caller's measurement of the whole line.
        float spacing = (viewWidth - strWidth) / maxIndex;

        for (int i = offset; i < txtStr.length(); i++) {
            String xx = String.valueOf(txtStr.charAt(i));
            float cw = StaticLayout.getDesiredWidth(xx, getPaint());
            canvas.drawText(xx, x, y, getPaint());
            x += (cw + spacing);
        }

        return spacing;
    }

    /**
     * Starting at lineWidth (the x offset at the call site), adds every character's width plus
     * spacing, then one more last-character width; if that total reaches viewWidth, spacing is cut
     * by a third, e.g. 3 becomes 2. Null or empty text returns spacing unchanged.
     */
    private float computeSpacing(String sub, float lineWidth, float spacing) {
        if(sub == null || TextUtils.isEmpty(sub))
            return spacing;

        int len = sub.length();
        String lastXx = sub.substring(len - 1);
        float lastXw = StaticLayout.getDesiredWidth(lastXx, getPaint());
        float xwIdx = lineWidth;
        for (int idx = 0; idx < len; idx++) {
            xwIdx += (StaticLayout.getDesiredWidth(String.valueOf(sub.charAt(idx)), getPaint()) + spacing);
        }
        if(xwIdx + lastXw >= viewWidth) {
            spacing = spacing - (spacing / 3);
        }
        return spacing;
    }



    /**
     * True only for text longer than three characters whose first two characters are ASCII spaces.
     */
    private boolean hasIndent(String subString) {
        if(subString.length() > 3) {
            char xx = subString.charAt(0);
            char yy = subString.charAt(1);
            if(xx == ' ' && yy == ' ')
                return true;
        }
        return false;
    }

    /**
     * 绘制左对齐文字
     *
     * @param sub      文字
     * @param canvas   画布
     * @param drawOffset 绘制时已进行的偏移量
     */
    private void drawPlain(Canvas canvas, String sub, float drawOffset) {
        // 绘制其他文字，计算每个文字间距
        if(extraSpacing < 0) {
            // Negative spacing, which drawJustified returns when a measured line is wider than the
            // view, is reset to zero before use.
            extraSpacing = 0.0f;
        }
        extraSpacing = computeSpacing(sub, drawOffset, extraSpacing);
        float x = drawOffset;

        for (int i = 0; i < sub.length(); i++) {
            String xx = String.valueOf(sub.charAt(i));
            float cw = StaticLayout.getDesiredWidth(xx, getPaint());
            // Characters are drawn on the shared baseY rather than a passed y, so baseY must
            // already point at this line.
            canvas.drawText(xx, x, baseY, getPaint());
            x += (cw + extraSpacing);
        }
    }

    /**
     * Requires non-empty text whose last character isn't a newline, so the final line of each
     * paragraph stays left-aligned.
     */
    private boolean canJustify(String subString) {
        // 除段落的最后一行外，其他行采用两端对齐方式
        return subString != null && subString.length() != 0 && subString.charAt(subString.length() - 1) != '\n';
    }

    // 是否以编号开头，如 "1."
    private boolean isNumbered(String dst) {
        // Matches one digit followed by a period and at least one more character: "1.a" is true,
        // while "1." and "12." are false.
        if(dst == null) {
            return false;
        }
        return !dst.isEmpty() && dst.length() > 2 && Character.isDigit(dst.charAt(0)) && dst.charAt(1) == '.';
    }

    /**
     * 绘制以编号开头的行
     *
     * @param sub        文字
     * @param drawOffset y坐标
     * @param canvas     画布
     */
    private void drawLeadingPair(Canvas canvas, String sub, float drawOffset) {
        // Draws the first two characters at x = 0 on the baseline given by drawOffset, then draws
        // the rest starting from their summed width; text shorter than two characters draws
        // nothing.
        if(sub == null || sub.isEmpty() || sub.length() < 2)
            return;

        int pairIdx = 2;
        String xxx = sub.substring(0, pairIdx);
        canvas.drawText(xxx, 0, drawOffset, getPaint());
        float offsetWidth = StaticLayout.getDesiredWidth(xxx.substring(0, 1), getPaint()) + StaticLayout.getDesiredWidth(xxx.substring(1, 2), getPaint());
        String ddd = sub.substring(2);
        // lineWidth still holds the width of the whole line, including the two leading characters,
        // so drawJustified shares out the width left over by the full line.
        if(canJustify(ddd) && lineIndex != lineCount - 1) {
            extraSpacing = drawJustified(canvas, ddd, lineWidth, baseY, offsetWidth);
        }else {
            drawPlain(canvas, ddd, offsetWidth);
        }
    }


    /**
     * 重设参数
     */
    private void reset() {
        // Fields persist between draws, so each onDraw starts here; without zeroing lineIndex and
        // baseY, the loop would skip lines or keep moving the baseline down.
        baseY = 0;
        extraSpacing = 0.0F;
        lineStart = 0;
        lineEnd = 0;
        nextLineStart = 0;
        nextLineEnd = 0;
        lineWidth = 0;
        currentLine = "";
        nextLine = "";
        lineHeight = 0;
        lineIndex = 0;
        nextIndex = 0;
    }


    @Override
    public void onDraw(Canvas canvas) {
        reset();

        TextPaint paint = getPaint();
        // The color and drawable state are copied onto the paint by hand because every character
        // is drawn directly with getPaint.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        viewWidth = getMeasuredWidth();
        String txt = getText().toString();
        baseY += getTextSize();
        Logger.log(StringDecoder.decryptString(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 141) + (txt == null ? StringDecoder.decryptString(new byte[]{}, 143) : (txt.length() + "")));
        Layout layout = getLayout();
        // getLayout is null until the TextView has been laid out, so nothing is drawn then.
        if (layout == null) {
            return;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Line height follows the layout's own spacing: e.g. a descent minus ascent of 37.3 rounds
        // up to 38, and with multiplier 1.2 and no extra it becomes 45.6, which the int cast cuts
        // to 45.
        lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        lineHeight = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        lineCount = layout.getLineCount();

        String count = StringDecoder.decryptString(new byte[]{}, 27) + lineCount;
        Logger.log(StringDecoder2.decode( new byte[]{}, 168), count);


        // A single line is drawn whole at x = 0 with no justification; a line count of zero draws
        // nothing.
        if (lineCount == 1) {
            canvas.drawText(txt, 0, baseY, getPaint());
            return;
        } else {
            if (lineCount > 1) {
                boolean lineCount2 = lineCount == 2;
                // Each pass draws one line, except when the next line is the last: that branch
                // draws both remaining lines and breaks, so lineIndex never reaches lineCount.
                while (this.lineIndex < lineCount) {
                    nextIndex = lineIndex + 1;
                    if (nextIndex == lineCount - 1) {
                        Logger.log(StringDecoder.decryptString(new byte[]{}, 132), StringDecoder.decryptString(new byte[]{}, 169));
                        lineStart = layout.getLineStart(lineIndex);
                        lineEnd = layout.getLineEnd(lineIndex);

                        nextLineStart = layout.getLineStart(nextIndex);
                        nextLineEnd = layout.getLineEnd(nextIndex);
                        String idx0 = StringDecoder2.decode(new byte[]{}, 5) + lineStart + StringDecoder2.decode(new byte[]{}, 65) + lineEnd;
                        Logger.log(StringDecoder2.decode(new byte[]{}, 53), idx0);
                        String idx1 = StringDecoder2.decode(new byte[]{}, 168) + nextLineStart + StringDecoder.decryptString(new byte[]{}, 153) + nextLineEnd + StringDecoder2.decode(new byte[]{}, 12) + (nextLineEnd - nextLineStart);
                        Logger.log(StringDecoder2.decode(new byte[]{}, 79), idx1);

                        // A last line under three characters borrows the final character of the
                        // line above; e.g. lines "abcdef" [0,6) and "gh" [6,8) become "abcde" and
                        // "fgh", and lineWidth is measured without the moved character.
                        if (nextLineEnd - nextLineStart < 3) {
                            Logger.log(StringDecoder2.decode(new byte[]{}, 39), StringDecoder.decryptString(new byte[]{}, 98));
                            lineWidth = StaticLayout.getDesiredWidth(txt, lineStart, lineEnd - 1, getPaint());
                            currentLine = txt.substring(lineStart, lineEnd - 1);
                            nextLine = txt.substring(nextLineStart - 1, nextLineEnd);
                            String extra0 = StringDecoder2.decode(new byte[]{}, 10) + nextLine + StringDecoder2.decode(new byte[]{}, 212) + currentLine + StringDecoder.decryptString(new byte[]{}, 73) + lineWidth;
                            Logger.log(StringDecoder2.decode(new byte[]{}, 186), extra0);
                        } else {
                            Logger.log(StringDecoder.decryptString(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 181));
                            lineWidth = StaticLayout.getDesiredWidth(txt, lineStart, lineEnd, getPaint());
                            currentLine = txt.substring(lineStart, lineEnd);
                            nextLine = txt.substring(nextLineStart, nextLineEnd);
                            String extra1 = StringDecoder2.decode(new byte[]{}, 150) + nextLine + StringDecoder2.decode(new byte[]{}, 132) + currentLine + StringDecoder.decryptString(new byte[]{}, 208) + lineWidth;
                            Logger.log(StringDecoder2.decode(new byte[]{}, 219), extra1);
                        }
                        if(lineCount2 && isNumbered(currentLine)) {
                            Logger.log(StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 99));
                            String extra2 = StringDecoder2.decode(new byte[]{}, 157) + currentLine + StringDecoder2.decode(new byte[]{}, 174) + lineWidth + StringDecoder.decryptString(new byte[]{}, 250) + baseY;
                            Logger.log(StringDecoder2.decode(new byte[]{}, 165), extra2);
                            drawLeadingPair(canvas, currentLine, (float) baseY);
                        } else {
                            extraSpacing = drawJustified(canvas, currentLine, lineWidth, baseY, 0);
                        }

                        // The last line always goes through drawPlain, picking up the spacing of
                        // the line above it.
                        baseY += lineHeight;
                        drawPlain(canvas, nextLine, 0.0f);
                        break;
                    } else {
                        lineStart = layout.getLineStart(lineIndex);
                        lineEnd = layout.getLineEnd(lineIndex);

                        lineWidth = StaticLayout.getDesiredWidth(txt, lineStart, lineEnd, getPaint());
                        String extraInfo = StringDecoder.decryptString(new byte[]{}, 229) + (lineEnd - lineStart) + StringDecoder.decryptString(new byte[]{}, 153) + lineStart + StringDecoder.decryptString(new byte[]{}, 141) + lineEnd;
                        Logger.log(StringDecoder2.decode(new byte[]{}, 2), extraInfo);

                        currentLine = txt.substring(lineStart, lineEnd);
                        String extraInfo1;
                        // Only the first line is tested for a number prefix; drawLeadingPair then
                        // decides whether the rest of that line is justified.
                        if (lineIndex == 0 && isNumbered(currentLine)) {
                            Logger.log(StringDecoder2.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 174));

                            extraInfo1 = StringDecoder.decryptString(new byte[]{}, 195) + currentLine + StringDecoder.decryptString(new byte[]{}, 5) + lineWidth + StringDecoder2.decode(new byte[]{}, 240) + baseY;
                            Logger.log(StringDecoder2.decode(new byte[]{}, 87), extraInfo1);

                            drawLeadingPair(canvas, currentLine, baseY);
                        } else {
                            if (canJustify(currentLine) && lineIndex != lineCount - 1) {
                                // 绘制两端对齐
                                extraSpacing = drawJustified(canvas, currentLine, lineWidth, baseY, 0);
                            } else {
                                drawPlain(canvas, currentLine, 0.0f);
                            }
                        }
                        baseY += lineHeight;
                        lineIndex++;
                    }
                }
            }
        }
    }
}
