package com.evvenix.fy_gyob.dialog;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel scrolling has just started.
 * <br>The onScrollingFinished() method is called when the wheel scrolling has just ended.
 */
/**
 * 车轮滚动侦听器接口。
 * <p>滚轮滚动刚开始时，将调用OnScrollingStarted（）方法。
 * <br>轮滚动的onScrollfinished（）方法已结束。
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view
     */
    /**
     * 滚动开始时调用的回调方法。
     * @param wheel 车轮视图
     */
    void onScrollingStarted(MyWheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view
     */
    /**
     * 要在滚动结束时调用的回调方法。
     * @param wheel 车轮视图
     */
    void onScrollingFinished(MyWheelView wheel);
}
