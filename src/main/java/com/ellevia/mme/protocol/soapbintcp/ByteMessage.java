package com.ellevia.mme.protocol.soapbintcp;

import java.nio.ByteBuffer;

/**
 * @Package: com.ellevia.mme.protocol.soapbintcp
 * @Description: byte message interface
 */
public interface ByteMessage {
    /**
     * write a byte string to the byte buffer
     *
     * @param byteBuffer byteBuffer
     */
    int write(ByteBuffer byteBuffer);

    /**
     * read a byte string from the byte buffer
     *
     * @param byteBuffer byteBuffer
     */
    int read(ByteBuffer byteBuffer);
}
