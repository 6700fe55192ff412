/*
 * FlagHolder whose reset closes the stats dialog through its anchor.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.ui.weapon.FlagHolder;

class StatsCloseListener extends FlagHolder {

	final StatsDialog owner;

	StatsCloseListener(StatsDialog statsDialog) {
		owner = statsDialog;
	}

	@Override
	public void reset() {
		super.reset();
		
		owner.anchor.closeWindow(null);
	}
	
}
