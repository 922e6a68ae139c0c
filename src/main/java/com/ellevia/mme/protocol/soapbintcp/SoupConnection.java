/*
 * Drives one client session of a length-prefixed TCP protocol, where each packet is a two-byte
 * length, a one-byte type and a payload, and the length counts the type byte. connect opens a
 * socket to the fixed address and adds the connection to a shared id-ordered set. login sends an
 * 'L' packet, but loggedIn becomes true only when receiveData later parses an 'A' reply.
 * receiveData is called repeatedly: it resumes a partly read packet in fixed header and data
 * buffers, then dispatches by type to the ConnectionListener, while sendHeartbeat sends 'R'
 * packets. An IOException on either path is reported to the listener and closes the connection,
 * and close drops it from the shared set.
 */
package com.ellevia.mme.protocol.soapbintcp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementacion de {@link Connection}  que implementa el protocol Soup on TCP de NASDAQ
 */

final class SoupConnection implements Connection {
    private static final Logger log = LoggerFactory.getLogger(SoupConnection.class);
    /**
     * Source of connectionId: each constructor call takes the next value, starting at 1, so
     * connections built in one process get distinct ids in creation order.
     */
    private static final AtomicInteger CONNECTION_IDS = new AtomicInteger(1);
    private static final String HEARTBEAT_ERROR = "Could not send heartbeat, connection will be closed";
    private static final String ERROR_MESSAGE = "Error.";
    /**
     * Connections whose connect() succeeded and that close() or closeAll() has not yet removed.
     * The skip-list set orders and matches members by the comparator alone, that is by
     * connectionId, so remove(this) finds a connection by id however its equals and hashCode,
     * which read mutable state, have changed.
     */
    private static final Set<SoupConnection> CONNECTIONS = new ConcurrentSkipListSet<>(
            new Comparator<SoupConnection>() {
                @Override
                public int compare(SoupConnection c1, SoupConnection c2) {
                    return c1.connectionId - c2.connectionId;
                }
            });

    /**
     * Holds the three-byte packet header, a two-byte length then a one-byte type, as
     * SoupHeader.read consumes it. Its position survives between receiveData calls, so a header
     * split across reads is completed on a later call.
     */
    private final ByteBuffer headerReceiveBuffer = ByteBuffer.allocateDirect(3);
    /**
     * Payload of the packet being read; its limit is set to the header's payload length, and a
     * header announcing more than 6122 payload bytes closes the connection.
     */
    private final ByteBuffer dataReceiveBuffer = ByteBuffer.allocateDirect(6122);
    private final ByteBuffer headerSendBuffer = ByteBuffer.allocateDirect(3);
    /**
     * The payload's write method fills this buffer, so an outgoing body must fit in its 1514
     * bytes.
     */
    private final ByteBuffer dataSendBuffer = ByteBuffer.allocateDirect(1514);
    /**
     * Header first, then body: channel.write on this array sends both in that order in one
     * gathering write.
     */
    private final ByteBuffer[] sendBuffers = {headerSendBuffer, dataSendBuffer};
    private final int connectionId;
    private final SocketAddress socketAddress;
    private final ConnectionListener listener;
    private String session;
    /**
     * Number the next sequenced 'S' packet is delivered with; set from the 'A' reply and raised by
     * one after each 'S' packet.
     */
    private long sequenceNumber;
    private SocketChannel channel;
    private Credentials credentials;
    /**
     * Time in milliseconds of the last onHeartbeat callback; starting at 0 lets the first
     * heartbeat be delivered.
     */
    private long lastDeliveredHeartbeatTime;
    private int heartbeatCounter;
    private volatile Object userData;
    /**
     * Set true only when an 'A' reply is parsed, cleared by logout and close; volatile so a thread
     * that did not write it still sees the change.
     */
    private volatile boolean loggedIn;
    private volatile boolean closed;
    private final SoupHeader soupReceiveHeader;
    private final SoupHeader soupSendHeader;

    {
        // Runs before either constructor body, so both constructors get fresh headers and zeroed
        // heartbeat state.
        lastDeliveredHeartbeatTime = 0;
        heartbeatCounter = 0;
        soupReceiveHeader = new SoupHeader();
        soupSendHeader = new SoupHeader();

    }

