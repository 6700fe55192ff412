package com.ice.a.draw;

/**
 * Holds one current screen, which must not be null before any of these calls.
 */
public class ScreenManager {

	private Screen2 state = null;

	public ScreenManager(Screen2 state) {
		this.state = state;
	}

	public void enterCurrent() {
		state.onEnter();
	}

	public void renderCurrent(Canvas batch) {
		state.render(batch);
	}

	/**
	 * onExit runs on the screen being replaced, before the swap.
	 */
	public void setState(Screen2 newState) {
		state.onExit();
		this.state = newState;
	}

	public Screen2 getState() {
		return this.state;
	}

}
