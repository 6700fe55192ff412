/*
 * FlagHolder whose reset closes the weapon list dialog through its anchor.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.ui.weapon.FlagHolder;

class WeaponListCloseListener extends FlagHolder {

	final WeaponListDialog owner;

	WeaponListCloseListener(WeaponListDialog weaponListDialog) {
		owner = weaponListDialog;
	}

	@Override
	public void reset() {
		super.reset();
		owner.anchor.closeWindow(null);
	}
	
}
