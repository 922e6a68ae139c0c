/*
 * Maps a quote request record onto a fixed 38-byte layout in a ByteBuffer. write puts the fields
 * at the current position and read takes them back in the same order, both returning how far the
 * position moved. The order of the put and get calls is the wire format, so a field added to one
 * method must go at the same place in the other.
 */
package com.ellevia.mme.protocol.soapbintcp.drop.dto;

import com.ellevia.mme.protocol.soapbintcp.ByteMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import lombok.Builder;
import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Builder
@Data
public class DropQuoteRequestMessage implements ByteMessage {

    private static final Logger log = LoggerFactory.getLogger(DropQuoteRequestMessage.class);
    private long timestamp;
    private int orderBookId;
    private int actorId;
    private long quoteRequestId;
    private byte side;
    private long quantity;
    private int onBehalfOfSubmitterId;
    private byte status;

    @Override
    public int write(ByteBuffer byteBuffer) {
        // For a full record this difference is 8+4+4+8+1+8+4+1 = 38.
        int origin = byteBuffer.position();
        byteBuffer.putLong(timestamp);
        byteBuffer.putInt(orderBookId);
        byteBuffer.putInt(actorId);
        byteBuffer.putLong(quoteRequestId);
        byteBuffer.put(side);
        byteBuffer.putLong(quantity);
        byteBuffer.putInt(onBehalfOfSubmitterId);
        byteBuffer.put(status);
        return byteBuffer.position() - origin;
    }

    @Override
    public int read(ByteBuffer byteBuffer) {
        int origin = byteBuffer.position();
        try {
            timestamp = byteBuffer.getLong();
            orderBookId = byteBuffer.getInt();
            actorId = byteBuffer.getInt();
            quoteRequestId = byteBuffer.getLong();
            side = byteBuffer.get();
            quantity = byteBuffer.getLong();
            onBehalfOfSubmitterId = byteBuffer.getInt();
            status = byteBuffer.get();
        } catch (BufferUnderflowException e) {
            // Underflow is only logged, so a caller spots an incomplete record by a result below
            // 38. With 20 bytes left, the read stops after actorId and returns 16.
            log.debug("Error: ", e);
        }
        return byteBuffer.position() - origin;
    }

    @Override
    public String toString() {
        return "DropQuoteRequestMessage{" +
            "timestamp=" + timestamp +
            ", orderBookId=" + orderBookId +
            ", actorId=" + actorId +
            ", quoteRequestId=" + quoteRequestId +
            ", side=" + side +
            ", quantity=" + quantity +
            ", onBehalfOfSubmitterId=" + onBehalfOfSubmitterId +
            ", status=" + status +
            '}';
    }
}
