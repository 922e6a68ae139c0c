package com.ellevia.mme.protocol.soapbintcp;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Package: com.ellevia.mme.protocol.soapbintcp
 * @Description: SoupBinTCP client
 */
public final class SoupClient {

    private static final Logger log = LoggerFactory.getLogger(SoupClient.class);

    /**
     * Bounds how long queued registrations, the stop flag and heartbeats wait when no socket is
     * readable.
     */
    private static final int SELECT_TIMEOUT_MS = 100;

    private Selector selector;

    private volatile boolean stopThread = false;

    /**
     * Holds at most 10 pending registrations. put() blocks the caller until the selector thread
     * drains the queue.
     */
    private final ArrayBlockingQueue<RegisterInfo> registerQueue = new ArrayBlockingQueue<>(10);

    private volatile boolean doRegister = false;

    private SoupClient() {
    }

    private void init() throws IOException {
        selector = Selector.open();
        SelectorThread selectorThread = new SelectorThread();
        selectorThread.start();
    }

    /**
     * Create a new instance of SoupClient
     *
     * @return A new instance
     */
    public static SoupClient create() throws IOException {
        SoupClient soupClient = new SoupClient();
        soupClient.init();
        return soupClient;
    }

    /**
     * Close down the SoupClient. All open connections will be closed and the
     * worker thread will be stopped.
     *
     * @throws IOException if an error occurs.
     */
    public void close() throws IOException {
        // The selector thread sees this flag only after its current select returns, which takes at
        // most about 100 ms, and then closes the selector itself.
        stopThread = true;
        SoupConnection.closeAll();
        log.debug("Closing down SoupClient");
    }

    /**
     * Create a new connection with the specified node and port. This does not
     * perform login.
     *
     * @param node Node to connect to.
     * @param port Port to connect to on the node.
     * @return New connection
     * @throws IOException if an error occurs.
     */
    public Connection createConnection(String node, int port) throws IOException {
        return createConnection(node, port, null);
    }

    /**
     * Create a new connection with the specified node, port and listener. This
     * does not perform login.
     *
     * @param node Node to connect to.
     * @param port Port to connect to on the node.
     * @param listener Listener for receiving data for this connection.
     * @return New connection
     * @throws IOException if an error occurs.
     */
    public Connection createConnection(String node, int port, ConnectionListener listener) throws IOException {
        return createConnection(node, port, listener, null);
    }

    /**
     * Create a new connection with the specified node, port, listener and user
     * data. This does not perform login.
     *
     * @param node Node to connect to.
     * @param port Port to connect to on the node.
     * @param listener Listener for receiving data for this connection.
     * @param userData Any user defined data.
     * @return New connection
     * @throws IOException if an error occurs.
     */
    public Connection createConnection(String node, int port, ConnectionListener listener, Object userData) throws IOException {
        SoupConnection connection = new SoupConnection(node, port, listener);
        connection.setUserData(userData);
        SelectableChannel channel = connection.connect();

        /*
         * Make it nonblocking and queue it so the selector thread registers
         * it with the selector.
         */
        channel.blockingLock();
        // A channel must be nonblocking before it can be registered with a Selector, otherwise
        // register throws IllegalBlockingModeException.
        channel.configureBlocking(false);
        try {
            // The connection is handed to the selector thread, which performs the registration
            // itself. Calling register from this thread could block while that thread is inside
            // select().
            registerQueue.put(new RegisterInfo(connection, channel));
            doRegister = true;
        } catch (InterruptedException e) {
            // Never queued, so never registered: closed rather than handed back.
            Thread.currentThread().interrupt();
            connection.close();
            throw new InterruptedIOException("Interrupted while queueing the connection");
        }

        return connection;
    }

    /**
     * Stores information about a connection that should be registered with the
     * selector.
     */
    private class RegisterInfo {

        private SoupConnection connection;

        private SelectableChannel channel;

        RegisterInfo(SoupConnection connection, SelectableChannel channel) {
            this.connection = connection;
            this.channel = channel;
        }

        public SoupConnection getConnection() {
            return connection;
        }

        public SelectableChannel getChannel() {
            return channel;
        }
    }

    /**
     * This thread runs the Selector, registers queued connections and sends
     * heartbeats for logged in connections.
     */
    private class SelectorThread extends Thread {

        private long lastTime;

        SelectorThread() {
            super("SelectorThread");
            lastTime = System.currentTimeMillis();
        }

        public void run() {
            while (true) {
                int numKeys;
                try {
                    numKeys = selector.select(SELECT_TIMEOUT_MS);
                } catch (IOException e) {
                    log.error("Error", e);
                    // Marks the thread interrupted so the loop ends and no further selects are
                    // attempted.
                    interrupt();
                    break;
                }

                if (stopThread || isInterrupted()) {
                    // All done
                    break;
                }

                if (doRegister) {
                    try {
                        while (!registerQueue.isEmpty()) {
                            RegisterInfo registerInfo = registerQueue.remove();
                            // The connection is attached to the key. The read and heartbeat passes
                            // below cast the attachment back to SoupConnection.
                            registerInfo.getChannel().register(selector, SelectionKey.OP_READ, registerInfo.getConnection());
                            doRegister = false;
                        }
                    } catch (IOException e) {
                        log.error("Unable to register channel", e);
                    }
                }

                if (numKeys > 0) {
                    for (Iterator<SelectionKey> i = selector.selectedKeys().iterator(); i.hasNext(); ) {
                        SelectionKey selectionKey = i.next();
                        if (selectionKey.isValid()) {
                            SoupConnection connection = (SoupConnection) selectionKey.attachment();
                            if (selectionKey.isReadable()) {
                                connection.receiveData();
                            }
                        }
                        // The key is removed from the selected set even when it is invalid.
                        // Otherwise select would report it again on the next pass.
                        i.remove();
                    }
                }

                long now = System.currentTimeMillis();
                // Heartbeats go out at most once per second, and only to logged-in connections
                // that have a valid key.
                if (now - lastTime >= 1000) {
                    lastTime = now;
                    /*
                     * See if we should send a heartbeat
                     */
                    for (SelectionKey selectionKey : selector.keys()) {
                        if (selectionKey.isValid()) {
                            SoupConnection connection = (SoupConnection) selectionKey.attachment();
                            if (connection.isLoggedIn()) {
                                connection.sendHeartbeat();
                            }
                        }
                    }
                }
            }
            try {
                selector.close();
            } catch (IOException e) {
                log.error("Error", e);
            }
        }
    }
}
