/*
 * Reads input streams to the end into byte arrays under a wall-clock limit, and decodes bytes as
 * US-ASCII. Data collects in fixed-size chunks: each full chunk is set aside and a new one begun.
 * At end of stream, the saved chunks and the partial last chunk are joined into one array holding
 * exactly the bytes read.
 */
package com.ice.core;

import com.ice.game.error.GameException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

public class StreamUtils {

    public static String toAsciiString(byte[] bytes) {
        try
        {
            return new String(bytes, "US-ASCII");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new GameException(e);
        }
    }

    public static byte[] readAll(final InputStream input) {
        // Allows 60 seconds and uses 1024-byte chunks.
        return readWithTimeout(input, 60, 1024);
    }

    public static byte[] readWithTimeout(final InputStream input, int timeout, int bufferSize) {
        try {
            long start = System.currentTimeMillis();
            byte[] buffer = new byte[bufferSize];

            List<byte[]> remainingBuffers = new LinkedList<>();

            int bufferIndex = 0;
            int allBytesRead = 0;
            // The timeout is in seconds and is checked only between reads, so one blocking read
            // can run past it.
            while (System.currentTimeMillis() - start <= timeout * 1000) {
                int bytesRead = input.read(buffer, bufferIndex, bufferSize - bufferIndex);

                if (bytesRead < 0) {
                    // For example, 2500 bytes in 1024-byte chunks leave two full chunks in the
                    // list plus 452 bytes in buffer.
                    byte[] fullBuffer = new byte[allBytesRead];

                    int total = 0;
                    for (int i = 0; i < remainingBuffers.size(); i++) {
                        byte[] partialBuffer = remainingBuffers.get(i);
                        for (int k = 0; k < partialBuffer.length; k++) {
                            fullBuffer[total] = partialBuffer[k];
                            total++;
                        }
                    }

                    for (int i = 0; i < bufferIndex; i++) {
                        fullBuffer[total] = buffer[i];
                        total++;
                    }

                    return fullBuffer;
                } else if (bytesRead > 0) {
                    bufferIndex += bytesRead;
                    allBytesRead += bytesRead;

                    if (bufferIndex >= bufferSize) {
                        remainingBuffers.add(buffer);
                        buffer = new byte[bufferSize];
                        bufferIndex = 0;
                    }
                }
            }

            throw new GameException("Timeout");
        } catch (Exception ex) {
            throw new GameException(ex);
        }
    }
}
