package com.evvenix.fy_gyob.dialog;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
/**
 * 车轮上的听众接口。
 * <p>单击车轮项目时会调用onItemClicked（）方法
 * <li>设置新的车轮位置
 * <li>滚动车轮视野
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    /**
     * 单击当前项目时要调用的回调方法
     * @param wheel 车轮视图
     * @param itemIndex 单击项目的索引
     */
    void onItemClicked(MyWheelView wheel, int itemIndex);
}
