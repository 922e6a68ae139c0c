/*
 * Runs Connection sessions against DropGateway on the loopback address, each test writing its own
 * feed to a temporary file. A new SoupClient is created and closed around each test. Each gateway
 * is closed by try-with-resources before the test ends. The tests check the order of events
 * RecordingClient queues for a rejected login, a session the server ends and an idle connection.
 */
package com.ellevia.mme.protocol.soapbintcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellevia.mme.protocol.soapbintcp.stubs.DropGateway;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Session events against the DROP gateway stand-in on 127.0.0.1.
 */
class SoupSessionTest {

    @TempDir
    Path dir;

    private SoupClient client;

    private final RecordingClient listener = new RecordingClient();

    @BeforeEach
    void start() throws IOException {
        client = SoupClient.create();
    }

    @AfterEach
    void stop() throws IOException {
        client.close();
    }

    private DropGateway gateway(String feed) throws IOException {
        // Each call rewrites feed.txt; DropGateway reads the file only in its constructor, so a
        // gateway keeps the feed it started with.
        Path file = Files.writeString(dir.resolve("feed.txt"), feed);
        return new DropGateway(0, "user1", "secret", "DROP1", file);
    }

    @Test
    void wrongPasswordIsRejected() throws Exception {
        try (DropGateway gateway = gateway("")) {
            Connection connection = client.createConnection("127.0.0.1", gateway.getPort(), listener);
            connection.login("user1", "wrong");

            // The gateway rejects a wrong password with code 'A', and the connection must then
            // close by itself.
            assertEquals("rejected A", listener.next());
            assertEquals("closed", listener.next());
            assertTrue(connection.isClosed());
        }
    }

    @Test
    void endOfSessionClosesOnce() throws Exception {
        // A feed of only "Z" ends the session right after login, with no data sent.
        try (DropGateway gateway = gateway("Z\n")) {
            Connection connection = client.createConnection("127.0.0.1", gateway.getPort(), listener);
            connection.login("user1", "secret");

            assertEquals("established", listener.next());
            assertEquals("closed", listener.next());
            // A second "closed" within 500 ms would mean the close callback fired twice.
            assertNull(listener.poll(500));
            assertTrue(connection.isClosed());
        }
    }

    @Test
    void idleConnectionHeartbeatsAtMostOnceASecond() throws Exception {
        try (DropGateway gateway = gateway("")) {
            client.createConnection("127.0.0.1", gateway.getPort(), listener).login("user1", "secret");
            assertEquals("established", listener.next());
            // 3.5 seconds idle leaves room for about three heartbeats. Each gap must be at least
            // 990 ms, one second less 10 ms of slack for timer jitter.
            Thread.sleep(3500);

            List<Long> times = List.copyOf(listener.heartbeatTimes);
            assertFalse(times.isEmpty());
            for (int i = 1; i < times.size(); i++) {
                assertTrue(times.get(i) - times.get(i - 1) >= 990, "heartbeats at " + times);
            }
        }
    }
}
