/*
 * Adds 100,000 experience through addXp on the shared save, then persists the save.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.data.SaveGame;

class Add100kXpAction implements Runnable {

	@Override
	public void run() {
		SaveGame.getInstance().addXp(100000);
		SaveGame.getInstance().save();
	}

}
