package com.ellevia.mme.protocol.soapbintcp;

import java.nio.ByteBuffer;

import lombok.Data;

/**
 * @Package: com.ellevia.mme.protocol.soapbintcp
 * @Description: accept SoupBinTCP
 */
@Data
class SoupAccept implements ByteMessage {

    private String session;

    private long sequenceNumber;

    /**
     * write a byte string to the byte buffer
     *
     * @param byteBuffer byteBuffer
     */
    @Override
    public int write(ByteBuffer byteBuffer) {
        // Returns the number of bytes written: 10 for the session plus 20 for the sequence number,
        // so 30.
        int pos = byteBuffer.position();
        byteBuffer.put(Strings.getPaddedString(session, Soup.SESSION_LENGTH).getBytes());
        byteBuffer.put(Strings.getPaddedString(sequenceNumber, Soup.SEQUENCE_NUMBER_LENGTH).getBytes());
        return byteBuffer.position() - pos;
    }

    /**
     * read a byte string from the byte buffer
     *
     * @param byteBuffer byteBuffer
     */
    @Override
    public int read(ByteBuffer byteBuffer) {
        int pos = byteBuffer.position();
        byte[] sessionBytes = new byte[Soup.SESSION_LENGTH];
        byteBuffer.get(sessionBytes);
        // The session keeps its padding. Only the sequence number is trimmed.
        session = new String(sessionBytes);
        byte[] seqBytes = new byte[Soup.SEQUENCE_NUMBER_LENGTH];
        byteBuffer.get(seqBytes);
        // The padding is trimmed before parsing. A non-numeric value, or one outside the long
        // range, throws NumberFormatException.
        sequenceNumber = Long.parseLong(new String(seqBytes).trim());
        return byteBuffer.position() - pos;
    }
}
