/*
 * Subclasses supply the two axes and either the numbered or the lettered buttons. Every named
 * query (fire, menu, primary and the rest) goes through isDown, which reads its button number
 * through isRawDown. After reset, isDown reports nothing until it sees all seven raw buttons up,
 * so a press that closed one screen is not read again by the next.
 */
package com.ice.snorms.input;

/**
 * A gamepad as the game reads it: two stick axes and seven logical buttons, 0 fire, 1 target
 * lock, 2 next weapon, 3 previous weapon, 4 use, 5 camera and 6 menu. A device either maps its
 * own button numbers (override isButton0Down..isButton6Down) or has lettered pad buttons
 * (override isButtonA, B, R1, L1, X, Y and Start, which stand for buttons 0 to 6 in that order).
 */
public abstract class Gamepad {

	/**
	 * Default value returned by deadZone; a subclass can override that method for a device needing
	 * another value.
	 */
	private static final float DEAD_ZONE = 0.25f;

	/**
	 * Set by reset: buttons still held from before are ignored until every button is released.
	 */
	private boolean waitForRelease = false;

	public abstract float getAxisX();

	public abstract float getAxisY();

	public boolean isButton0Down() {
		return isButtonA();
	}

	public boolean isButton1Down() {
		return isButtonB();
	}

	public boolean isButton2Down() {
		return isButtonR1();
	}

	public boolean isButton3Down() {
		return isButtonL1();
	}

	public boolean isButton4Down() {
		return isButtonX();
	}

	public boolean isButton5Down() {
		return isButtonY();
	}

	public boolean isButton6Down() {
		return isButtonStart();
	}

	public boolean isButtonA() {
		return false;
	}

	public boolean isButtonB() {
		return false;
	}

	public boolean isButtonR1() {
		return false;
	}

	public boolean isButtonL1() {
		return false;
	}

	public boolean isButtonX() {
		return false;
	}

	public boolean isButtonY() {
		return false;
	}

	public boolean isButtonStart() {
		return false;
	}

	public boolean isConnected() {
		return true;
	}

	/**
	 * Brings the device up to date before it is read; false when it cannot be read.
	 */
	public boolean refreshController() {
		// The default only reports isConnected; reset calls it and ignores the result.
		return isConnected();
	}

	/**
	 * Starts a new screen: buttons held now count only after they have been released.
	 */
	public void reset() {
		refreshController();
		waitForRelease = true;
	}

	public float deadZone() {
		return DEAD_ZONE;
	}

	public boolean isAnyKeyDown() {
		// This goes through isDown, so during the wait after reset it is false even while buttons
		// are held.
		return isDown(0) || isDown(1) || isDown(2) || isDown(3) || isDown(4) || isDown(5) || isDown(6);
	}

	// Menu navigation
	public boolean isPrimaryPressed() {
		return isDown(0);
	}

	public boolean isSecondaryPressed() {
		return isDown(1);
	}

	// In game
	public boolean isFirePressed() {
		return isDown(0);
	}

	public boolean isTargetPressed() {
		return isDown(1);
	}

	public boolean isNextWeaponPressed() {
		return isDown(2);
	}

	public boolean isPreviousWeaponPressed() {
		return isDown(3);
	}

	public boolean isUsePressed() {
		return isDown(4);
	}

	public boolean isCameraPressed() {
		return isDown(5);
	}

	public boolean isMenuPressed() {
		return isDown(6);
	}

	private boolean isDown(int button) {
		// The flag is checked lazily and clears only when some isDown call finds all seven raw
		// buttons up. Example: if fire is held through reset, isFirePressed stays false until fire
		// is released, and the next press then counts.
		if (waitForRelease) {
			if (isRawDown(0) || isRawDown(1) || isRawDown(2) || isRawDown(3) || isRawDown(4) || isRawDown(5) || isRawDown(6)) {
				return false;
			}
			waitForRelease = false;
		}
		return isRawDown(button);
	}

	private boolean isRawDown(int button) {
		switch (button) {
			case 0: return isButton0Down();
			case 1: return isButton1Down();
			case 2: return isButton2Down();
			case 3: return isButton3Down();
			case 4: return isButton4Down();
			case 5: return isButton5Down();
			// Any number other than 0 to 5 reads button 6.
			default: return isButton6Down();
		}
	}
}
