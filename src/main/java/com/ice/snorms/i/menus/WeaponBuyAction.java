package com.ice.snorms.i.menus;

import com.ice.snorms.UiAssets;
import com.ice.snorms.data.SaveGame;

class WeaponBuyAction implements Runnable {

	private final WeaponListDialog owner;

	private final SaveGame.Weapon weapon;

	private final WeaponListDialog screen;

	WeaponBuyAction(WeaponListDialog owner, SaveGame.Weapon weapon, WeaponListDialog screen) {
		this.owner = owner;
		this.weapon = weapon;
		this.screen = screen;
	}

	/**
	 * Click handler that plays the click sound and opens the detail dialog for one weapon.
	 */
	@Override
	public void run() {
		UiAssets.get().clickSound.play(1.0f);
		// The dialog goes on the dialog layer of the anchor's screen;
		// `screen` is passed to the dialog and `owner` is used only to reach the anchor.
		owner.anchor.screen.secondaryControls.showWindow(new WeaponDetailDialog(weapon, screen));
	}

}
