/*
 * Holds a one-byte reject reason: read takes the next buffer byte as the reason char and returns
 * the one byte it consumed.
 */
package com.ellevia.mme.protocol.soapbintcp;

import java.nio.ByteBuffer;

import lombok.Data;

@Data
class SoupReject implements ByteMessage {
    private char reason;
    @Override
    public int write(ByteBuffer buffer) {
        int offset = buffer.position();
        return buffer.position() - offset;
    }

    @Override
    public int read(ByteBuffer buffer) {
        int offset = buffer.position();
        this.reason = (char) buffer.get();
        return buffer.position() - offset;
    }

}
