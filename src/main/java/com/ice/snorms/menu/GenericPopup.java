/*
 * Popup with the help icon, the given title and a wrapped message below it, logging the title when
 * it is created. PopupManager holds these back while a GameScreen is active, and show only calls
 * the base class.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ice.core.Log2;
import com.ice.snorms.UiAssets;
import com.ice.snorms.ui.weapon.WrappedLabel;

public class GenericPopup extends Popup {

	public GenericPopup(String title, String message) {
		Log2.logDebug("Add popup generic " + title);
		row();
		Image img1 = new Image(UiAssets.get().skin, "icon_charac_help");
		add(img1).width(img1.getPrefWidth()).height(img1.getPrefHeight());
		Table textGroup = new Table();
		textGroup.defaults().expandX().fill().height(25f).maxHeight(100f);
		textGroup.row();
		textGroup.add(new WrappedLabel(title).withAlignment(1));
		textGroup.row();
		textGroup.add(new WrappedLabel(message).withAlignment(1).withWrap(true)).height(45f);
		add(textGroup).expandX().fill();
	}

	@Override
	public void show() {
		super.show();

	}
	@Override
	public String toString() {
		return "PopupGeneric";
	}
}
