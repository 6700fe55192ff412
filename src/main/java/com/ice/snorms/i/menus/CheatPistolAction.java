/*
 * Sets the static DevWeapon.debugMode flag; no save data is changed or written.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.weapon.DevWeapon;

class CheatPistolAction implements Runnable {

	@Override
	public void run() {
		DevWeapon.debugMode = true;
	}

}
