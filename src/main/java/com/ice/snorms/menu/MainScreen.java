/*
 * Base menu screen that owns a FocusManager and adds a hidden background image once UI assets are
 * loaded. It routes keyboard keys, through KeyInputListener, and a connected gamepad to focus
 * moves, activation and closing. Subclasses inherit a 900-wide extending viewport and a black
 * clear.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.ice.engine.GameEngine;
import com.ice.snorms.UiAssets;
import com.ice.snorms.ui.weapon.FocusManager;
import com.lorvovia.app.TextureRegionImage;
import com.lorvovia.screen.BaseScreen;
import com.lorvovia.util.Language;

public class MainScreen extends BaseScreen {

	public static String text = "";
	public static MainScreen instance;

	/**
	 * Latch that allows one focus step per stick push; it resets once the stick's vertical axis is
	 * back within 0.5.
	 */
	public boolean stickReady = true;

	public FocusManager controller;

	public MainScreen() {
		controller = new FocusManager(this);
		if (backgroundActor == null && UiAssets.get().assetsLoaded) {
			backgroundActor = new TextureRegionImage("background");
			backgroundActor.setVisible(false);
			backgroundActor.setPosition(0, stage.getHeight() - backgroundActor.getHeight());
			stage.addActor(backgroundActor);
		}
		// The newest screen replaces the static instance.
		instance = this;
		stage.addListener(new KeyInputListener(this));
	}


	public static String translate(String key) {
		return Language.get(key);
	}

	public static String translateFormat(String key, Object... params) {
		return String.format(translate(key), params);
	}


	@Override
	public void clearScreen() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	/**
	 * Shared by both gamepad buttons, so any press within 250 ms of the last accepted one is
	 * ignored; presses at 1000 and 1200 ms give only one action.
	 */
	public long lastPressTime = 0;

	// Lets a gamepad stick and its two buttons move through and use the menu focus.
	@Override
	public void updateState(float delta) {
		super.updateState(delta);
		if (GameEngine.instance != null) {
			if (GameEngine.instance.getEngine().isConnected()) {

				if (Math.abs(GameEngine.instance.getRenderer().getAxisY()) > 0.5f) {
					if (stickReady) {
						// The stick must lean more vertically than horizontally; otherwise the
						// latch stays set and focus does not move.
						if (Math.abs(GameEngine.instance.getRenderer().getAxisY()) > Math.abs(GameEngine.instance.getRenderer().getAxisX())) {
							if (GameEngine.instance.getRenderer().getAxisY() < 0) {
								controller.focusPrevious();
							} else {
								controller.focusNext();
							}
							stickReady = false;
						}
					}
				} else {
					stickReady = true;
				}

				if (GameEngine.instance.getRenderer().isPrimaryPressed()) {
					if (System.currentTimeMillis() - lastPressTime > 250) {
						lastPressTime = System.currentTimeMillis();
						controller.activateFocused();
					}
				}
				if (GameEngine.instance.getRenderer().isSecondaryPressed()) {
					if (System.currentTimeMillis() - lastPressTime > 250) {
						lastPressTime = System.currentTimeMillis();
						controller.disableWindowContainer();
					}
				}


			}
		}
	}

	public TextureRegionImage backgroundActor = null;


	@Override
	public Viewport createViewport() {
		// The world is at least 900 units wide, and the minimum height of 1 lets the height follow
		// the screen's aspect ratio.
		return new ExtendViewport(900, 1);
	}

	@Override
	public void updateViewport() {
		super.updateViewport();
		if (backgroundActor != null) {
			// Keeps the background's top edge on the stage's top after a viewport change.
			backgroundActor.setPosition(0, stage.getHeight() - backgroundActor.getHeight());
		}
	}
}
