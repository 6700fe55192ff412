/*
 * Moves the controls slider to 120 and the music slider to 90, and unchecks the texture box if it
 * exists. Nothing is saved until SaveOptionsListener runs.
 */
package com.ice.snorms.menu2;

class ResetDefaultsAction implements Runnable {
	final OptionsScreen owner;

	ResetDefaultsAction(OptionsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.controlsSlider.setValue(120);
		owner.musicSlider.setValue(90);
		if(owner.textureCheckBox != null)
			owner.textureCheckBox.setChecked(false);
	}
}
