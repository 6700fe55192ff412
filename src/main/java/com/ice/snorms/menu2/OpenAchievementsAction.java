/*
 * Button callback on OptionsScreen that opens a new AchievementsScreen through the owner's anchor.
 */
package com.ice.snorms.menu2;

class OpenAchievementsAction implements Runnable {
	final OptionsScreen owner;

	OpenAchievementsAction(OptionsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.anchor.showWindow(new AchievementsScreen());
	}
}
