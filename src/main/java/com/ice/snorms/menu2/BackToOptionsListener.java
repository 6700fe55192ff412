/*
 * Transition for AchievementsScreen: after the base reset, it shows a new OptionsScreen through
 * the owner's anchor.
 */
package com.ice.snorms.menu2;

import com.ice.snorms.ui.weapon.FlagHolder;

class BackToOptionsListener extends FlagHolder {
	final AchievementsScreen owner;

	BackToOptionsListener(AchievementsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void reset() {
		super.reset();
		owner.anchor.showWindow(new OptionsScreen());
	}
}
