package com.ralridex.cd99dna.android.chy.widget.view;

/**
 * item交换监听接口
 */
public interface OnItemSwapListener {
    /**
     * item交换后回调
     * 
     * @param from 原来位置
     * @param to 移动后位置
     */
    public void onItemSwap(int from, int to);
}
