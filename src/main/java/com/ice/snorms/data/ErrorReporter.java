/*
 * Appends the stack trace of each reported throwable, under a timestamp line, to errors.log in
 * local storage.
 */
package com.ice.snorms.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.ice.core.Log2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * Keeps a report of each error the engine handles in the local file errors.log.
 */
public class ErrorReporter {
	public static void report(Throwable error) {
		try {
			StringWriter text = new StringWriter();
			error.printStackTrace(new PrintWriter(text));
			// Without the libGDX file system the trace is built but not written.
			if (Gdx.files != null) {
				FileHandle file = Gdx.files.local("errors.log");
				file.writeString(new Date() + "\n" + text + "\n", true);
			}
		} catch (Exception e) {
			// A failure while writing is logged instead of thrown.
			Log2.logException(e);
		}
	}
}
