/*
 * Draws a download bar from three values: progress from 0 to 100, a paused flag and a finished
 * flag. Each setter stores its value and calls invalidate, and onDraw repaints a grey rounded
 * track, the filled share of it clipped to the progress, and a centred status text.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度条：圆角轨道、已下载部分和状态文字
 */
public class RxProgressBar extends View {
    /**
     * Kept within 0..100 by setProgress, so onDraw can turn it into a width share without further
     * checks.
     */
    private int mProgress;// 0..100
    private boolean mStop;// 暂停
    private boolean mFinish;// 下载完成

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public RxProgressBar(Context context) {
        this(context, null);
    }

    public RxProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped: -5 becomes 0 and 150 becomes 100.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        mProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setStop(boolean stop) {
        mStop = stop;
        invalidate();
    }

    /**
     * 重新开始下载
     */
    public void reset() {
        mProgress = 0;
        mStop = false;
        mFinish = false;
        invalidate();
    }

    /**
     * Sets 100 and clears pause, so the bar shows full in the running colour with the finished
     * text.
     */
    public void setFinish() {
        mProgress = 100;
        mStop = false;
        mFinish = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;

        // 轨道
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFE0E0E0);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);

        // 已下载部分
        float filled = w * mProgress / 100f;
        if (filled > 0) {
            mPaint.setColor(mStop ? 0xFF9E9E9E : 0xFF1E88E5);
            canvas.save();
            canvas.clipRect(0, 0, filled, h);
            canvas.drawRoundRect(mRect, r, r, mPaint);
            canvas.restore();
        }

        // 文字
        String text;
        // Finished wins over paused, and paused wins over the percentage text.
        if (mFinish) {
            text = "下载完成";
        } else if (mStop) {
            text = "已暂停";
        } else {
            text = "下载中 " + mProgress + "%";
        }
        mPaint.setColor(0xFF212121);
        mPaint.setTextSize(h * 0.4f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // ascent is negative, so subtracting the mean of ascent and descent from h / 2 puts the
        // glyphs' middle on the bar's centre line.
        float baseline = h / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, w / 2f, baseline, mPaint);
    }
}
