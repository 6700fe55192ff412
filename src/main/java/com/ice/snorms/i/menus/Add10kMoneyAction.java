/*
 * Raises the shared save's money field by 10,000 directly, then persists the save.
 */
package com.ice.snorms.i.menus;

import com.ice.snorms.data.SaveGame;

class Add10kMoneyAction implements Runnable {

	@Override
	public void run() {
		SaveGame.getInstance().money += 10000;
		SaveGame.getInstance().save();
	}

}
