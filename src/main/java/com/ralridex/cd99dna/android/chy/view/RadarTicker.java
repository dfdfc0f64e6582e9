/*
 * One animation step for RadarView: it advances the angle by one degree, rebuilds the rotation
 * matrix about the view centre, requests a redraw and queues itself again with no delay.
 */
package com.ralridex.cd99dna.android.chy.view;

import android.graphics.Matrix;

/**
 * 雷达转动任务
 */
class RadarTicker implements Runnable{
    final RadarView radarView;

    RadarTicker(RadarView radarView) {
        this.radarView = radarView;
    }

    @Override
    public void run() {
        radarView.angle += 1;
        radarView.rotationMatrix = new Matrix();
        Matrix mtx = radarView.rotationMatrix;
        mtx.postRotate(radarView.angle, radarView.width / 2, radarView.height / 2);// 旋转矩阵
        radarView.invalidate();// 重新绘制
        radarView.handler.post(radarView.tickRunnable);// 发送再次更新
    }
}
