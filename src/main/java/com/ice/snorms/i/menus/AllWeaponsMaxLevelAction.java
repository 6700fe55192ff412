/*
 * Unlocks the same fourteen weapon codenames as AllWeaponsAction, sets the four ammo fields to
 * 1000, raises every entry in the save's weapons collection to level 20, and persists the save
 * once at the end.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.data.SaveGame;

class AllWeaponsMaxLevelAction implements Runnable {

	private final SaveGame save;

	AllWeaponsMaxLevelAction(SaveGame save) {
		this.save = save;
    }

	@Override
	public void run() {
		save.unlockWeapon("WEAP_SHOTGUN");
		save.unlockWeapon("WEAP_LASER");
		save.unlockWeapon("WEAP_MISSILE");
		save.unlockWeapon("WEAP_MINIGUN");
		save.unlockWeapon("WEAP_BOUNCINGLASER");
		save.unlockWeapon("WEAP_GUN");
		save.unlockWeapon("WEAP_RIFLE");
		save.unlockWeapon("WEAP_DOUBLESHOTGUN");
		save.unlockWeapon("WEAP_GRENADE");
		save.unlockWeapon("WEAP_ARTILLERY");
		save.unlockWeapon("WEAP_FRAGMISS");
		save.unlockWeapon("WEAP_BOMBARDMENT");
		save.unlockWeapon("WEAP_CHAINLIGHT");
		save.unlockWeapon("WEAP_RAILGUN");
		save.ammoEnergy = 1000;
		save.ammoExplosive = 1000;
		save.ammoPellet = 1000;
		save.ammo4 = 1000;
		
		// The loop walks the weapons collection as it stands after the unlocks above.
		for (SaveGame.Weapon w : save.weapons) {
			w.level = 20;
			// refresh runs right after the level is set, so anything it derives sees level 20.
			w.refresh();
		}
		
		save.save();
	}

}
