/*
 * Serializes a market announcement to a ByteBuffer and parses it back, field by field in one fixed
 * order. Numeric fields are fixed width, and the four text fields go through the ByteUtils
 * drop-string helpers. Both methods return the number of bytes they moved, so callers can advance
 * over the message.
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
public class DropMarketAnnouncementMessage implements ByteMessage {

    private static final Logger log = LoggerFactory.getLogger(DropMarketAnnouncementMessage.class);

    private long timestamp;
    private long sequenceNumber;
    private int exchangeId;
    private int marketId;
    private int orderBookId;
    private short messageInformationType;
    private String messageSource;
    private long messageTime;
    private short messagePriority;
    private String header;
    private String documentURL;
    private String message;
    private int actorId;

    /**
     * Writes starting at the buffer's current position. The fixed-width fields take 44 bytes
     * (8+8+4+4+4+2, then 8+2, then 4), plus whatever the four strings take.
     */
    @Override
    public int write(ByteBuffer buffer) {
        int position = buffer.position();
        buffer.putLong(timestamp);
        buffer.putLong(sequenceNumber);
        buffer.putInt(exchangeId);
        buffer.putInt(marketId);
        buffer.putInt(orderBookId);
        buffer.putShort(messageInformationType);
        // Strings are interleaved with numbers, so this order must match read exactly, or every
        // later field would be misread.
        ByteUtils.writeStringDrop(messageSource, buffer);
        buffer.putLong(messageTime);
        buffer.putShort(messagePriority);
        ByteUtils.writeStringDrop(header, buffer);
        ByteUtils.writeStringDrop(documentURL, buffer);
        ByteUtils.writeStringDrop(message, buffer);
        buffer.putInt(actorId);

        // The byte count is the position delta. It does not include anything already in the buffer
        // before the call.
        return buffer.position() - position;
    }

    @Override
    public int read(ByteBuffer buffer) {
        int position = buffer.position();
        try {
            timestamp = buffer.getLong();
            sequenceNumber = buffer.getLong();
            exchangeId = buffer.getInt();
            marketId = buffer.getInt();
            orderBookId = buffer.getInt();
            messageInformationType = buffer.getShort();
            messageSource = ByteUtils.readStringDrop(buffer);
            messageTime = buffer.getLong();
            messagePriority = buffer.getShort();
            header = ByteUtils.readStringDrop(buffer);
            documentURL = ByteUtils.readStringDrop(buffer);
            message = ByteUtils.readStringDrop(buffer);
            actorId = buffer.getInt();
        } catch (BufferUnderflowException e) {
            log.debug("Error: ", e);
        }
        // After an underflow this is a partial count. For example, 30 means only the fields up to
        // messageInformationType were read.
        return buffer.position() - position;
    }

    @Override
    public String toString() {
        return "MarketAnnouncementMessage{" + "timestamp=" + timestamp + ", sequenceNumber=" + sequenceNumber
                + ", exchangeId=" + exchangeId + ", marketId=" + marketId + ", orderBookId=" + orderBookId
                + ", messageInformationType=" + messageInformationType + ", messageSource=" + messageSource
                + ", messageTime=" + messageTime + ", messagePriority=" + messagePriority + ", header=" + header
                + ", documentURL=" + documentURL + ", message=" + message + ", actorId=" + actorId + '}';
    }

}
