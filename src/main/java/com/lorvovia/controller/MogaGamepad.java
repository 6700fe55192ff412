/*
 * Presents a MogaController as the engine's Gamepad, mapping axis X and Y and the A, B, X, Y, L1,
 * R1 and Start buttons to the Android key and axis codes the controller is queried with.
 */
package com.lorvovia.controller;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ice.engine.GameEngine;
import com.ice.snorms.input.Gamepad;

public class MogaGamepad extends Gamepad {
	/**
	 * Leaves moga null, and only isConnected fills it, so isConnected must be called before any
	 * button or axis getter.
	 */
	public MogaGamepad() {
	}
	
	public MogaGamepad(MogaController moga) {
		this.moga = moga;
	}
	
	@Override
	public float getAxisX() {
		return this.moga.getAxis(MotionEvent.AXIS_X);
	}
	
	@Override
	public float getAxisY() {
		return this.moga.getAxis(MotionEvent.AXIS_Y);
	}
	
	@Override
    public boolean isButtonA() {
		return this.moga.isPressed(KeyEvent.KEYCODE_BUTTON_A);
	}
	@Override
	public boolean isButtonB() {
		return this.moga.isPressed(KeyEvent.KEYCODE_BUTTON_B);
	}
	@Override
	public boolean isButtonR1() {
		return this.moga.isPressed(KeyEvent.KEYCODE_BUTTON_R1);
	}
	@Override
	public boolean isButtonL1() {
		return this.moga.isPressed(KeyEvent.KEYCODE_BUTTON_L1);
	}
	@Override
	public boolean isButtonX() {
		return this.moga.isPressed(KeyEvent.KEYCODE_BUTTON_X);
	}
	@Override
	public boolean isButtonY() {
		return this.moga.isPressed(KeyEvent.KEYCODE_BUTTON_Y);
	}
	@Override
	public boolean isButtonStart() {
		return this.moga.isPressed(KeyEvent.KEYCODE_BUTTON_START);
	}
	
	private MogaController moga = null;

	@Override
	public boolean isConnected() {
		if (this.moga == null)
			this.moga = (MogaController)GameEngine.instance.getEngine();
		return this.moga.isConnected();
	}
}
