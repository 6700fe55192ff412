/*
 * Holds one public boolean flag, false until a caller sets it.
 */
package com.ice.snorms.ui.weapon;

public class FlagHolder {
	public boolean flag = false;
	
	public void reset() {};
}
