/*
 * Transition for OptionsScreen that writes the saved options and saves them. It stores the music
 * volume as an int and the controls value divided by 100, so 120 becomes 1.2. If the texture
 * checkbox exists, it stores that choice too. It then shows the in-game menu during an active
 * level, or otherwise closes the window.
 */
package com.ice.snorms.menu2;

import com.ice.engine.GameEngine;
import com.ice.snorms.data.GameOptions;
import com.ice.snorms.ingame.menu.IngameMenu;
import com.ice.snorms.ui.weapon.FlagHolder;

class SaveOptionsListener extends FlagHolder {
	final OptionsScreen owner;

	SaveOptionsListener(OptionsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void reset() {
		super.reset();
		GameOptions options = GameEngine.instance.saveGame.getOptions();
		options.musicVolume = (int)owner.musicSlider.getValue();
		options.androidControllerZoom = owner.controlsSlider.getValue() / 100f;
		if(owner.textureCheckBox != null)
			options.useSmallTextures = owner.textureCheckBox.isChecked();
		GameEngine.instance.saveGame.saveOptions();
		if(GameEngine.instance.hasActiveLevel() == true) {
			owner.anchor.showWindow(new IngameMenu());
		} else {
			owner.anchor.closeWindow((Runnable) null);
		}
	}
}
