/*
 * Screen that steps through a level's transition images, one per press, and then hands control
 * back through onFinish. Each step builds the key transition_full_<level>_<n> and shows it as a
 * panel in the primary container, with the next button disabled. The first key missing from
 * transitionImages ends the sequence. At the end of e03m12, a completion dialog opens in the
 * secondary container instead, and its OK runs onFinish.
 */
package com.ice.snorms.menu;

import com.ice.engine.GameEngine;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.ui.weapon.TextMenuButton;
import com.lorvovia.app.MicroGame;

public class TransitionScreen extends DualControlScreen {

	/**
	 * Keys that may be shown; a key missing here ends the sequence at that step.
	 */
	public static String[] transitionImages = new String[] {"transition_full_e01m01_1", "transition_full_e01m01_2",
			 "transition_full_e01m01_3", "transition_full_e01m01_4",
			"transition_full_e01m06_1", "transition_full_e01m06_2", "transition_full_e01m06_3",
			"transition_full_e01m09_1", "transition_full_e01m09_2", "transition_full_e01m09_3", "transition_full_e01m09_4",
			"transition_full_e02m16_1", "transition_full_e02m16_2", "transition_full_e02m16_3","transition_full_e02m16_4",
			"transition_full_e03m09_1", "transition_full_e03m09_2", 	"transition_full_e03m11_1",
			"transition_full_e03m12_1", "transition_full_e03m12_2", "transition_full_e03m12_3", "transition_full_e03m12_4",
			"transition_full_e03m99_1", "transition_full_e03m99_2", "transition_full_e03m99_3", "transition_full_e03m99_4", "transition_full_e03m99_5",
			"transition_full_e03m99_6", "transition_full_e03m99_7",
			"transition_fullversion"

	};

	/**
	 * Set by onEnter and consumed by the next updateState, so a press advances at most one step
	 * per update.
	 */
	public boolean pendingAdvance = false;
	/**
	 * Number of the last image shown; it starts at 0, so the first step asks for image 1.
	 */
	public int stage2 = 0;
	public Runnable onFinish;
	public String levelId;
	public boolean finalLevel;
	public TextMenuButton nextButton;

	public TransitionScreen(Runnable onFinish, String levelId, boolean finalLevel) {
		super();
		MicroGame.platform.exit();
		this.onFinish = onFinish;
		// With full progress, e03m12 plays the e03m99 sequence instead.
		if ((levelId.equals("e03m12") && SaveGame.getInstance().getProgress() == 100)) {

			levelId = "e03m99";
		}
		this.levelId = levelId;
		this.finalLevel = finalLevel;
		nextButton = new TextMenuButton(translate("transition_next"));
		nextButton.setCallback(new TransitionNextRunnable(this));
		nextButton.setSize(130, 60);
		stage.addActor(nextButton);
		nextButton.setVisible(false);
		primaryControls.disable();

	}

	@Override
	public void updateState(float delta) {
	    super.updateState(delta);
		if (pendingAdvance) {
			showNextTransition();
			pendingAdvance = false;
		}
	}

	public boolean isTransitionImage(String key) {
		boolean found = false;
		// Images show only when finalLevel matches whether the level is e01m01. So e01m01 gets
		// them only as the final level, and every other level gets them only when it is not final.
		if ((finalLevel && !levelId.equals("e01m01")) || (!finalLevel && levelId.equals("e01m01"))) {
			return found;
		}
		for (String s : transitionImages) {
			if (s.equals(key)) {
				found = true;
			}
		}
		return found;
	}

	@Override
	public void onEnter() {
		if (pendingAdvance) {
			return;
		}
		// Presses count only while the next button is enabled, which TransitionEnableRunnable
		// restores.
		if (nextButton.isDisabled()) {
			return;
		}
		pendingAdvance = true;
	}

	public void showNextTransition() {
		stage2++;
		// Example: levelId e01m06 at step 3 gives transition_full_e01m06_3, which is listed and
		// shown. Step 4 is not listed, so onFinish runs.
		String next = "transition_full_" + levelId + "_" + stage2;

		// On memory-constrained devices the fifth e01m09 image becomes transition_fullversion,
		// which is listed and shown; the following step ends the sequence.
		if (next.equals("transition_full_e01m09_5") && GameEngine.instance.isMemoryConstrained()) {
			next = "transition_fullversion";
		}
		if (!isTransitionImage(next)) {

			if (next.equals("transition_full_e03m12_5")) {
				ConfirmDialog dialog = new ConfirmDialog();
				dialog.message = translateFormat("end_completion", SaveGame.getInstance().getProgress());
				dialog.setTitle(translate("end_title"));
				dialog.okAction = new TransitionFinishRunnable(this);
				secondaryControls.showWindow(dialog);
			} else {
				onFinish.run();
			}
		} else {
			nextButton.setVisible(true);
			nextButton.setDisabled(true);

			primaryControls.replaceWindow(new com.ice.snorms.i.menus.TransitionPanel(next), new TransitionEnableRunnable(this));
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Keeps the button 10 units from the right edge and 5 above the bottom.
		nextButton.setPosition(stage.getWidth() - nextButton.getWidth() - 10, 5);
	}
}
