/*
 * A mutable on/off flag, off until setEnabled(true) is called.
 */
package com.ice.engine;

public class Switch {
	private boolean enabled = false;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isSet() {
		return this.enabled;
	}
}
