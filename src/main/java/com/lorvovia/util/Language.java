/*
 * Loads the strings file once, on the first getInstance call, into a Properties table that get and
 * format read. If the file is missing or unreadable, the table stays empty, so every lookup
 * returns its own key.
 */
package com.lorvovia.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.ice.core.Log2;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * The game's texts, read from the internal file lang/strings.properties (UTF-8, one
 * {@code key=value} a line). A key with no entry gives the key itself back. Formatted texts use
 * java.util.Formatter placeholders such as %s.
 */
public class Language {
	public static final String FILE = "lang/strings.properties";

	private static Language instance = null;

	private final Properties strings = new Properties();

	private Language() {
		FileHandle file = Gdx.files.internal(FILE);
		// Without the file, only a warning is logged and every lookup falls back to its key.
		if (!file.exists()) {
			Log2.logWarning("No strings file " + FILE);
			return;
		}
		Reader reader = file.reader("UTF-8");
		try {
			strings.load(reader);
		} catch (IOException e) {
			Log2.logException(e);
		} finally {
			// Closed in finally, so the reader is released even when loading fails.
			try {
				reader.close();
			} catch (IOException e) {
				Log2.logException(e);
			}
		}
	}

	/**
	 * Synchronized so that two threads calling it first cannot build two instances.
	 */
	public static synchronized Language getInstance() {
		if (instance == null) {
			instance = new Language();
		}
		return instance;
	}

	public boolean containsKey(String key) {
		return strings.containsKey(key);
	}

	/** The text of a key, or the key itself when it has no entry. */
	public static String get(String key) {
		return getInstance().strings.getProperty(key, key);
	}

	/** The text of a key with the arguments put into its placeholders. */
	public static String format(String key, Object... args) {
		// String.format ignores any extra arguments that have no placeholder to fill.
		return String.format(get(key), args);
	}
}
