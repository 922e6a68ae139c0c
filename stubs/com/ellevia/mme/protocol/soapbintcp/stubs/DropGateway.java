package com.ellevia.mme.protocol.soapbintcp.stubs;

import com.paritytrading.nassau.MessageListener;
import com.paritytrading.nassau.soupbintcp.SoupBinTCP;
import com.paritytrading.nassau.soupbintcp.SoupBinTCPServer;
import com.paritytrading.nassau.soupbintcp.SoupBinTCPServerStatusListener;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

/**
 * Stand-in for the venue's DROP gateway, which can't be had here: a SoupBinTCP server on
 * 127.0.0.1, built on nassau-core, that serves one client after another. It checks the login,
 * then sends a feed file as sequenced data, one packet a line in hex ('#' lines are comments, a
 * line 'Z' ends the session).
 */
public final class DropGateway implements Closeable {

    private static final byte[] END_OF_SESSION = new byte[0];

    private final ServerSocketChannel serverChannel;

    private final String userName;

    private final String password;

    private final String session;

    private final List<byte[]> feed = new ArrayList<>();

    private final Thread thread;

    private volatile boolean stopped;

    /**
     * Starts serving at once; port 0 takes any free port.
     */
    public DropGateway(int port, String userName, String password, String session, Path feedFile) throws IOException {
        this.userName = userName;
        this.password = password;
        this.session = session;
        for (String line : Files.readAllLines(feedFile)) {
            line = line.trim();
            if (line.equals("Z")) {
                feed.add(END_OF_SESSION);
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                feed.add(HexFormat.of().parseHex(line));
            }
        }
        serverChannel = ServerSocketChannel.open();
        serverChannel.bind(new InetSocketAddress("127.0.0.1", port));
        thread = new Thread(this::serve, "DropGateway");
        thread.start();
    }

    public int getPort() {
        return serverChannel.socket().getLocalPort();
    }

    private void serve() {
        while (!stopped) {
            try (SocketChannel channel = serverChannel.accept()) {
                new ClientSession(channel).run();
            } catch (IOException e) {
                if (!stopped) {
                    System.out.println("Session ended: " + e);
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        stopped = true;
        serverChannel.close();
        try {
            thread.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * One client's session: the next feed packet to send is nextSequenceNumber, 0 until login.
     */
    private final class ClientSession implements SoupBinTCPServerStatusListener, MessageListener {

        private final SoupBinTCPServer server;

        private long nextSequenceNumber;

        private boolean closed;

        ClientSession(SocketChannel channel) throws IOException {
            channel.configureBlocking(false);
            server = new SoupBinTCPServer(channel, this, this);
        }

        void run() throws IOException {
            try {
                while (!closed && !stopped) {
                    if (server.receive() < 0) {
                        System.out.println("End of stream");
                        break;
                    }
                    while (!closed && nextSequenceNumber > 0 && nextSequenceNumber <= feed.size()) {
                        byte[] packet = feed.get((int) nextSequenceNumber - 1);
                        if (packet == END_OF_SESSION) {
                            server.endSession();
                            closed = true;
                        } else {
                            server.send(ByteBuffer.wrap(packet));
                            nextSequenceNumber++;
                        }
                    }
                    if (!closed) {
                        server.keepAlive();
                        Thread.sleep(10);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                server.close();
            }
        }

        @Override
        public void loginRequest(SoupBinTCPServer server, SoupBinTCP.LoginRequest request) throws IOException {
            String requestedSession = request.getRequestedSession().trim();
            if (!request.getUsername().trim().equals(userName) || !request.getPassword().trim().equals(password)) {
                reject(SoupBinTCP.LOGIN_REJECT_CODE_NOT_AUTHORIZED);
            } else if (!requestedSession.isEmpty() && !requestedSession.equals(session)) {
                reject(SoupBinTCP.LOGIN_REJECT_CODE_SESSION_NOT_AVAILABLE);
            } else {
                // Sequence number 0 starts at packet 1 in this stub, unlike SoupBinTCP, where 0
                // asks for the most recent message.
                nextSequenceNumber = Math.max(1, request.getRequestedSequenceNumber());
                SoupBinTCP.LoginAccepted accepted = new SoupBinTCP.LoginAccepted();
                accepted.setSession(session);
                accepted.setSequenceNumber(nextSequenceNumber);
                server.accept(accepted);
            }
        }

        private void reject(byte reason) throws IOException {
            SoupBinTCP.LoginRejected rejected = new SoupBinTCP.LoginRejected();
            rejected.setRejectReasonCode(reason);
            server.reject(rejected);
            closed = true;
        }

        @Override
        public void logoutRequest(SoupBinTCPServer server) {
            System.out.println("Logout");
            closed = true;
        }

        @Override
        public void heartbeatTimeout(SoupBinTCPServer server) {
            System.out.println("Heartbeat timeout");
            closed = true;
        }

        @Override
        public void message(ByteBuffer buffer) {
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            System.out.println("Unsequenced data: " + HexFormat.of().formatHex(bytes));
        }
    }

    /**
     * Arguments: port user password session feed-file. Serves until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        DropGateway gateway = new DropGateway(Integer.parseInt(args[0]), args[1], args[2], args[3], Path.of(args[4]));
        System.out.println("DROP gateway stand-in on 127.0.0.1:" + gateway.getPort() + ", session " + args[3]);
    }
}
