package com.ellevia.mme.protocol.soapbintcp;

import java.nio.ByteBuffer;

/**
 * @Package: com.ellevia.mme.protocol.soapbintcp
 * @Description: unsigned fields of a SoupBinTCP header, in the buffer's own byte order
 */
final class Unsigned {

    private Unsigned() {
    }

    public static void putUnsignedShort(ByteBuffer buffer, int value) {
        // Only the low 16 bits are kept: 40000 goes out as short -25536, and 65536 as 0.
        buffer.putShort((short) (value & 0xFFFF));
    }

    public static void putUnsignedByte(ByteBuffer buffer, short value) {
        buffer.put((byte) (value & 0xFF));
    }

    public static int getUnsignedShort(ByteBuffer buffer) {
        // Masking turns -25536 back into 40000, giving 0 to 65535.
        return buffer.getShort() & 0xFFFF;
    }

    public static short getUnsignedByte(ByteBuffer buffer) {
        return (short) (buffer.get() & 0xFF);
    }
}
