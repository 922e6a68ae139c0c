/*
 * Encodes and decodes an actor record in a fixed order: long timestamp, int id, int participant
 * id, name and full name in ByteUtils' Drop string form, an active flag byte and an action byte.
 * read and write follow the same order, and each returns how many bytes it moved.
 */
package com.ellevia.mme.protocol.soapbintcp.drop.dto;

import com.ellevia.mme.protocol.soapbintcp.ByteMessage;
import com.ellevia.mme.protocol.soapbintcp.util.ByteUtils;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Data
@Builder
public class DropActorMessage implements ByteMessage {

    /**
     * A hand-declared logger, used only to record underflow while reading.
     */
    private static final Logger log = LoggerFactory.getLogger(DropActorMessage.class);

    private long timestamp;
    private int id;
    private int participantId;
    private String name;
    private String fullName;
    private boolean active;
    private byte action;


    @Override
    public int write(ByteBuffer buffer) {
        int offset = buffer.position();
        buffer.putLong(timestamp);
        buffer.putInt(id);
        buffer.putInt(participantId);
        ByteUtils.writeStringDrop(name, buffer);
        ByteUtils.writeStringDrop(fullName, buffer);
        // Active is written as 1 or 0. On reading, only 0x01 counts as true, so any other byte
        // reads back as false.
        buffer.put(active ? (byte) 0x01 : (byte) 0x00);
        buffer.put(action);
        return buffer.position() - offset;
    }

    @Override
    public int read(ByteBuffer buffer) {
        int offset = buffer.position();
        try {
            this.timestamp = buffer.getLong();
            this.id = buffer.getInt();
            this.participantId = buffer.getInt();
            this.name = ByteUtils.readStringDrop(buffer);
            this.fullName = ByteUtils.readStringDrop(buffer);
            this.active = buffer.get() == 0x01;
            this.action = buffer.get();
        } catch (BufferUnderflowException e) {
            log.debug("Error: ", e);
        }

        return buffer.position() - offset;
    }

    @Override
    public String toString() {
        return "DropActorMessage{" +
                "timestamp=" + timestamp +
                ", id=" + id +
                ", participantId=" + participantId +
                ", name=" + name +
                ", fullName=" + fullName +
                ", active=" + active +
                ", action=" + action +
                '}';
    }
}
