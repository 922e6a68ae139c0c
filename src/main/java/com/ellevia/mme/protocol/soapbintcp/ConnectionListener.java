package com.ellevia.mme.protocol.soapbintcp;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Package: com.ellevia.mme.protocol.soapbintcp
 * @Description: connection listener
 */
public abstract class ConnectionListener {
    private static final Logger log = LoggerFactory.getLogger(ConnectionListener.class);

    /**
     * Called when bytes have been received.
     *
     * @param connection     The connection that received the data.
     * @param byteBuffer     The received bytes.
     * @param sequenceNumber The sequence number with which the data was received.
     * @throws IOException if a communication error occurs
     */
    public abstract void onDataReceived(Connection connection, ByteBuffer byteBuffer, long sequenceNumber) throws IOException;

    /**
     * Implementations receive a decoded message together with the sequence number it arrived with.
     */
    public abstract void processMessage(ByteMessage message, long seqNumber);

    /**
     * Called when the connection has been established.
     *
     * @param connection The connection that was established.
     * @throws IOException if a communication error occurs
     */
    public void onConnectionEstablished(Connection connection) throws IOException {
        log.debug("Connection established", connection);
    }

    /**
     * Called when the connection has been closed.
     *
     * @param connection The connection that was closed.
     * @throws SoupException if a protocol exception occurs
     */
    public void onConnectionClosed(Connection connection) throws SoupException {
        // The default close, reject and error handlers log and then throw SoupException. A
        // subclass that must keep running after these events has to override them without calling
        // super.
        log.error("Connection closed", connection);
        throw new SoupException("Connection closed");
    }

    /**
     * Called when the connection has been rejected by the server.
     *
     * @param connection The connection.
     * @param reason     The reason given by the server for the rejection.
     * @throws SoupException if a protocol exception occurs
     */
    public void onConnectionRejected(Connection connection, char reason) throws SoupException {
        log.error("Connection rejected", reason, connection);
        throw new SoupException("Connection rejected");
    }

    /**
     * Called when an error occurs on the connection.
     *
     * @param connection   The connection.
     * @param errorMessage The error description from the server.
     * @throws SoupException if a protocol exception occurs
     */
    public void onConnectionError(Connection connection, String errorMessage) throws SoupException {
        log.error("Connection error", errorMessage, connection);
        throw new SoupException("Connection error");
    }

    /**
     * Called when a heartbeat message is received.
     */
    public void onHeartbeat(Connection connection) {
        // The default only logs. Heartbeats need no action unless a subclass adds one.
        log.debug("Heartbeat received", connection);
    }
}
