/*
 * Uploads one resource to the server: callers write raw bytes into getOutput, then send gzips
 * them, encodes them with TextCodec, URL-encodes the result and posts it as the form field data.
 * The reply uses the same code-byte format as RemoteResourceLoader. getResult returns its body
 * after send, or null before send or for an unknown code.
 */
package com.ice.resource;

import com.ice.core.Log2;
import com.ice.core.StreamUtils;
import com.ice.game.error.GameException;
import com.ice.game.util.TextCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class RemoteResourceWriter extends ResourceWriter {

	private final URLConnection connection;
	private final ByteArrayOutputStream buffer;
	private InputStream result = null;

	public RemoteResourceWriter(URLConnection connection, ByteArrayOutputStream buffer) {
		this.connection = connection;
		this.buffer = buffer;
	}

	public OutputStream getOutput() {
		return buffer;
	}

    public void send() {
        try {
            buffer.close();
            // The connection must already permit output, because URLConnection.getOutputStream
            // throws otherwise and send rethrows that as GameException.
            OutputStream out = connection.getOutputStream();
            byte[] resource = buffer.toByteArray();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            GZIPOutputStream gout = new GZIPOutputStream(buf);
            gout.write(resource);
            gout.close();
            String enc_resource = TextCodec.encode(buf.toByteArray(), false);
            enc_resource = URLEncoder.encode(enc_resource, "UTF-8");
            OutputStreamWriter writer = new OutputStreamWriter(out);
            writer.write("data=" + enc_resource);
            writer.flush();
            writer.close();
            InputStream in = connection.getInputStream();
            int code = in.read();
            // The body is logged as raw text before any gzip decoding, and the code byte is
            // counted in bytesTransferred as well.
            byte[] b = StreamUtils.readAll(in);
            Log2.logDebug(new String(b));
            RemoteResourceLoader.bytesTransferred += b.length + 1;
            if (code == 'O') {
                result = new ByteArrayInputStream(b);
            }
            if (code == 'G') {
                result = new GZIPInputStream(new ByteArrayInputStream(b));
            }
        } catch (Exception e) {
            throw new GameException(e);
        }
    }

	public InputStream getResult() {
		return result;
	}
}
