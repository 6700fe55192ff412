/*
 * Raises the shared save's money field by 1,000,000 directly, then persists the save.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.data.SaveGame;

class Add1MMoneyAction implements Runnable {

	@Override
	public void run() {
		SaveGame.getInstance().money += 1000000;
		SaveGame.getInstance().save();
	}

}
