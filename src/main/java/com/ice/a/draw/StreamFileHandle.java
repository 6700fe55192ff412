/*
 * Adapts an already-open input stream and output stream to libGDX's FileHandle so loaders such as
 * Pixmap can use them. read and write return the same stored streams on every call, and write
 * ignores append.
 */
package com.ice.a.draw;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamFileHandle extends FileHandle {

	public StreamFileHandle(final InputStream is, final OutputStream os) {
		// The type is set to Classpath without any file path.
		this.type = FileType.Classpath;
		this.stream = is;
		this.outStream = os;
	}

	@Override
	public long length() {
	    long result = 0;
	    try {
	        // The length is what the stream reports as available, or 0 if that call throws.
	        result = stream.available();
        } catch (final IOException e) {
            e.printStackTrace();
        }
	    return result;
	}

    private final InputStream stream;
	private final OutputStream outStream;

	@Override
	public InputStream read() {
		return stream;
	}

	@Override
	public String toString() {
		return "IceFileHandle [is=" + stream + ", os=" + outStream + "]";
	}

	@Override
	public OutputStream write(final boolean append) {
		return outStream;
	}

	
}
