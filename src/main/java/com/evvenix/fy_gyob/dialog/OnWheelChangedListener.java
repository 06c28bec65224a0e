package com.evvenix.fy_gyob.dialog;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
/**
 * 滚轮改变监听器接口。
 * <p>无论何时更改电流轮位置时都会调用onChanged（）方法：
 * <li>设置新的车轮位置
 * <li>滚动车轮视野
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    /**
     * 要在当前项目更改时调用的回调方法
     * @param wheel 状态已更改的车轮视图
     * @param oldValue 旧物品现状
     * @param newValue 当前商品的新价值
     */
    void onChanged(MyWheelView wheel, int oldValue, int newValue);
}
