/*
 * Size classes a platform can report; Platform.getScreenSize returns unknown unless a subclass
 * overrides it.
 */
package com.lorvovia.app;

public enum ScreenSize {
	small,
	medium,
	large,
	xlarge,
	unknown


}
