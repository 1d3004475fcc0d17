/*
 * Single hook, rightButtonTo, that the activities here override to leave for the home screen.
 */
package com.talsaria.fund.Iinterface;

public interface RightBtnTo {
	public void rightButtonTo();
}
