/*
 * Records the callbacks a Connection makes on a DropClient so tests can wait for them in order.
 * Messages, establishment, close, rejection and errors each add a text event to a blocking queue,
 * which tests drain with poll or next. Decoded messages are also kept by sequence number.
 * Heartbeats only add a timestamp, so they never appear as events and can't break an expected
 * event order. The collections are concurrent types, so the test thread can read them while
 * callbacks add to them.
 */
package com.ellevia.mme.protocol.soapbintcp;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ellevia.mme.protocol.soapbintcp.drop.DropClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A caller's DropClient that records each event a connection reports, for the tests to wait on.
 */
public class RecordingClient extends DropClient {

    /**
     * A later message with the same sequence number replaces the earlier one.
     */
    public final Map<Long, ByteMessage> messages = new ConcurrentHashMap<>();

    public final List<Long> heartbeatTimes = new CopyOnWriteArrayList<>();

    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @Override
    public void processMessage(ByteMessage message, long seqNumber) {
        messages.put(seqNumber, message);
        events.add("message " + seqNumber);
    }

    @Override
    public void onConnectionEstablished(Connection connection) {
        events.add("established");
    }

    @Override
    public void onConnectionClosed(Connection connection) {
        events.add("closed");
    }

    @Override
    public void onConnectionRejected(Connection connection, char reason) {
        // The reason char is appended as is, so reject code 'A' reads "rejected A".
        events.add("rejected " + reason);
    }

    @Override
    public void onConnectionError(Connection connection, String errorMessage) {
        // The error text is dropped; tests only ever see "error".
        events.add("error");
    }

    @Override
    public void onHeartbeat(Connection connection) {
        heartbeatTimes.add(System.currentTimeMillis());
    }

    /**
     * The next event, waiting up to the given milliseconds; null when none comes.
     */
    public String poll(long millis) throws InterruptedException {
        return events.poll(millis, TimeUnit.MILLISECONDS);
    }

    public String next() throws InterruptedException {
        // Unlike poll, this fails the test instead of returning null when nothing arrives in 5
        // seconds.
        String event = poll(5000);
        assertNotNull(event, "no event within 5 seconds");
        return event;
    }
}
