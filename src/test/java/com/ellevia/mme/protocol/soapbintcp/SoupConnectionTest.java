package com.ellevia.mme.protocol.soapbintcp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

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
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        connection = client.createConnection("127.0.0.1", server.getLocalPort(), listener);
        peer = server.accept();
        peer.setSoTimeout(5000);
        in = new DataInputStream(peer.getInputStream());
    }

    @AfterEach
    void close() throws IOException {
        client.close();
        peer.close();
        server.close();
    }

    @Test
    void loginSendsOneLoginPacket() throws IOException {
        connection.login("user1", "secret");

        assertEquals(47, in.readUnsignedShort());
        assertEquals('L', in.readByte());
        byte[] payload = new byte[46];
        in.readFully(payload);
        assertEquals("user1 secret              " + " ".repeat(19) + "1", new String(payload));
    }
}
