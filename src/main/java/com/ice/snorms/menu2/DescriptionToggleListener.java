/*
 * Swaps an achievement label's text on each click. It goes from the hint to fullText, or otherwise
 * to the hint when one is non-empty, or else to fullText.
 */
package com.ice.snorms.menu2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class DescriptionToggleListener extends ClickListener {
	final AchievementsScreen owner;
	private final Label label;
	private final String hint;
	private final String fullText;

	DescriptionToggleListener(AchievementsScreen owner, Label label, String hint, String fullText) {
		this.owner = owner;
		this.label = label;
		this.hint = hint;
		this.fullText = fullText;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// The label starts with the plain description, so the first click shows the hint when
		// there is one; after that, clicks alternate between hint and fullText.
		if(label.getText().toString().equals(hint)) {
			label.setText(fullText);
		} else {
			if (hint != null && hint.length() > 0) {
				label.setText(hint);
			} else {
				label.setText(fullText);
			}
		}
	}
}
