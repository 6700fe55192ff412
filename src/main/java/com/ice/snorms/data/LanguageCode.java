/*
 * Two locale codes. GameOptions starts its locale field at en_US.
 */
package com.ice.snorms.data;

public enum LanguageCode {
	fr_FR,en_US
}
