package com.ice.snorms.ui.weapon;

/**
 * An interface to focusable classes that can be traversed via up/down keys.
 */
public interface Focusable {
	/**
	 * True once the item is no longer on a stage; such items are pruned from the focus manager.
	 */
	boolean isDetached();

	boolean isFocusable();

	void onFocus();

	void onBlur();

	void activate();
}
