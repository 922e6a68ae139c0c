package com.ellevia.mme.protocol.soapbintcp.drop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.ellevia.mme.protocol.soapbintcp.ByteMessage;
import com.ellevia.mme.protocol.soapbintcp.Connection;
import com.ellevia.mme.protocol.soapbintcp.RecordingClient;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropCommitMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropEndReferenceDataMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.jupiter.api.Test;

class DropClientTest {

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
        Connection connection = null;

        listener.onDataReceived(connection, payload(DropMessageTypes.DROP_COMMIT, commit), 42);
        listener.onDataReceived(connection, payload(DropMessageTypes.DROP_END_REFERENCE_DATA, null), 43);
        listener.onDataReceived(connection, payload((short) 0x7F, commit), 44);

        assertEquals(commit, listener.messages.get(42L));
        assertInstanceOf(DropEndReferenceDataMessage.class, listener.messages.get(43L));
        assertEquals(2, listener.messages.size());
    }
}
