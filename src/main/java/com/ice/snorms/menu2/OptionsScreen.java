/*
 * Builds the options window with a controls-size slider and, when memory is not constrained, a
 * music-volume slider. Each slider has a numeric label kept current by refreshLabels. Outside play
 * on non-iOS platforms it adds a texture checkbox, and below everything a grid of buttons. Each
 * visible slider gets a touch listener that stops propagation and a change listener that refreshes
 * the labels. The transition, SaveOptionsListener, copies the slider and checkbox values into the
 * saved options on leaving.
 */
package com.ice.snorms.menu2;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ice.engine.GameEngine;
import com.ice.snorms.GameApp;
import com.ice.snorms.UiAssets;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.ui.weapon.MainWindow;
import com.ice.snorms.ui.weapon.TextMenuButton;
import com.lorvovia.app.MicroGame;
import com.lorvovia.app.Store;

public class OptionsScreen extends MainWindow {
	Label controlsLabel = new Label("", skin);
	Label musicLabel = new Label("", skin);
	Label warningLabel = new Label("", skin);
	/**
	 * Controls size is shown as a whole number from 60 to 130; a saved controlsSize of 1.2 loads
	 * as 120.
	 */
	Slider controlsSlider = new Slider(60, 130, 1, false, skin);
	Slider musicSlider = new Slider(0, 100, 1, false, skin);
	/**
	 * Stays null unless the checkbox row is built, so ResetDefaultsAction and SaveOptionsListener
	 * check it before use.
	 */
	CheckBox textureCheckBox = null;


	public OptionsScreen() {
		setTitle(translate("options_title"));
		setSize(Integer.MAX_VALUE, Integer.MAX_VALUE);

		contentTable.defaults().expandX().align(1).pad(5); // centered
		if(SaveGame.getInstance().jsonInfo.isInGame == false) {
			contentTable.row();
			warningLabel = new Label(translate("options_warningNotInGame"), skin, "mecha");			
			contentTable.add(warningLabel);
		}
		contentTable.row();
		contentTable.add(controlsLabel);
		contentTable.row();
		contentTable.add(controlsSlider).width(600).height(40).fill();
		// This is set before the listeners are added, so the initial value triggers no refresh;
		// refreshLabels further down fills the labels instead.
		controlsSlider.setValue(SaveGame.getInstance().jsonOptions.controlsSize * 100);
		controlsSlider.addListener(new ControlsSliderTouchListener(this));
		controlsSlider.addListener(new ControlsSliderChangeListener(this));
		// The music row is added only when memory is not constrained; the slider still exists and
		// is saved either way, so it holds the saved volume either way.
		musicSlider.setValue(SaveGame.getInstance().jsonOptions.musicVolume);
		if(GameEngine.instance.isMemoryConstrained() == false) {
			contentTable.row();
			contentTable.add(musicLabel);
			contentTable.row();
			contentTable.add(musicSlider).width(600).height(40).fill();
			musicSlider.addListener(new MusicSliderTouchListener(this));
			musicSlider.addListener(new MusicSliderChangeListener(this));
		}
		if(SaveGame.getInstance().jsonInfo.isInGame == false &&
				MicroGame.platform.isIos() == false) {
			contentTable.row().height(80);
			textureCheckBox = new CheckBox(" " + translate("options_texture"), UiAssets.get().skin);
			textureCheckBox.setChecked(GameEngine.updateEnabled);
			contentTable.add(textureCheckBox);
		}
		
		refreshLabels();
		
		Table swapTable = new Table();
		swapTable.defaults().fill().expand().uniform().pad(5);

		swapTable.row();
		// During an active level only the defaults button is added. The achievements, credits,
		// difficulty, rate and support buttons appear only outside a level.
		if(GameEngine.instance.hasActiveLevel() == false) {
			TextMenuButton achievementsButton = new TextMenuButton(translate("options_achievements"));
			achievementsButton.setCallback(new OpenAchievementsAction(this));
			swapTable.add(achievementsButton);
		}

		if(GameEngine.instance.hasActiveLevel() == false) {
			TextMenuButton creditsButton = new TextMenuButton(translate("options_credits"));
			creditsButton.setCallback(new OpenCreditsAction(this));
			swapTable.add(creditsButton);
		}

		if(GameEngine.instance.hasActiveLevel() == false) {
			TextMenuButton difficultyButton = new TextMenuButton(translate("options_difficulty"));
			difficultyButton.setCallback(new OpenDifficultyAction(this));
			swapTable.add(difficultyButton);
		}

		swapTable.row();
		if(GameEngine.instance.hasActiveLevel() == false) {
			if(GameApp.platform.getStore() != Store.Amazon) {
				TextMenuButton rateButton = new TextMenuButton(translate("options_rate"));
				rateButton.setCallback(new OpenRateAction(this));
				// Off Android the rate button is hidden but still added, so it keeps its cell in
				// the uniform grid and the buttons after it stay in place.
				if(MicroGame.platform.isAndroid() == false) rateButton.setVisible(false);
				swapTable.add(rateButton);
			}
		}

		if(GameEngine.instance.hasActiveLevel() == false) {
			TextMenuButton supportButton = new TextMenuButton(translate("options_support"));
			supportButton.setCallback(new OpenSupportAction(this));
			swapTable.add(supportButton);
		}

		TextMenuButton defaultsButton = new TextMenuButton(translate("options_default"));
		defaultsButton.setCallback(new ResetDefaultsAction(this));
		swapTable.add(defaultsButton);

		contentTable.row();
		contentTable.add(swapTable);

		transition = new SaveOptionsListener(this);
	}

	public void refreshLabels() {
		// The slider value is cut to an int for the text, so 95.0 shows as 95; the key's
		// translated text takes the number.
		controlsLabel.setText(format("options_controls", "" + (int)controlsSlider.getValue()));
		musicLabel.setText(format("options_music", "" + (int)musicSlider.getValue()));
	}
}
