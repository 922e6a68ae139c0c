/*
 * Serializes a participant record to and from a ByteBuffer at its current position. Both methods
 * walk the fields in one fixed order and hand the two strings to ByteUtils. Each returns how many
 * bytes it moved the buffer, so a caller can step to the next record.
 */
package com.ellevia.mme.protocol.soapbintcp.drop.dto;

import com.ellevia.mme.protocol.soapbintcp.ByteMessage;
import com.ellevia.mme.protocol.soapbintcp.util.ByteUtils;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import lombok.Builder;
import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Builder
@Data
public class DropParticipantMessage implements ByteMessage {

    private static final Logger log = LoggerFactory.getLogger(DropParticipantMessage.class);
    private long timestamp;
    private int id;
    private String name;
    private boolean active;
    private String participantType;
    private byte action;

    @Override
    public int write(ByteBuffer byteBuffer) {
        // The start position is kept so the result is the bytes this record took: 8 + 4 + 1 + 1 =
        // 14, plus whatever the two strings occupy.
        int origin = byteBuffer.position();
        byteBuffer.putLong(timestamp);
        byteBuffer.putInt(id);
        ByteUtils.writeStringDrop(name, byteBuffer);
        // The flag goes out as a single byte, 1 or 0, matching the check in read.
        byteBuffer.put(active ? (byte) 1 : (byte) 0);
        ByteUtils.writeStringDrop(participantType, byteBuffer);
        byteBuffer.put(action);
        return byteBuffer.position() - origin;
    }

    @Override
    public int read(ByteBuffer byteBuffer) {

        // On a short buffer the catch below swallows the underflow. Fields read before it hold new
        // values, later ones keep their old values, and the returned count falls short.
        int origin = byteBuffer.position();
        try {

            timestamp = byteBuffer.getLong();
            id = byteBuffer.getInt();
            name = ByteUtils.readStringDrop(byteBuffer);
            active = byteBuffer.get() == 1; // true if value is 1, otherwise false
            participantType = ByteUtils.readStringDrop(byteBuffer);
            action = byteBuffer.get();

        } catch (BufferUnderflowException e) {
            log.debug("Error:", e);
        }

        return byteBuffer.position() - origin;
    }

    @Override
    public String toString() {
        return "DropParticipantMessage{" +
            "timestamp=" + timestamp +
            ", id=" + id +
            ", name=" + name +
            ", active=" + active +
            ", participantType=" + participantType +
            ", action=" + action +
            '}';
    }
}
