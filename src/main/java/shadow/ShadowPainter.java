package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

/**
 * ShadowPainter - Paints gradient shadows for arcs and edges.
 */

public class ShadowPainter {

    /**
     * Paint filled with the shadow's start color.
     */
    private final Paint fillPaint = new Paint();

    private final Paint outlinePaint = new Paint();

    private final Paint radialPaint;

    private final Paint linearPaint;

    private final Path arcPath = new Path();

    /**
     * Shared by every instance; each draw call refills the colors and stop 1 and 2 before building
     * its gradient.
     */
    private static final float LINEAR_RADIOUS_PROPORTION = 0.5F;
    private final static int[] radialColors = new int[4];
    private final static float[] radialStops = new float[]{0.0f, 0.0f, LINEAR_RADIOUS_PROPORTION, 1.0f};
    private final static int[] linearColors = new int[3];
    private final static float[] linearStops = new float[]{0.0f, LINEAR_RADIOUS_PROPORTION, 1.0f};
    private int startColor;
    private int middleColor;
    private int endColor;

    public ShadowPainter() { this(Color.BLACK); }

    public ShadowPainter(int color) {
        setBaseColor(color);
        outlinePaint.setColor(Color.TRANSPARENT); // Transparent, so the clipped arc is drawn empty.
        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);
        linearPaint = new Paint(radialPaint);
    }

    /**
     * Draws an arc shadow with the given arguments
     * @param canvas a {@link Canvas} to draw shadow
     * @param matrix matrix applied to the canvas while drawing
     * @param bounds bounds of the shadow; changed by this call
     * @param extraSize how far the shadow reaches beyond the bounds
     * @param startAngle start angle to draw a shadow
     * @param sweepAngle sweep angle to draw a shadow
     * */
    public void drawArcShadow(Canvas canvas, Matrix matrix, RectF bounds, int extraSize, float startAngle, float sweepAngle) {
        // A negative sweep reverses the colors and skips the path, the outward inset and the clip.
        boolean drawHorizontalEdges = sweepAngle < 0f;
        Path contentPath = arcPath; // Instance of Path member.
        if(drawHorizontalEdges) {
            // Swap colors if sweep angle is negative
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = endColor;
            radialColors[2] = middleColor;
            radialColors[3] = startColor;
        } else {
            // Construct Path
            contentPath.rewind();
            contentPath.moveTo(bounds.centerX(), bounds.centerY());
            // Draw an arc from start angle with sweep angle within the bounds.
            contentPath.arcTo(bounds, startAngle, sweepAngle);
            contentPath.close();
            float inset = -extraSize;
            // A negative inset grows the bounds by extraSize on every side, and the caller sees
            // the change.
            bounds.inset(inset, inset);
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = startColor;
            radialColors[2] = middleColor;
            radialColors[3] = endColor;
        }
        // Create and scale radial gradient of the shadow.
        float radius = bounds.width() / 2;
        // Returning here also avoids dividing by a zero radius in the stop below.
        if(radius <= 0f) {
            return;
        }
        // The content edge sits extraSize short of the outer radius. For example, radius 50 and
        // extraSize 10 give stops 0.8 and then 0.9.
        float edgeStop = 1.0f - extraSize / radius;
        radialStops[1] = edgeStop;
        radialStops[2] = edgeStop + (1.0f - edgeStop) / 2;
        RadialGradient radialGradient = new RadialGradient(bounds.centerX(), bounds.centerY(), radius, radialColors, radialStops, Shader.TileMode.CLAMP);
        radialPaint.setShader(radialGradient);
        // Scale to elliptical shape.
        canvas.save();
        canvas.concat(matrix);
        // Stretches the circular gradient into the bounds' ellipse, so 100 wide by 50 high scales
        // y by 0.5.
        canvas.scale(1f, bounds.height() / bounds.width());
        if(! drawHorizontalEdges) {
            // Cuts the content wedge out, so the gradient only paints the ring outside it.
            canvas.clipPath(contentPath, Region.Op.DIFFERENCE);
            canvas.drawPath(contentPath, outlinePaint);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, radialPaint);
        canvas.restore();
    }

    /**
     * Draws an edge shadow with the given arguments
     * @param canvas a {@link Canvas} to draw shadow
     * @param matrix matrix applied to the canvas while drawing
     * @param bounds bounds of the shadow; changed by this call
     * @param extraSize how far the shadow reaches beyond the bounds
     * */
    public void drawEdgeShadow(Canvas canvas, Matrix matrix, RectF bounds, int extraSize) {
        // Together with the offset, this moves only the top up by extraSize. For example, top 10,
        // bottom 20 and extra 5 give top 5, bottom 20.
        bounds.bottom += extraSize;
        bounds.offset(0f, -extraSize);
        linearColors[0] = endColor;
        linearColors[1] = middleColor;
        linearColors[2] = startColor;
        // The gradient runs vertically from the transparent top down to the start color at the
        // bottom.
        final float lt = bounds.left;
        final float bt = bounds.top;
        final float lb = bounds.left;
        final float bb = bounds.bottom;
        LinearGradient linearGradient = new LinearGradient(lt, bt, lb, bb, linearColors, linearStops, Shader.TileMode.CLAMP);
        linearPaint.setShader(linearGradient);
        // Draw the edge shadow using a linear gradient.
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, linearPaint);
        canvas.restore();
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public void setBaseColor(int baseColor) {
        // Alphas are out of 255, so the shadow fades from 68 through 20 to fully clear.
        startColor = ColorUtils.setAlphaComponent(baseColor, 68);
        middleColor = ColorUtils.setAlphaComponent(baseColor, 20);
        endColor = ColorUtils.setAlphaComponent(baseColor, 0);
        fillPaint.setColor(startColor);
    }
}
