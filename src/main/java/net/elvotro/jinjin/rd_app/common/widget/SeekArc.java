/*
 * Draws a speed gauge as two stroked arcs on one circle that fits the padded area: a grey track
 * and a blue progress arc whose sweep is progress / max of the track. setProgress and setMax clamp
 * their values and invalidate, so onDraw always sees 0 <= progress <= max.
 */
package net.elvotro.jinjin.rd_app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Speed gauge arc: a background arc and over it a progress arc of progress / max, drawn
 * clockwise from the lower left to the lower right.
 */
public class SeekArc extends View {

    /**
     * Canvas angles start at 3 o'clock and grow clockwise, so 135 is lower left and 135 + 270 =
     * 405 (that is 45) is lower right, leaving a 90-degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final float ARC_WIDTH_DP = 8f;

    private int mMax = 100;
    private int mProgress = 0;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width in pixels: 8 dp at density 2 is 16 px.
        float width = ARC_WIDTH_DP * context.getResources().getDisplayMetrics().density;

        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(width);
        mArcPaint.setColor(Color.LTGRAY);

        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(width);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.rgb(0x33, 0xB5, 0xE5));
    }

    /**
     * Progress is clamped to 0..max.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    /**
     * A max below 0 counts as 0; the progress is clamped to the new max.
     */
    public void setMax(int max) {
        mMax = Math.max(0, max);
        mProgress = Math.min(mProgress, mMax);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float half = mArcPaint.getStrokeWidth() / 2f;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the path, so half its width comes off each side to keep it
        // inside the view: a 200 x 200 area with a 16 px stroke gives diameter 184.
        float diameter = Math.min(width, height) - 2 * half;
        if (diameter <= 0) {
            return;
        }
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        mArcRect.set(cx - diameter / 2f, cy - diameter / 2f, cx + diameter / 2f, cy + diameter / 2f);

        canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);
        if (mMax > 0 && mProgress > 0) {
            // Float arithmetic: progress 50 of 100 sweeps 270 * 50 / 100 = 135 degrees; the max >
            // 0 check keeps the division away from zero.
            canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE * mProgress / mMax, false, mProgressPaint);
        }
    }
}
