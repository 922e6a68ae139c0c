package com.ellevia.mme.protocol.soapbintcp;

import java.io.IOException;

/**
 * An IOException subtype, so protocol errors travel through the same IOException paths that close
 * the connection.
 */
public class SoupException extends IOException {

    /**
     * <p>Constructor for SoupException.</p>
     */
    public SoupException() {
    }

    /**
     * <p>Constructor for SoupException.</p>
     *
     * @param message a {@link java.lang.String} object.
     */
    public SoupException(String message) {
        super(message);
    }

    /**
     * <p>Constructor for SoupException.</p>
     *
     * @param message a {@link java.lang.String} object.
     * @param cause a {@link java.lang.Throwable} object.
     */
    public SoupException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * <p>Constructor for SoupException.</p>
     *
     * @param cause a {@link java.lang.Throwable} object.
     */
    public SoupException(Throwable cause) {
        super(cause);
    }

    private static final long serialVersionUID = 8028832692124781181L;

}
