/*
 * Holds one raw XML string with a fallback default, and parses it into the requested type on
 * demand.
 */
package com.ice.world.xml;

public class XmlValue {
		private final String name;
		private final String value;
		private final String defaultValue;

		public XmlValue(String name, String value, String defaultValue) {
			this.name = name;
			this.value = value;
			this.defaultValue = defaultValue;
		}

		public int getInt() {
			int val;
			// If value is null or does not parse, the default is parsed instead; if that also
			// fails, the exception propagates to the caller.
			try {
				val = Integer.parseInt(value);
			} catch (Exception e) {
				val = Integer.parseInt(defaultValue);
			}
			return val;
		}

		public boolean getBoolean() {
			boolean val;
			try {
				// Boolean.parseBoolean never throws: any value other than true (ignoring case),
				// including null, gives false, so the default is never used.
				val = Boolean.parseBoolean(value);
			} catch (Exception e) {
				val = Boolean.parseBoolean(defaultValue);
			}
			return val;
		}

		public float getFloat() {
			float val;
			try {
				val = Float.parseFloat(value);
			} catch (Exception e) {
				val = Float.parseFloat(defaultValue);
			}
			return val;
		}

		public long getLong() {
			long val;
			try {
				val = Long.parseLong(value);
			} catch (Exception e) {
				val = Long.parseLong(defaultValue);
			}
			return val;
		}

		@Override
		public String toString() {
			return value;
		}
	}
