/*
 * Screen holding two window containers, a primary one and a secondary one built with the flag set,
 * and publishing the newest instance in instance4. dispose deactivates both after the base class
 * has been disposed.
 */
package com.ice.snorms.menu;

import com.ice.snorms.ui.weapon.WindowContainer;

public class DualControlScreen extends MainScreen {

	public WindowContainer primaryControls = new WindowContainer(this, false);
	public WindowContainer secondaryControls = new WindowContainer(this, true);


	public DualControlScreen() {
		instance4 = this;
	}


	@Override
	public void dispose() {
		super.dispose();
		primaryControls.deactivate();
		secondaryControls.deactivate();
	}

	public static DualControlScreen instance4;
}
