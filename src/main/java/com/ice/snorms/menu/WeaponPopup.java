/*
 * Popup announcing a found weapon, with the weapon's icon, a translated header, the weapon's
 * translated name and a note below. PopupManager holds these back while a GameScreen is active.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ice.core.Log2;
import com.ice.snorms.UiAssets;
import com.ice.snorms.ui.weapon.WrappedLabel;

public class WeaponPopup extends Popup {

	public WeaponPopup(String weapon) {
		Log2.logDebug("Add popup weapon " + weapon);

		row();
		// The icon key drops each WEAP_ from the id, so WEAP_LASER gives weapon_LASER, while the
		// name key keeps it, giving name_WEAP_LASER.
		Image img1 = new Image(UiAssets.get().skin, "weapon_" + weapon.replace("WEAP_", ""));
		add(img1).width(img1.getPrefWidth()).height(img1.getPrefHeight());

		Table textGroup = new Table();
		textGroup.defaults().expandX().fill().height(25f).maxHeight(100f);
		textGroup.row();
		textGroup.add(new WrappedLabel(translate("weapon_found")).withAlignment(1));
		textGroup.row();
		textGroup.add(new WrappedLabel(translate("name_" + weapon)).withAlignment(1).withWrap(true)).height(45f);

		textGroup.row();
		textGroup.add(new WrappedLabel(translate("weapon_armory"), "subText").withAlignment(16).withWrap(true)).expandX();
		add(textGroup).expandX().fill();
	}
	@Override
	public void show() {
		super.show();
		Log2.logDebug("Show popup weapon");
	}
	@Override
	public String toString() {
		return "PopupWeapon";
	}
}
