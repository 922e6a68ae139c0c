package com.ellevia.mme.protocol.soapbintcp;

import java.io.IOException;

/**
 * @Package: com.ellevia.mme.protocol.soapbintcp
 * @Description: connection
 */
public interface Connection {
    /**
     * Get the connection identifier
     *
     * @return Connection identifier
     */
    int getId();

    /**
     * Return a boolean indicating whether this connection is connected or not.
     *
     * @return Connected or not
     */
    boolean isConnected();

    /**
     * Return a boolean indicating whether this connection is logged in or not.
     *
     * @return logged in or not
     */
    boolean isLoggedIn();

    /**
     * Return a boolean indicating whether this connection is closed or not.
     *
     * @return closed or not
     */
    boolean isClosed();

    /**
     * Get the session assigned to this connection on login
     *
     * @return Session
     */
    String getSession();

    /**
     * Get the next sequence number to be used.
     *
     * @return The next sequence number
     */
    long getSequenceNumber();

    /**
     * Login with the specified username and password.
     *
     * @param userName Username.
     * @param password Password.
     * @throws IOException if a communication error occurs
     */
    void login(String userName, String password) throws IOException;

    /**
     * Login with the specified username, password, and sequence number.
     *
     * @param userName       Username.
     * @param password       Password.
     * @param sequenceNumber The sequence number to request when logging in.
     * @throws IOException if a communication error occurs
     */
    void login(String userName, String password, long sequenceNumber) throws IOException;

    /**
     * Login with the specified username, password, session and sequence number.
     *
     * @param userName       Username.
     * @param password       Password.
     * @param session        The session to join.
     * @param sequenceNumber The sequence number to request when logging in.
     * @throws IOException if a communication error occurs
     */
    void login(String userName, String password, String session, long sequenceNumber) throws IOException;

    /**
     * Login using the credentials supplied.
     *
     * @param credentials Credentials to use for login.
     * @throws IOException if a communication error occurs
     */
    void login(Credentials credentials) throws IOException;

    /**
     * Login using the credentials supplied and sequence number.
     *
     * @param credentials    Credentials to use for login.
     * @param sequenceNumber The sequence number to request when logging in.
     * @throws IOException if a communication error occurs
     */
    void login(Credentials credentials, long sequenceNumber) throws IOException;

    /**
     * Login using the credentials supplied, session and sequence number.
     *
     * @param credentials    Credentials to use for login.
     * @param session        The session to join.
     * @param sequenceNumber The sequence number to request when logging in.
     * @throws IOException if a communication error occurs
     */
    void login(Credentials credentials, String session, long sequenceNumber) throws IOException;

    /**
     * Logout from the current session.
     *
     * @throws IOException if a communication error occurs
     */
    void logout() throws IOException;

    /**
     * Close this connection.
     *
     * @throws IOException if a communication error occurs
     */
    void close() throws IOException;

    /**
     * Send a message over this connection.
     *
     * @param message The message to send
     * @throws IOException if a communication error occurs
     */
    void sendMessage(ByteMessage message) throws IOException;

    /**
     * Store any user defined object on this connection.
     *
     * @param userData The user data to store
     */
    void setUserData(Object userData);

    /**
     * Retrieve user data from this connection.
     *
     * @return The user data if set, otherwise null.
     */
    Object getUserData();
}
