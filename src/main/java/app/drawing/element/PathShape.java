package app.drawing.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;

import org.xmlpull.v1.XmlPullParser;

import app.image.animation.RenderContext;

/**
 * The scratch layer of an image (&lt;Paint strokeWidth percent/&gt;): the image is copied into the
 * layer and the touch path erases it with a round stroke. Once the stroke has covered percent of
 * the image the shape is finished and the image hides.
 */
public class PathShape {
    public RenderContext context;
    public BitmapElement element;
    public float strokeWidth = 40.0f;
    public float percent = 60.0f;
    public Bitmap bitmap;
    public Canvas canvas;
    public Paint paint;
    /** Cells of the image that the stroke has touched, strokeWidth/2 pixels a side. */
    public boolean[][] covered;
    public float cellSize;
    public boolean finished;

    public PathShape(RenderContext context) {
        this.context = context;
    }

    public boolean parse(XmlPullParser parser) {
        try {
            String w = parser.getAttributeValue(null, "strokeWidth");
            if (w != null) {
                strokeWidth = Float.parseFloat(w);
            }
            // Scaled after parsing so the default 40 is scaled too; 40 at scale 1.5 gives 60 px.
            strokeWidth *= context.scale;
            String p = parser.getAttributeValue(null, "percent");
            if (p != null) {
                percent = Float.parseFloat(p);
            }
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void attachTo(BitmapElement element) {
        this.element = element;
    }

    public void prepare() {
        // At least 1 px a side, since createBitmap throws on a zero or negative size.
        int w = Math.max(1, (int) element.width.getValue());
        int h = Math.max(1, (int) element.height.getValue());
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        Bitmap image = element.getBitmap();
        if (image != null) {
            canvas.drawBitmap(image, null, new android.graphics.Rect(0, 0, w, h), null);
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
        // CLEAR turns every pixel a stroke touches fully transparent, which is what
        // markErasedPixels tests for.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Cells are half the stroke wide and at least 1 px. A 60 px stroke on a 300×190 image
        // gives 30 px cells in a 10×7 grid.
        cellSize = Math.max(1.0f, strokeWidth / 2);
        covered = new boolean[(int) Math.ceil(w / cellSize)][(int) Math.ceil(h / cellSize)];
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public Paint getPaint() {
        return paint;
    }

    public Bitmap getRenderedBitmap() {
        return bitmap;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Called when the finger lifts: measures how much of the image the stroke has covered. */
    public void onMove() {
        if (Build.VERSION.SDK_INT < 26) {
            markErasedPixels();
        } else {
            markPath();
        }
        int total = 0;
        int done = 0;
        for (boolean[] column : covered) {
            for (boolean cell : column) {
                total++;
                if (cell) done++;
            }
        }
        // With 70 cells and percent 60, covering 42 cells finishes. finished is never set back to
        // false.
        if (total > 0 && done * 100.0f / total >= percent) {
            finished = true;
        }
        element.invalidate();
    }

    /** Before API 26 the path cannot be sampled: a cell counts once its centre pixel is erased. */
    public final void markErasedPixels() {
        for (int cx = 0; cx < covered.length; cx++) {
            // Every column has the same length, so covered[0] gives the row count.
            for (int cy = 0; cy < covered[0].length; cy++) {
                // Clamped because the last cell can reach past the edge. Height 190 with 30 px
                // cells gives 7 rows, and row 6's centre 195 becomes 189.
                int px = Math.min(bitmap.getWidth() - 1, (int) ((cx + 0.5f) * cellSize));
                int py = Math.min(bitmap.getHeight() - 1, (int) ((cy + 0.5f) * cellSize));
                // |= keeps a cell marked even if its pixel is drawn over later.
                covered[cx][cy] |= Color.alpha(bitmap.getPixel(px, py)) == 0;
            }
        }
    }

    public final void markPath() {
        // Path.approximate (API 26 and up) returns (fraction, x, y) triples within 0.5 px. A
        // rising fraction means the next point continues the same stroke.
        float[] points = element.path.approximate(0.5f);
        for (int i = 0; i + 2 < points.length; i += 3) {
            mark(points[i + 1], points[i + 2]);
            // points of one stroke are joined; a new stroke starts at the same path fraction
            if (i + 5 < points.length && points[i + 3] > points[i]) {
                float dx = points[i + 4] - points[i + 1];
                float dy = points[i + 5] - points[i + 2];
                // Points farther apart than a cell get extra marks every cellSize pixels, so fast
                // strokes leave no gaps. For example, 100 px apart with 20 px cells gives steps 5
                // and 4 marks in between.
                int steps = (int) (Math.hypot(dx, dy) / cellSize);
                for (int s = 1; s < steps; s++) {
                    mark(points[i + 1] + dx * s / steps, points[i + 2] + dy * s / steps);
                }
            }
        }
    }

    public final void mark(float x, float y) {
        float r = strokeWidth / 2;
        // Marks every cell in the stroke's square around the point. Indices outside the grid are
        // ignored, so points off the image change nothing.
        for (int cx = (int) ((x - r) / cellSize); cx <= (int) ((x + r) / cellSize); cx++) {
            for (int cy = (int) ((y - r) / cellSize); cy <= (int) ((y + r) / cellSize); cy++) {
                if (cx >= 0 && cy >= 0 && cx < covered.length && cy < covered[0].length) {
                    covered[cx][cy] = true;
                }
            }
        }
    }

    public void release() {
        if (bitmap != null) {
            // Nulled after recycling so a second release does nothing.
            bitmap.recycle();
            bitmap = null;
        }
    }
}
