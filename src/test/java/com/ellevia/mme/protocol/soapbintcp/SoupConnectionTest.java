/*
 * Drives a Connection against a bare ServerSocket on the loopback address, so each test reads and
 * writes SoupBinTCP frames by hand: a two-byte big-endian length that counts the type byte, then
 * the type and the payload. Before each test a fresh client connects and the accepted socket
 * becomes the peer. After each test the client, peer and server are closed. readPacket and
 * acceptLogin are the shared steps: the first skips client heartbeats, the second answers a login
 * with an accept packet and waits for the established event.
 */
package com.ellevia.mme.protocol.soapbintcp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropStartTransactionMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Connections to a plain ServerSocket peer on 127.0.0.1, which reads the bytes on the wire.
 */
class SoupConnectionTest {

    private SoupClient client;

    private ServerSocket server;

    private final RecordingClient listener = new RecordingClient();

    private Connection connection;

    private Socket peer;

    private DataInputStream in;

    @BeforeEach
    void connect() throws IOException {
        client = SoupClient.create();
        // Port 0 takes any free port; a backlog of 1 suffices because only one connection is made.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        connection = client.createConnection("127.0.0.1", server.getLocalPort(), listener);
        peer = server.accept();
        // A missing packet then fails the read with SocketTimeoutException after 5 seconds instead
        // of hanging the test.
        peer.setSoTimeout(5000);
        in = new DataInputStream(peer.getInputStream());
    }

    @AfterEach
    void close() throws IOException {
        client.close();
        peer.close();
        server.close();
    }

    /**
     * Reads the next packet, passing over client heartbeats, and checks its type.
     */
    private byte[] readPacket(char type) throws IOException {
        while (true) {
            // The length includes the type byte, so a frame length of 47 leaves a 46-byte payload.
            byte[] payload = new byte[in.readUnsignedShort() - 1];
            byte received = in.readByte();
            in.readFully(payload);
            // 'R' heartbeats can arrive at any time while waiting, so they are read whole and
            // skipped.
            if (received != 'R') {
                assertEquals(type, (char) received);
                return payload;
            }
        }
    }

    private void acceptLogin() throws Exception {
        readPacket('L');
        DataOutputStream out = new DataOutputStream(peer.getOutputStream());
        // 31 is the type byte 'A', a 10-byte session and a 20-byte right-aligned sequence number
        // "1".
        out.writeShort(31);
        out.write(("A" + "DROP1     " + " ".repeat(19) + "1").getBytes());
        assertEquals("established", listener.next());
    }

    @Test
    void loginSendsOneLoginPacket() throws IOException {
        connection.login("user1", "secret");

        assertEquals(47, in.readUnsignedShort());
        assertEquals('L', in.readByte());
        byte[] payload = new byte[46];
        in.readFully(payload);
        // The payload is a 6-byte user name, a 10-byte password, a blank 10-byte session and
        // sequence number 1 padded to 20.
        assertEquals("user1 secret              " + " ".repeat(19) + "1", new String(payload));
    }

    @Test
    void loginIsRefusedWithNothingSent() throws Exception {
        // "user123" is 7 characters and "secret78901" is 11, each one over its field width. The
        // following readPacket('L') would hit a refused packet first if either had been sent.
        assertThrows(SoupException.class, () -> connection.login("user123", "secret"));
        assertThrows(SoupException.class, () -> connection.login("user1", "secret78901"));
        connection.login("user1", "secret");
        acceptLogin();

        assertThrows(SoupException.class, () -> connection.login("user1", "secret"));
        connection.logout();
        readPacket('O');
    }

    @Test
    void sendMessageAndLogout() throws Exception {
        connection.sendMessage(DropStartTransactionMessage.builder().transactionId(7).build());
        // sendMessage works before login as an unsequenced 'U' packet, here the transaction id
        // written as ByteBuffer.putLong(7) writes it in its default big-endian order.
        assertArrayEquals(ByteBuffer.allocate(8).putLong(7).array(), readPacket('U'));

        connection.login("user1", "secret");
        acceptLogin();
        connection.logout();
        assertEquals(0, readPacket('O').length);
        // After the empty 'O' packet the connection closes its socket, so the peer's next read
        // returns end of stream.
        assertEquals(-1, in.read());
        assertTrue(connection.isClosed());
        assertEquals("closed", listener.next());
    }

    @Test
    void payloadLargerThanReceiveBufferClosesWithError() throws Exception {
        // 0x20 0x00 declares a frame of 8192 bytes, type included, which the test expects to
        // exceed the connection's receive buffer.
        peer.getOutputStream().write(new byte[] {0x20, 0x00, 'S'});

        assertEquals("error", listener.next());
        assertEquals("closed", listener.next());
        assertTrue(connection.isClosed());
    }
}
