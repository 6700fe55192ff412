/*
 * Fetches resources over HTTP from the server at baseUrl, sending the session id as a cookie.
 * Every response starts with one code byte: 'O' for a plain body or 'G' for a gzipped one. openUrl
 * strips that byte, buffers the rest and adds the byte count to the shared bytesTransferred
 * counter.
 */
package com.ice.resource;

import com.ice.core.StreamUtils;
import com.ice.game.error.GameException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class RemoteResourceLoader extends ResourceLoader {

    public static long bytesTransferred = 0;
    private String sessionId;
    // The server address, e.g. -DresourceServer=http://localhost:8090/ for the local stand-in.
    private String baseUrl = System.getProperty("resourceServer", "http://localhost:8090/");

    public InputStream openUrl(String url) {
        try {
            URL url2 = new URL(baseUrl + url);
            URLConnection conn = url2.openConnection();
            conn.setRequestProperty("Cookie", "PHPSESSID=" + sessionId);
            InputStream in = conn.getInputStream();
            // First byte tells whether the payload is plain ('O') or gzipped ('G')
            int code = in.read();
            byte[] bytes = StreamUtils.readAll(in);
            bytesTransferred += bytes.length + 1;
            // Any other code byte yields null rather than an exception, and the gzip stream
            // decompresses lazily from the buffered bytes.
            return code == 'O' ? new ByteArrayInputStream(bytes) : code == 'G' ? new GZIPInputStream(new ByteArrayInputStream(bytes)) : null;
        } catch (Exception e) {
            throw new GameException(e);
        }
    }

    @Override
    public InputStream open(String dir, String group, String name) {
        try {
            // The parameter c carries the group and d the directory, and when dir and group are
            // both null each is sent as ".". For example, open("global", "xml",
            // "MapProperties.xml") requests a=get&c=xml&d=global&r=MapProperties.xml.
            String s = "resource.php?a=get&c=" + (dir == null && group == null ? "." : group) + "&d=" + (dir == null && group == null ? "." : dir)
                    + "&r=" + name;
            return openUrl(s);
        } catch (Exception e) {
            throw new GameException(e);
        }
    }

    @Override
    public List<ResourceInfo> list(String folder, String ext) {
        List<ResourceInfo> list = new LinkedList<ResourceInfo>();
        try {
            String url = "resource.php?a=list&p=" + ext + "&d=" + folder;
            // The list reply is read again from the stream that openUrl returned, decoded as ASCII
            // and split on newlines. Each line of the form group/name becomes a ResourceInfo for
            // folder.
            byte[] bytes = StreamUtils.readAll(openUrl(url));
            bytesTransferred += bytes.length;
            String[] lines = StreamUtils.toAsciiString(bytes).split("\n");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                if (line.length() > 0) {
                    String[] vars = line.split("/");
                    if (vars.length == 2) {
                        String group = vars[0], name = vars[1];
                        list.add(new ResourceInfo(folder, group, name));
                    }
                }
            }
            return list;
        } catch (Exception e) {
            throw new GameException(e);
        }
    }
}