    /**
     * Builds an InetSocketAddress from node and port here; nothing connects until connect() runs.
     */
    SoupConnection(String node, int port, ConnectionListener listener) {
        this(new InetSocketAddress(node, port), listener);
    }

    SoupConnection(SocketAddress socketAddress, ConnectionListener listener) {
        this.connectionId = CONNECTION_IDS.getAndIncrement();
        this.socketAddress = socketAddress;
        this.listener = listener;
        this.loggedIn = false;
        this.closed = false;
    }

    @Override
    public int getId() {
        return connectionId;
    }

    @Override
    public boolean isConnected() {
        return channel != null && channel.isConnected();
    }

    /**
     * Open but possibly unconnected; sendData and receiveData test this rather than isConnected,
     * and it turns false once close() has closed the channel.
     */
    private boolean isOpen() {
        return channel != null && channel.isOpen();
    }

    /**
     * The channel is opened in its default blocking mode, so connect returns only once the TCP
     * connection is up or throws IOException; only after success is the connection added to
     * CONNECTIONS.
     */
    SelectableChannel connect() throws IOException {
        log.debug("SoupConnection.connect");

        channel = SocketChannel.open();
        channel.connect(socketAddress);

        CONNECTIONS.add(this);
        return channel;
    }

    @Override
    public void login(String userName, String password) throws IOException {
        // An empty session and sequence number 1 are the defaults for every overload that does not
        // take them.
        login(userName, password, "", 1);
    }

    @Override
    public void login(String userName, String password, long sequenceNumber) throws IOException {
        login(userName, password, "", sequenceNumber);
    }

    @Override
    public void login(String userName, String password, String session, long sequenceNumber) throws IOException {
        login(new Credentials(userName, password), session, sequenceNumber);
    }

    @Override
    public void login(Credentials credentials) throws IOException {
        login(credentials, "", 1);
    }

    @Override
    public void login(Credentials credentials, long sequenceNumber) throws IOException {
        login(credentials, "", sequenceNumber);
    }

    @Override
    public void login(Credentials credentials, String session, long sequenceNumber) throws IOException {
        log.debug("SoupConnection.login");

        // The checks run in this order, so a closed connection reports closed rather than not
        // connected; every failure is a SoupException, which is an IOException.
        if (isClosed()) {
            throw new SoupException("Connection closed, create new connection before logging in");
        }
        if (!isConnected()) {
            throw new SoupException("Connection not established");
        }
        if (isLoggedIn()) {
            throw new SoupException("Connection already logged in");
        }

        validateCredentials(credentials);

        // Credentials are kept before the send, so toString shows the user name even if the login
        // is never accepted or the send fails.
        this.credentials = credentials;
        // Only sends the request; loggedIn stays false until receiveData parses the 'A' reply, and
        // a 'J' reply closes the connection.
        SoupLogin soupLogin = new SoupLogin(credentials.getUserName(),
                credentials.getPassword(), session,
                sequenceNumber);

        // 'L': login request
        sendData(Soup.TYPE_LOGIN, soupLogin);
    }

    @Override
    public void logout() throws IOException {
        log.debug("SoupConnection.logout");
        try {

            // The logout packet goes out only from a logged-in session; either way, and even if
            // the send throws, the finally closes the connection.
            if (isLoggedIn()) {
                // 'O': logout request
                sendData(Soup.TYPE_LOGOUT);
                loggedIn = false;
            }
        } finally {
            close();
        }
    }

    @Override
    public void close() throws IOException {
        log.debug("SoupConnection.close");

        try {
            // The closed flag makes close idempotent: a second call does nothing but the set
            // removal, so the channel is closed and the listener told only once.
            if (!isClosed()) {
                channel.close();
                loggedIn = false;
                closed = true;
                if (listener != null) {
                    // A listener exception is logged and swallowed so it cannot stop the close.
                    try {
                        listener.onConnectionClosed(this);
                    } catch (Exception t) {
                        log.error(ERROR_MESSAGE, t);
                    }
                }
            }
        } finally {
            // Runs even when channel.close throws, so a failing close still removes the connection
            // from the shared set.
            CONNECTIONS.remove(this);
        }
    }

    @Override
    public void sendMessage(ByteMessage message) throws IOException {
        // 'U': unsequenced data packet
        sendData(Soup.TYPE_UNSEQ, message);
    }

