/*
 * Reads gamepad state through seven button slots and two axes, each holding a controller code.
 * Every query first calls refreshController, which refetches the engine's input controller and, on
 * its first call only, fills the slots: from saved options on desktop, from fixed codes elsewhere,
 * and from the Ouya mapping constants when the first connected libgdx controller carries that
 * pad's name. Until that first call every slot is 0.
 */
package com.ice.snorms.input;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.ice.controller.GdxController;
import com.ice.controller.InputController;
import com.ice.engine.GameEngine;
import com.ice.snorms.data.GameOptions;

public class ControllerInput extends Gamepad {
	/**
	 * Slot roles follow the desktop options: 0 shoot, 1 auto-lock, 2 next weapon, 3 previous
	 * weapon, 4 jump, 5 aim, 6 menu.
	 */
	private int button0 = 0;
	private int button1 = 0;
	private int button2 = 0;
	private int button3 = 0;
	private int button4 = 0;
	private int button5 = 0;
	private int button6 = 0;
	private int axisX = 0;
	private int axisY = 0;
	private InputController input = null;
	/**
	 * Set before the mapping is chosen so it is chosen once per instance; options changed later
	 * are not reread.
	 */
	private boolean mappingApplied = false;

	@Override
	public boolean isButton0Down() {
		boolean pressed = refreshController() && this.input.isPressed(button0);
		return pressed;
	}
	
	@Override
	public boolean isButton1Down() {
		boolean pressed = refreshController() && this.input.isPressed(button1);
		return pressed;
	}

	@Override
	public boolean isButton2Down() {
		boolean pressed = refreshController() && this.input.isPressed(button2);
		return pressed;
	}

	@Override
	public boolean isButton3Down() {
		boolean pressed = refreshController() && this.input.isPressed(button3);
		return pressed;
	}
	
	@Override
	public boolean isButton4Down() {
		boolean pressed = refreshController() && this.input.isPressed(button4);
		return pressed;
	}
	
	@Override
	public boolean isButton5Down() {
		boolean pressed = refreshController() && this.input.isPressed(button5);
		return pressed;
	}

	@Override
	public boolean isButton6Down() {
		boolean pressed = refreshController() && this.input.isPressed(button6);
		return pressed;
	}
	
	@Override
	public float getAxisX() {
		refreshController();
		return this.input.getAxis(axisX);
	}
	
	@Override
	public float getAxisY() {
		refreshController();
		return this.input.getAxis(axisY);
	}

	@Override
	public boolean refreshController() {
		this.input = GameEngine.instance.getEngine();
		if (!mappingApplied) {
			mappingApplied = true;
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				GameOptions options = GameEngine.instance.saveGame.getOptions();
				button0 = options.controllerButtonShoot;
				button1 = options.controllerButtonAutoLock;
				button2 = options.controllerButtonNextWeapon;
				button3 = options.controllerButtonPreviousWeapon;
				button4 = options.controllerButtonJump;
				button5 = options.controllerButtonAim;
				button6 = options.controllerButtonMenu;
				axisX = options.controllerAxisX;
				axisY = options.controllerAxisY;
			}
			else {
				// default controller configuration for other platforms
				axisX = 0;
				axisY = 1;
				// These codes fill the same slots in the same order as the desktop options branch.
				button0 = 96;
				button1 = 97;
				button2 = 103;
				button3 = 102;
				button4 = 99;
				button5 = 100;
				button6 = 108;
			}
			
			// OUYA configuration
			if (this.input instanceof GdxController) {
				// Runs after either branch and overrides it; only the first connected controller
				// is checked, and only when the input is a GdxController.
				if (Controllers.getControllers().size > 0 && Controllers.getControllers().get(0).getName().equals("OUYA Game Controller")) {
					axisX = Ouya.AXIS_LEFT_X;
					axisY = Ouya.AXIS_LEFT_Y;
					button0 = Ouya.BUTTON_O;
					button1 = Ouya.BUTTON_A;
					button2 = Ouya.BUTTON_R1;
					button3 = Ouya.BUTTON_L1;
					button4 = Ouya.BUTTON_U;
					button5 = Ouya.BUTTON_Y;
					button6 = Ouya.BUTTON_MENU;
				}
			}
		}
		// Always true, so the && in the button queries serves only to run the refresh before
		// reading.
		return true;
	}
}
