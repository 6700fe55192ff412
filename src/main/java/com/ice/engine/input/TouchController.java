/*
 * Adapts libGDX touch input to the InputController interface: buttons are pointer indexes, axes
 * always read 0, and reset clears the shared touch records of TouchInput.
 */
package com.ice.engine.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.ice.controller.InputController;
import com.ice.controller.TouchInput;

/**
 * The touch screen as an input device: a "button" is a pointer id, pressed while that finger is
 * down. There are no axes; movement comes through TouchInput's drag events.
 */
public class TouchController extends InputController {

	@Override
	public boolean isConnected() {
		// Gdx.input is checked for null, so the controller can be asked before libGDX input is set
		// up.
		return Gdx.input != null && Gdx.input.isPeripheralAvailable(Input.Peripheral.MultitouchScreen);
	}

	@Override
	public boolean isPressed(int id) {
		return Gdx.input != null && Gdx.input.isTouched(id);
	}

	@Override
	public float getAxis(int id) {
		return 0f;
	}

	@Override
	public void init() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public String getHelpId() {
		return "help_touch";
	}

	/**
	 * Forgets the touches recorded so far, so a finger held down from the previous screen does
	 * not end as a swipe on the new one.
	 */
	public void reset() {
		// touchTimes is cleared at the same indexes, so it must be at least as long as
		// touchPoints.
		for (int i = 0; i < TouchInput.touchPoints.length; i++) {
			TouchInput.touchPoints[i] = null;
			TouchInput.touchTimes[i] = 0L;
		}
	}
}