    /**
     * Removes each member through the iterator before closing it; the skip-list set's weakly
     * consistent iterator allows this, and close's own remove then finds nothing. An IOException
     * from one close propagates and leaves the connections after it open and in the set.
     */
    static void closeAll() throws IOException {
        for (Iterator<SoupConnection> it = CONNECTIONS.iterator(); it.hasNext(); ) {
            SoupConnection connection = it.next();
            it.remove();
            connection.close();
        }
    }

    /**
     * Prunes closed connections from the shared set; receiveData runs it on each server heartbeat.
     */
    private void removeClosedConnection() {
        for (Iterator<SoupConnection> it = CONNECTIONS.iterator(); it.hasNext(); ) {
            SoupConnection connection = it.next();
            if (connection.isClosed()) {
                it.remove();
            }
        }
    }

    private void sendData(byte type) throws IOException {
        sendData(type, null);
    }

    /**
     * Does nothing at all when the channel is not open. A write shorter than header plus body is
     * reported as a SoupException, and no retry is made. The length field counts the type byte as
     * well: a 10 byte payload gives length 11, and 13 bytes go out in total. Heartbeats come from
     * the selector thread and the rest from the caller's, so the shared send buffers take a lock.
     */
    private synchronized void sendData(byte type, ByteMessage payload) throws IOException {
        log.debug("SoupConnection.sendData");

        if (isOpen()) {
            int dataLength = 0;

            // Escribimos el contenido del Body
            dataSendBuffer.clear();
            // A null payload, as for logout and heartbeats, leaves dataLength 0, so only the
            // three-byte header goes out, carrying length 1.
            if (payload != null) {
                dataLength = payload.write(dataSendBuffer);
            }
            dataSendBuffer.flip();

            // Escribimos el Header
            headerSendBuffer.clear();
            soupSendHeader.setLength(dataLength + 1);
            soupSendHeader.setType(type);
            int headerLength = soupSendHeader.write(headerSendBuffer);
            headerSendBuffer.flip();

            long written = channel.write(sendBuffers);

            if (written != headerLength + dataLength) {

                throw new SoupException("Could not send message of type " + type);
            }
        }
    }

    /**
     * Sends only while logged in. heartbeatCounter counts every 'R' sent, while onHeartbeat is
     * throttled through lastDeliveredHeartbeatTime, which server heartbeats in receiveData also
     * update. No IOException escapes: a send failure goes to onConnectionError and then closes the
     * connection.
     */
    void sendHeartbeat() {
        try {

            if (loggedIn) {
                // 'R': client heartbeat
                sendData(Soup.TYPE_CLI_HEARTBEAT);
                heartbeatCounter++;
                log.debug("SoupConnection #" + connectionId + " sent heartbeat #" + heartbeatCounter);
                long now = System.currentTimeMillis();
                // Example: with the last delivery at 10000 ms, a heartbeat at 10800 is sent and
                // counted but not delivered; one at 11001 is delivered and becomes the new mark.
                if (now - lastDeliveredHeartbeatTime > 1000) {
                    lastDeliveredHeartbeatTime = now;
                    if (listener != null) {
                        try {
                            listener.onHeartbeat(this);
                        } catch (Exception t) {

                            log.error(ERROR_MESSAGE, t);
                        }
                    }
                }
            }
        } catch (IOException e) {
            if (listener != null) {
                try {
                    listener.onConnectionError(this, HEARTBEAT_ERROR);
                } catch (Exception t) {

                    log.error(ERROR_MESSAGE, t);
                }
            }
            try {
                close();
            } catch (IOException ioe) {

                log.error(ERROR_MESSAGE, ioe);
            }
        }
    }

