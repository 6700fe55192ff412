/*
 * Screen base: render draws it; enter and exit hooks do nothing by default.
 */
package com.ice.a.draw;

public abstract class Screen2 {
	public void onEnter(){}
	public void onExit(){}
	public abstract void render(Canvas batch);
}
