package com.ellevia.mme.protocol.soapbintcp;

import java.nio.ByteBuffer;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * @Package: com.ellevia.mme.protocol.soapbintcp
 * @Description: login request SoupBinTCP
 */
@Data
@AllArgsConstructor
class SoupLogin implements ByteMessage {

    private String userName;

    private String password;

    private String session;

    private long sequenceNumber;

    /**
     * write a byte string to the byte buffer
     *
     * @param byteBuffer byteBuffer
     */
    @Override
    public int write(ByteBuffer byteBuffer) {
        // Text fields are left-aligned and the sequence number right-aligned, all space-padded:
        // 6 + 10 + 10 + 20, so 46 bytes.
        int pos = byteBuffer.position();
        // Field widths hold only while each character encodes to one byte in the platform default
        // charset.
        byteBuffer.put(Strings.getPaddedString(userName, Soup.USER_NAME_LENGTH).getBytes());
        byteBuffer.put(Strings.getPaddedString(password, Soup.PASSWORD_LENGTH).getBytes());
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
        userName = readField(byteBuffer, Soup.USER_NAME_LENGTH);
        password = readField(byteBuffer, Soup.PASSWORD_LENGTH);
        session = readField(byteBuffer, Soup.SESSION_LENGTH);
        // trim leaves the right-aligned digits; an all-space field gives "" and Long.parseLong
        // throws NumberFormatException.
        sequenceNumber = Long.parseLong(readField(byteBuffer, Soup.SEQUENCE_NUMBER_LENGTH));
        return byteBuffer.position() - pos;
    }

    /**
     * Consumes exactly length bytes; fewer remaining throws BufferUnderflowException.
     */
    private static String readField(ByteBuffer byteBuffer, int length) {
        byte[] bytes = new byte[length];
        byteBuffer.get(bytes);
        // trim also drops leading spaces, so a value starting with a space does not come back as
        // written.
        return new String(bytes).trim();
    }
}