    /**
     * Reads as much of one packet as the channel gives and returns; call it again on each
     * readiness to continue. A packet passes two phases, header then payload, and is dispatched
     * only when both buffers are full, after which both are cleared for the next one. Any
     * IOException, including EOF and bad headers, goes to onConnectionError and closes the
     * connection instead of reaching the caller.
     */
    void receiveData() {

        try {
            if (!isOpen()) {
                return;
            }


            // Skipped while a payload is pending: once the header is parsed this buffer has no
            // room left until the clear at the end, so later calls go straight to the payload.
            if (headerReceiveBuffer.hasRemaining()) {
                int readBytes = channel.read(headerReceiveBuffer);

                // SocketChannel.read() returns -1 at EOF, so throwing IOException will cause disconnection
                if (readBytes < 0) {
                    throw new IOException("Reached EOF");
                }
                // Partial header: keep its position and wait for more bytes.
                if (headerReceiveBuffer.hasRemaining()) {
                    return;
                }
                headerReceiveBuffer.flip();
                soupReceiveHeader.read(headerReceiveBuffer);

                // A length of 0 would give payload length -1, and limit(-1) would throw
                // IllegalArgumentException, which the IOException handler below does not catch.
                if (soupReceiveHeader.getLength() == 0) {
                    throw new IOException("Header size is zero");
                }
                // Example: a length field of 6123 gives payload 6122 and passes; 6124 gives 6123
                // and closes the connection. The two-byte field can reach 65535.
                if (soupReceiveHeader.getPayloadLength() > dataReceiveBuffer.capacity()) {
                    throw new IOException("Payload size " + soupReceiveHeader.getPayloadLength()
                            + " exceeds receive buffer capacity " + dataReceiveBuffer.capacity());
                }
                // Caps the read at this packet's payload so bytes of the next packet stay in the
                // channel. A payload of 0, from a length of 1, leaves nothing to read and
                // dispatches at once.
                dataReceiveBuffer.limit(soupReceiveHeader.getPayloadLength());
            }

            if (dataReceiveBuffer.hasRemaining()) {
                int readBytes = channel.read(dataReceiveBuffer);

                // SocketChannel.read() returns -1 at EOF, so throwing IOException will cause disconnection
                if (readBytes < 0) {
                    throw new IOException("Reached EOF");
                }
                // Partial payload: return and resume on the next call; the parsed header stays in
                // soupReceiveHeader meanwhile.
                if (dataReceiveBuffer.hasRemaining()) {
                    return;
                }
                // Limit becomes the payload length and position 0, so handlers read exactly this
                // packet.
                dataReceiveBuffer.flip();
            }

            // Taken once per packet and used only by the server-heartbeat throttle.
            long receiveTime = System.currentTimeMillis();
            switch (soupReceiveHeader.getType()) {
                case Soup.TYPE_ACCEPT: // 'A': login accepted
                    SoupAccept soupAccept = new SoupAccept();
                    soupAccept.read(dataReceiveBuffer);
                    // The accepted session and starting sequence number replace whatever login
                    // requested; the next 'S' packet is delivered with this number.
                    session = soupAccept.getSession();
                    sequenceNumber = soupAccept.getSequenceNumber();
                    loggedIn = true;
                    if (listener != null) {
                        try {
                            listener.onConnectionEstablished(this);
                        } catch (Exception t) {

                            log.error(ERROR_MESSAGE, t);
                        }
                    }
                    log.debug("Connection Established");
                    break;

                case Soup.TYPE_REJECT: // 'J': login rejected
                    SoupReject soupReject = new SoupReject();
                    soupReject.read(dataReceiveBuffer);
                    log.debug("Connection Rejected: {}", soupReject.getReason());
                    if (listener != null) {
                        try {
                            listener.onConnectionRejected(this, soupReject.getReason());
                        } catch (Exception t) {

                            log.error(ERROR_MESSAGE, t);
                        }
                    }
                    // A rejected login ends the connection; close fires onConnectionClosed after
                    // onConnectionRejected.
                    close();
                    break;

                case Soup.TYPE_SRV_HEARTBEAT: // 'H': server heartbeat
                    log.debug("Received Server Heartbeat");
                    // The same rule as sendHeartbeat: the listener hears of a heartbeat at most
                    // once a second, whether the server's or the client's.
                    if (receiveTime - lastDeliveredHeartbeatTime > 1000) {
                        lastDeliveredHeartbeatTime = receiveTime;
                        if (listener != null) {
                            try {
                                listener.onHeartbeat(this);
                            } catch (Exception t) {

                                log.error(ERROR_MESSAGE, t);
                            }
                        }
                    }
                    removeClosedConnection();
                    break;

                case Soup.TYPE_EOS: // 'Z': end of session
                    log.debug("Connection Closed");
                    // close() alone tells the listener, so onConnectionClosed fires once.
                    close();
                    break;

                case Soup.TYPE_SEQ: // 'S': sequenced data packet
                    log.debug("Received " + dataReceiveBuffer.limit() + " bytes of data with sequence number "
                            + sequenceNumber
                            + " for " + this);
                    if (listener != null) {
                        try {
                            log.debug("-----Longitud Mensaje:" + soupReceiveHeader.getPayloadLength());
                            // The listener gets a read-only little-endian view over the same
                            // bytes, with its own position; the clear below lets the next packet
                            // overwrite them, so data needed after the callback must be copied.
                            listener.onDataReceived(this, dataReceiveBuffer.asReadOnlyBuffer().order(ByteOrder.LITTLE_ENDIAN),
                                    sequenceNumber);
                        } catch (Exception t) {

                            log.error(ERROR_MESSAGE, t);
                        }
                    }
                    // Example: after an accept with sequence number 5, the first 'S' is delivered
                    // as 5 and the next as 6. The number advances even when the listener is null
                    // or threw.
                    sequenceNumber++;
                    break;

                default:
                    // Other types are logged and dropped; the buffers are still cleared below.
                    log.debug("Got message of type " + soupReceiveHeader.getType());
                    break;
            }

            // Every early return above skips this, so a partial packet is kept; every dispatched
            // packet reaches it, so the next call starts a new header.
            headerReceiveBuffer.clear();
            dataReceiveBuffer.clear();


        } catch (IOException e) {
            if (listener != null) {
                try {
                    String message;
                    // An exception without text is reported by its class name, so the listener
                    // never gets a null or empty reason.
                    if (e.getMessage() == null || e.getMessage().equals("")) {
                        message = e.getClass().getName();
                    } else {
                        message = e.getMessage();
                    }
                    listener.onConnectionError(this, message);
                } catch (Exception t) {

                    log.error(ERROR_MESSAGE, t);
                }
            }
            try {
                close();
            } catch (IOException ioe) {

                log.error(ERROR_MESSAGE, ioe);
            }
        }
    }

