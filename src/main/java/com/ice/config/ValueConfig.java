/*
 * Wraps one string read from configuration and offers boolean and integer readings of it.
 */
package com.ice.config;

public class ValueConfig {

	private String value;

	public ValueConfig setValue(String value) {
		this.value = value;
		return this;
	}

	public boolean isTrue() {
		return value.equalsIgnoreCase("true");
	}

	public int toInt() {
		// Any text that does not parse, including null, yields 0; for example "12" gives 12 but
		// "12a" gives 0.
		int i = 0;
		try {
			i = Integer.parseInt(value);
		} catch (Exception e) {
		}
		return i;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
