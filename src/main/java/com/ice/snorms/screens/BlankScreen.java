/*
 * A state whose update does nothing on any tick.
 */
package com.ice.snorms.screens;

import com.ice.state.State;

public class BlankScreen extends State {
	
	@Override
	public void update() {
	}
}
