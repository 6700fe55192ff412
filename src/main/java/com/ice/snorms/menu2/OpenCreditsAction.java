/*
 * Button callback on OptionsScreen that shows a new CreditsScreen through the same anchor as the
 * owner.
 */
package com.ice.snorms.menu2;

import com.ice.snorms.i.menus.CreditsScreen;

class OpenCreditsAction implements Runnable {
	final OptionsScreen owner;

	OpenCreditsAction(OptionsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.anchor.showWindow(new CreditsScreen());
	}
}
