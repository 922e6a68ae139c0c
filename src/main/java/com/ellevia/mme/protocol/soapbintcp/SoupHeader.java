/*
 * Encodes and decodes the three-byte packet header that SoupConnection sends and parses: an
 * unsigned two-byte length, which counts the type byte, then an unsigned one-byte type. Lombok's
 * @Data supplies the getters, setters, equals and hashCode.
 */
package com.ellevia.mme.protocol.soapbintcp;

import java.nio.ByteBuffer;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@NoArgsConstructor
@Data
public class SoupHeader implements ByteMessage {

    private int length;
    private short type;

    SoupHeader(int length, short type) {
        this.length = length;
        this.type = type;
    }

    /**
     * <p>Length of the payload, i.e. the packet length without the type byte.</p>
     *
     * @return a int.
     */
    public int getPayloadLength() {
        // Example: length 11 gives 10, length 1 gives 0, and length 0 would give -1.
        return length - 1;
    }

    /** {@inheritDoc} */
    @Override
    public int write(ByteBuffer buffer) {
        int position = buffer.position();

        Unsigned.putUnsignedShort(buffer, length);
        Unsigned.putUnsignedByte(buffer, type);

        return buffer.position() - position;
    }

    /** {@inheritDoc} */
    @Override
    public int read(ByteBuffer buffer) {
        int position = buffer.position();

        // Overwrites both fields from the buffer's position and returns how far the position
        // moved.
        length = Unsigned.getUnsignedShort(buffer);
        type = Unsigned.getUnsignedByte(buffer);

        return buffer.position() - position;
    }
}
