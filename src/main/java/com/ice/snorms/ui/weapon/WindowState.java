/*
 * Lifecycle of a window; WindowContainer.replaceWindow acts only on opened or closed.
 */
package com.ice.snorms.ui.weapon;

public enum WindowState {
	opening, closing, opened, closed
}