    /**
     * Checks run in this order: null credentials, null user name, user name longer than
     * Soup.USER_NAME_LENGTH, null password, password longer than Soup.PASSWORD_LENGTH; the first
     * failure throws. Lengths are String.length, counted in chars.
     */
    private void validateCredentials(Credentials credentials) throws SoupException {
        if (credentials == null) {
            throw new SoupException("The credentials cannot be null");
        }
        if (credentials.getUserName() == null) {
            throw new SoupException("The user name cannot be null");
        }
        if (credentials.getUserName().length() > Soup.USER_NAME_LENGTH) {
            throw new SoupException("The user name length must not be longer than 6");
        }
        if (credentials.getPassword() == null) {
            throw new SoupException("The password cannot be null");
        }
        if (credentials.getPassword().length() > Soup.PASSWORD_LENGTH) {
            throw new SoupException("The password length must not be longer than 10");
        }
    }

    //<editor-fold defaultstate="collapsed" desc="toString">
    @Override
    public String toString() {
        // The state shown is the first that holds of logged in, connected and closed; the password
        // is always masked.
        StringBuilder sb = new StringBuilder();
        sb.append("Connection #").append(connectionId).append(" [");

        if (isLoggedIn()) {
            sb.append("LoggedIn");
        }
        else if (isConnected()) {
            sb.append("Connected");
        }
        else if (isClosed()) {
            sb.append("Closed");
        }
        else {
            sb.append("Unknown");
        }

        sb.append("] ");
        if (credentials != null) {
            sb.append(credentials.getUserName()).append(":").append("****").append("@");
        }
        else {
            sb.append("<N/A>@");
        }

        if (socketAddress != null) {
            sb.append(socketAddress);
        }
        else {
            sb.append("<N/A>");
        }
        return sb.toString();
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="getters">
    public ByteBuffer getHeaderReceiveBuffer() {
        // Returns the live buffer that receiveData fills; moving its position from outside changes
        // where the next header read resumes.
        return headerReceiveBuffer;
    }

    public ByteBuffer getDataReceiveBuffer() {
        return dataReceiveBuffer;
    }

    public ByteBuffer getHeaderSendBuffer() {
        return headerSendBuffer;
    }

    public ByteBuffer getDataSendBuffer() {
        return dataSendBuffer;
    }

    public ByteBuffer[] getSendBuffers() {
        return sendBuffers;
    }

    public int getConnectionId() {
        return connectionId;
    }

    public SocketAddress getSocketAddress() {
        return socketAddress;
    }

    public ConnectionListener getListener() {
        return listener;
    }

    @Override
    public String getSession() {
        return session;
    }

    @Override
    public long getSequenceNumber() {
        return sequenceNumber;
    }

    public SocketChannel getChannel() {
        return channel;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public long getLastDeliveredHeartbeatTime() {
        return lastDeliveredHeartbeatTime;
    }

    public int getHeartbeatCounter() {
        return heartbeatCounter;
    }

    @Override
    public Object getUserData() {
        return userData;
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }
    //</editor-fold>

    public SoupHeader getSoupReceiveHeader() {
        return soupReceiveHeader;
    }

    public SoupHeader getSoupSendHeader() {
        return soupSendHeader;
    }

    //<editor-fold defaultstate="collapsed" desc="setters">
    public void setSession(String session) {
        this.session = session;
    }

    public void setSequenceNumber(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * Replaces the channel without closing the old one or touching CONNECTIONS.
     */
    public void setChannel(SocketChannel channel) {
        this.channel = channel;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public void setLastDeliveredHeartbeatTime(long lastDeliveredHeartbeatTime) {
        this.lastDeliveredHeartbeatTime = lastDeliveredHeartbeatTime;
    }

    public void setHeartbeatCounter(int heartbeatCounter) {
        this.heartbeatCounter = heartbeatCounter;
    }

    @Override
    public void setUserData(Object userData) {
        this.userData = userData;
    }

    /**
     * Bypasses the protocol: otherwise loggedIn turns true only when an 'A' reply is parsed.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Setting true makes close() skip closing the channel and notifying the listener, doing only
     * the set removal.
     */
    public void setClosed(boolean closed) {
        this.closed = closed;
    }
    //</editor-fold>

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SoupConnection)) {
            return false;
        }
        SoupConnection other = (SoupConnection) o;
        // Ids come from the shared counter, so two separately built connections already differ
        // here; the later field checks matter only when ids match.
        if (this.getConnectionId() != other.getConnectionId()) {
            return false;
        }
        if (this.getSequenceNumber() != other.getSequenceNumber()) {
            return false;
        }
        if (this.getLastDeliveredHeartbeatTime() != other.getLastDeliveredHeartbeatTime()) {
            return false;
        }
        if (this.getHeartbeatCounter() != other.getHeartbeatCounter()) {
            return false;
        }
        if (this.isLoggedIn() != other.isLoggedIn()) {
            return false;
        }
        if (this.isClosed() != other.isClosed()) {
            return false;
        }
        Object this$headerReceiveBuffer = this.getHeaderReceiveBuffer();
        Object other$headerReceiveBuffer = other.getHeaderReceiveBuffer();
        if (this$headerReceiveBuffer == null ? other$headerReceiveBuffer != null : !this$headerReceiveBuffer.equals(other$headerReceiveBuffer)) {
            return false;
        }
        Object this$dataReceiveBuffer = this.getDataReceiveBuffer();
        Object other$dataReceiveBuffer = other.getDataReceiveBuffer();
        if (this$dataReceiveBuffer == null ? other$dataReceiveBuffer != null : !this$dataReceiveBuffer.equals(other$dataReceiveBuffer)) {
            return false;
        }
        Object this$headerSendBuffer = this.getHeaderSendBuffer();
        Object other$headerSendBuffer = other.getHeaderSendBuffer();
        if (this$headerSendBuffer == null ? other$headerSendBuffer != null : !this$headerSendBuffer.equals(other$headerSendBuffer)) {
            return false;
        }
        Object this$dataSendBuffer = this.getDataSendBuffer();
        Object other$dataSendBuffer = other.getDataSendBuffer();
        if (this$dataSendBuffer == null ? other$dataSendBuffer != null : !this$dataSendBuffer.equals(other$dataSendBuffer)) {
            return false;
        }
        if (!Arrays.deepEquals(this.getSendBuffers(), other.getSendBuffers())) {
            return false;
        }
        Object this$socketAddress = this.getSocketAddress();
        Object other$socketAddress = other.getSocketAddress();
        if (this$socketAddress == null ? other$socketAddress != null : !this$socketAddress.equals(other$socketAddress)) {
            return false;
        }
        Object this$listener = this.getListener();
        Object other$listener = other.getListener();
        if (this$listener == null ? other$listener != null : !this$listener.equals(other$listener)) {
            return false;
        }
        Object this$session = this.getSession();
        Object other$session = other.getSession();
        if (this$session == null ? other$session != null : !this$session.equals(other$session)) {
            return false;
        }
        Object this$channel = this.getChannel();
        Object other$channel = other.getChannel();
        if (this$channel == null ? other$channel != null : !this$channel.equals(other$channel)) {
            return false;
        }
        Object this$credentials = this.getCredentials();
        Object other$credentials = other.getCredentials();
        if (this$credentials == null ? other$credentials != null : !this$credentials.equals(other$credentials)) {
            return false;
        }
        Object this$userData = this.getUserData();
        Object other$userData = other.getUserData();
        if (this$userData == null ? other$userData != null : !this$userData.equals(other$userData)) {
            return false;
        }
        Object this$soupReceiveHeader = this.getSoupReceiveHeader();
        Object other$soupReceiveHeader = other.getSoupReceiveHeader();
        if (this$soupReceiveHeader == null ? other$soupReceiveHeader != null : !this$soupReceiveHeader.equals(other$soupReceiveHeader)) {
            return false;
        }
        Object this$soupSendHeader = this.getSoupSendHeader();
        Object other$soupSendHeader = other.getSoupSendHeader();
        if (this$soupSendHeader == null ? other$soupSendHeader != null : !this$soupSendHeader.equals(other$soupSendHeader)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes every field in the order equals compares them, using 43 for null and 79 or 97 for
        // true or false; for id 7 the first step gives 1*59+7 = 66. The sequence number, heartbeat
        // state, flags and session change while the connection runs, so its hash changes over its
        // life; CONNECTIONS is unaffected because it uses the id comparator.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getConnectionId();
        final long $sequenceNumber = this.getSequenceNumber();
        // Folds the 64-bit value into 32 bits by XORing its high half onto its low half.
        result = result * PRIME + (int) ($sequenceNumber >>> 32 ^ $sequenceNumber);
        final long $lastDeliveredHeartbeatTime = this.getLastDeliveredHeartbeatTime();
        result = result * PRIME + (int) ($lastDeliveredHeartbeatTime >>> 32 ^ $lastDeliveredHeartbeatTime);
        result = result * PRIME + this.getHeartbeatCounter();
        result = result * PRIME + (this.isLoggedIn() ? 79 : 97);
        result = result * PRIME + (this.isClosed() ? 79 : 97);
        final Object $headerReceiveBuffer = this.getHeaderReceiveBuffer();
        result = result * PRIME + ($headerReceiveBuffer == null ? 43 : $headerReceiveBuffer.hashCode());
        final Object $dataReceiveBuffer = this.getDataReceiveBuffer();
        result = result * PRIME + ($dataReceiveBuffer == null ? 43 : $dataReceiveBuffer.hashCode());
        final Object $headerSendBuffer = this.getHeaderSendBuffer();
        result = result * PRIME + ($headerSendBuffer == null ? 43 : $headerSendBuffer.hashCode());
        final Object $dataSendBuffer = this.getDataSendBuffer();
        result = result * PRIME + ($dataSendBuffer == null ? 43 : $dataSendBuffer.hashCode());
        result = result * PRIME + Arrays.deepHashCode(this.getSendBuffers());
        final Object $socketAddress = this.getSocketAddress();
        result = result * PRIME + ($socketAddress == null ? 43 : $socketAddress.hashCode());
        final Object $listener = this.getListener();
        result = result * PRIME + ($listener == null ? 43 : $listener.hashCode());
        final Object $session = this.getSession();
        result = result * PRIME + ($session == null ? 43 : $session.hashCode());
        final Object $channel = this.getChannel();
        result = result * PRIME + ($channel == null ? 43 : $channel.hashCode());
        final Object $credentials = this.getCredentials();
        result = result * PRIME + ($credentials == null ? 43 : $credentials.hashCode());
        final Object $userData = this.getUserData();
        result = result * PRIME + ($userData == null ? 43 : $userData.hashCode());
        final Object $soupReceiveHeader = this.getSoupReceiveHeader();
        result = result * PRIME + ($soupReceiveHeader == null ? 43 : $soupReceiveHeader.hashCode());
        final Object $soupSendHeader = this.getSoupSendHeader();
        result = result * PRIME + ($soupSendHeader == null ? 43 : $soupSendHeader.hashCode());
        return result;
    }
}
