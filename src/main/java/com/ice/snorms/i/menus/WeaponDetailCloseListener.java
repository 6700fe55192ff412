/*
 * FlagHolder whose reset closes the weapon detail dialog through its anchor.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.ui.weapon.FlagHolder;

class WeaponDetailCloseListener extends FlagHolder {

	final WeaponDetailDialog owner;

	WeaponDetailCloseListener(WeaponDetailDialog weaponDetailDialog) {
		owner = weaponDetailDialog;
	}

	@Override
	public void reset() {
		// The base reset runs first; the window is then closed with no callback.
		super.reset();
		owner.anchor.closeWindow(null);
	}
	
}
