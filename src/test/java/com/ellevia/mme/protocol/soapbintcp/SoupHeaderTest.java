/*
 * Round-trips a SoupHeader through a 3-byte buffer; 40000 exceeds Short.MAX_VALUE, so getting
 * 40000 back shows the length is handled as unsigned.
 */
package com.ellevia.mme.protocol.soapbintcp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

class SoupHeaderTest {

    @Test
    void lengthIsUnsignedAndTypeComesBack() {
        ByteBuffer buffer = ByteBuffer.allocate(3);
        assertEquals(3, new SoupHeader(40000, (short) 'S').write(buffer));
        buffer.flip();

        SoupHeader header = new SoupHeader();
        assertEquals(3, header.read(buffer));
        assertEquals(40000, header.getLength());
        assertEquals('S', header.getType());
    }
}
