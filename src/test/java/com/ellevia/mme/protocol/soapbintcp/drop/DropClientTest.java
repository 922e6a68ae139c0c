/*
 * Checks how DropClient turns SoupBinTCP data into typed DROP messages. One test runs whole
 * sessions against DropGateway with the shared feed file, first from the start and then resuming
 * at sequence number 6. The other feeds hand-built payloads straight into onDataReceived with no
 * connection. Both compare the RecordingClient events and the messages it stored by sequence
 * number.
 */
package com.ellevia.mme.protocol.soapbintcp.drop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.ellevia.mme.protocol.soapbintcp.ByteMessage;
import com.ellevia.mme.protocol.soapbintcp.Connection;
import com.ellevia.mme.protocol.soapbintcp.RecordingClient;
import com.ellevia.mme.protocol.soapbintcp.SoupClient;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropActorMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropCommitMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropEndReferenceDataMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropInitialBusinessDateMessage;
import com.ellevia.mme.protocol.soapbintcp.stubs.DropGateway;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DropClientTest {

    /**
     * The returned list includes "closed". Since next asserts, a session that never closes fails
     * once 5 seconds pass without an event.
     */
    private static List<String> eventsUntilClosed(RecordingClient listener) throws InterruptedException {
        List<String> events = new ArrayList<>();
        String event;
        do {
            event = listener.next();
            events.add(event);
        } while (!event.equals("closed"));
        return events;
    }

    @Test
    void feedIsDecodedWithItsSequenceNumbers() throws Exception {
        SoupClient client = SoupClient.create();
        // The relative feed path resolves against the process's working directory.
        try (DropGateway gateway = new DropGateway(0, "user1", "secret", "DROP1", Path.of("stubs/drop-feed.txt"))) {
            RecordingClient listener = new RecordingClient();
            client.createConnection("127.0.0.1", gateway.getPort(), listener).login("user1", "secret");

            // Packet 5 has a message id that DropClient passes over.
            assertEquals(List.of("established", "message 1", "message 2", "message 3", "message 4",
                    "message 6", "message 7", "message 8", "closed"), eventsUntilClosed(listener));
            assertEquals(20261212L, ((DropInitialBusinessDateMessage) listener.messages.get(1L)).getBusinessDate());
            // The cast throws ClassCastException, failing the test, if packet 3 decodes to another
            // type.
            DropActorMessage actor = (DropActorMessage) listener.messages.get(3L);
            assertEquals("ACT1", actor.getName());
            assertEquals("Actor One", actor.getFullName());
            assertEquals(1L, ((DropCommitMessage) listener.messages.get(8L)).getTransactionId());

            RecordingClient fromSix = new RecordingClient();
            // Asking for sequence number 6 makes the gateway start its feed at packet 6, so only
            // 6, 7 and 8 arrive before the session ends.
            client.createConnection("127.0.0.1", gateway.getPort(), fromSix).login("user1", "secret", 6);
            assertEquals(List.of("established", "message 6", "message 7", "message 8", "closed"),
                    eventsUntilClosed(fromSix));
        } finally {
            client.close();
        }
    }

    /**
     * Lays out a payload as the test expects DropClient to read one: little-endian, a short of 1,
     * the message id as a short and a zero byte. The body follows those five bytes. flip leaves
     * position 0 and the limit at the last written byte.
     */
    private static ByteBuffer payload(short messageId, ByteMessage body) {
        ByteBuffer buffer = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) 1).putShort(messageId).put((byte) 0);
        if (body != null) {
            body.write(buffer);
        }
        return buffer.flip();
    }

    @Test
    void onDataReceivedDecodesByMessageId() throws Exception {
        RecordingClient listener = new RecordingClient();
        DropCommitMessage commit = DropCommitMessage.builder().transactionId(5).transactionTime(6).gatewayTime(7)
                .duration(1).build();
        // A null connection shows decoding does not touch it on this path.
        Connection connection = null;

        listener.onDataReceived(connection, payload(DropMessageTypes.DROP_COMMIT, commit), 42);
        // This message id yields a message even with a five-byte payload and no body.
        listener.onDataReceived(connection, payload(DropMessageTypes.DROP_END_REFERENCE_DATA, null), 43);
        // Id 0x7F is expected to be passed over without a callback, so only the two earlier
        // messages are stored.
        listener.onDataReceived(connection, payload((short) 0x7F, commit), 44);

        assertEquals(commit, listener.messages.get(42L));
        assertInstanceOf(DropEndReferenceDataMessage.class, listener.messages.get(43L));
        assertEquals(2, listener.messages.size());
    }
}
