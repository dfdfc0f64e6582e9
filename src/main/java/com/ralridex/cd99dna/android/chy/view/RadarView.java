/*
 * Square radar graphic made of fixed rings plus a gradient sweep that rotates one degree per tick.
 * RadarTicker changes this view's package-visible angle, size and matrix and re-posts itself
 * through the view's handler. The attach and detach hooks start and stop that loop, and onDraw
 * applies the latest matrix.
 */
package com.ralridex.cd99dna.android.chy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * 一个雷达视图
 */
public class RadarView extends View{

    private Paint sweepPaint, ringPaint;
    int width;
    int height;
    int angle;// 扫描区域的角度
    /**
     * Bound to the constructing thread's looper, so each tick and its invalidate run on that
     * thread.
     */
    Handler handler = new Handler();// 更新视图
    Matrix rotationMatrix;

    /**
     * 雷达动画
     */
    Runnable tickRunnable = new RadarTicker(this);

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        width = context.getResources().getDisplayMetrics().widthPixels;
        // Height also comes from the screen width, which makes the view square; a 1080-pixel-wide
        // screen gives 1080 by 1080.
        height = context.getResources().getDisplayMetrics().widthPixels;
        // RadarTicker re-posts itself on every run, so the rotation loop keeps going from
        // construction on until the view is detached.
        handler.post(tickRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a single tick queued, even though the constructor already posted
        // one.
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        ringPaint = new Paint();
        ringPaint.setColor(Color.WHITE);// 背景颜色
        ringPaint.setAntiAlias(true);//抗锯齿
        ringPaint.setStyle(Paint.Style.STROKE);
        sweepPaint = new Paint();
        sweepPaint.setColor(Color.RED);
        sweepPaint.setAntiAlias(true);
        rotationMatrix = new Matrix();
    }

    /**
     * 设置雷达视图大小
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the size is always the screen-width square.
        setMeasuredDimension(width, height);
    }

    /**
     * 在此处绘制雷达视图
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 首先画出背景
        canvas.drawCircle(width / 2, height / 2, width / 2, ringPaint);
        canvas.drawCircle(width / 2, height / 2, width / 3, ringPaint);
        canvas.drawCircle(width / 2, height / 2, width * 5 / 10, ringPaint);
        // The gradient runs around the centre from fully transparent (0) to the given colour,
        // which gives a fading wedge once rotated.
        SweepGradient sweepGradient = new SweepGradient(width / 2, width / 2, 0, Color.parseColor("#AAAAAAAA"));
        sweepPaint.setShader(sweepGradient);
        // 画出扫描区域，由透明渐变到半透明灰色
        canvas.concat(rotationMatrix); // 设置矩阵
        canvas.drawCircle(width / 2, height / 2, width * 5 / 10, sweepPaint);

    }
}
