/*
 * Fixed SoupBinTCP field widths and one-byte packet type codes, kept as constants in a class that
 * cannot be instantiated.
 */
package com.ellevia.mme.protocol.soapbintcp;

/**
 * @Package: com.ellevia.mme.protocol.soapbintcp
 * @Description: SoupBinTCP protocol support
 */
public final class Soup {

    /**
     * Widths are byte counts of space-padded text fields; SoupAccept writes and reads session then
     * sequence number, so its body is 10 + 20 = 30 bytes.
     */
    public static final int USER_NAME_LENGTH = 6;
    public static final int PASSWORD_LENGTH = 10;
    public static final int SESSION_LENGTH = 10;
    public static final int SEQUENCE_NUMBER_LENGTH = 20;
    /**
     * Each packet type is one ASCII byte.
     */
    public static final byte TYPE_REJECT = 'J';
    public static final byte TYPE_SEQ = 'S';
    public static final byte TYPE_UNSEQ = 'U';
    public static final byte TYPE_ACCEPT = 'A';
    public static final byte TYPE_DEBUG = '+';
    public static final byte TYPE_SRV_HEARTBEAT = 'H';
    public static final byte TYPE_EOS = 'Z';
    public static final byte TYPE_LOGIN = 'L';
    public static final byte TYPE_CLI_HEARTBEAT = 'R';
    public static final byte TYPE_LOGOUT = 'O';

    private Soup() {

    }
}
