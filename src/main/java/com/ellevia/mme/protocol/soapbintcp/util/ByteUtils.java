package com.ellevia.mme.protocol.soapbintcp.util;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless helpers; every read and write advances the buffer's position and uses the buffer's own
 * byte order.
 */
public class ByteUtils {
    private static final Logger log = LoggerFactory.getLogger(ByteUtils.class);

    private ByteUtils() {
    }

    /**
     * No length prefix is written, so the reader must already know how many chars to expect.
     */
    public static void writeCharArray(char[] array, ByteBuffer toBuffer) {
        for (int i = 0; i < array.length; i++) {
            toBuffer.putChar(array[i]);
        }
    }

    /**
     * Fills exactly array.length chars, two bytes each, and throws if the buffer runs short.
     */
    public static void readCharArray(char[] array, ByteBuffer fromBuffer) {
        for (int i = 0; i < array.length; i++) {
            array[i] = fromBuffer.getChar();
        }
    }

    // Writes a short length prefix followed by the chars, one byte each, as readCharArrayDrop
    // takes them. A null array goes out as an empty one.
    public static void writeCharArrayDrop(char[] array, ByteBuffer toBuffer) {
        if (array == null) {
            array = new char[0];
        }
        toBuffer.putShort((short) array.length);
        for (int i = 0; i < array.length; i++) {
            toBuffer.put((byte) array[i]);
        }
    }

    // Reads a short length prefix followed by that many single-byte chars.
    // Returns null if the buffer runs out.
    public static char[] readCharArrayDrop(ByteBuffer fromBuffer) {
        char[] result = null;
        try {
            Short length = fromBuffer.getShort();
            // A negative prefix yields an empty array rather than null.
            if (length != null && length >= 0) {
                result = new char[length];
                for (int i = 0; i < length; i++) {
                    result[i] = (char) fromBuffer.get();
                }
            } else {
                result = new char[0];
            }
        } catch (BufferUnderflowException e) {
            log.debug("Error:", e);
        }
        return result;
    }

    public static void writeStringDrop(String data, ByteBuffer toBuffer) {
        // A null string goes out as an empty one.
        char[] array = data != null ? data.toCharArray() : new char[0];
        // A length above 32767 wraps negative in the cast; 40000 chars write a prefix of -25536.
        // Each char goes out as one byte, as readStringDrop takes it.
        toBuffer.putShort((short) array.length);
        for (int i = 0; i < array.length; i++) {
            toBuffer.put((byte) array[i]);
        }
    }

    /**
     * Never returns null; on underflow it returns the chars read so far, and a negative prefix
     * gives "".
     */
    public static String readStringDrop(ByteBuffer fromBuffer) {
        StringBuilder result = new StringBuilder();
        try {
            Short length = fromBuffer.getShort();
            if (length != null && length >= 0) {
                for (int i = 0; i < length; i++) {
                    result.append((char) fromBuffer.get());
                }
            }
        } catch (BufferUnderflowException e) {
            log.debug("Error:", e);
        }
        return result.toString();
    }
}
