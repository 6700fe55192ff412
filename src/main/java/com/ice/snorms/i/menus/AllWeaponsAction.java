/*
 * Unlocks a fixed list of fourteen weapon codenames on the save given at construction, then
 * persists it once.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.data.SaveGame;

class AllWeaponsAction implements Runnable {

	/**
	 * CheatScreen passes the shared instance it fetched once, so this is the same object
	 * getInstance returns.
	 */
	private final SaveGame save;

	AllWeaponsAction(SaveGame save) {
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
		// The save is written once, after all fourteen unlocks.
		save.save();
	}

}
