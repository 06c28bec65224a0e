/*
 * Callback receiving a rotation angle plus the x and y of the rotation's center.
 */
package com.solmelix.imageview;

/**
 * 旋转监听接口
 */

interface OnRotateListener {

	void onRotate(float pDegree, float pSCenterX, float pSCenterY);

}
