/*
 * Encodes and decodes a reference price record as 40 fixed bytes in a ByteBuffer, starting at its
 * current position. write and read walk the same seven fields in the same order. Each returns the
 * number of bytes it advanced the buffer, letting a caller chain records or spot a truncated one.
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
public class DropReferencePriceMessage implements ByteMessage {

    private static final Logger log = LoggerFactory.getLogger(DropReferencePriceMessage.class);
    private long timestamp;
    private int orderBookId;
    private long referencePrice;
    private long priceLimitsReferencePrice;
    private short priceLimitsReferencePriceSource;
    private long circuitBreakerReferencePrice;
    private short circuitBreakerReferencePriceSource;

    @Override
    public int write(ByteBuffer byteBuffer) {
        // A full record is 8 for the timestamp, 4 for orderBookId, 3 × 8 for the prices and 2 × 2
        // for the sources, which makes 40.
        int origin = byteBuffer.position();
        byteBuffer.putLong(timestamp);
        byteBuffer.putInt(orderBookId);
        byteBuffer.putLong(referencePrice);
        byteBuffer.putLong(priceLimitsReferencePrice);
        byteBuffer.putShort(priceLimitsReferencePriceSource);
        byteBuffer.putLong(circuitBreakerReferencePrice);
        // Both source fields are written as 2-byte shorts, unlike the 8-byte prices, and read must
        // use getShort at the same places.
        byteBuffer.putShort(circuitBreakerReferencePriceSource);
        return byteBuffer.position() - origin;
    }

    @Override
    public int read(ByteBuffer byteBuffer) {
        // A relative get that underflows leaves the position where it was, so the result counts
        // only the fields fully read. With 25 bytes left, the read stops after referencePrice and
        // returns 20, and the later fields keep their previous values.
        int origin = byteBuffer.position();
        try {
            timestamp = byteBuffer.getLong();
            orderBookId = byteBuffer.getInt();
            referencePrice = byteBuffer.getLong();
            priceLimitsReferencePrice = byteBuffer.getLong();
            priceLimitsReferencePriceSource = byteBuffer.getShort();
            circuitBreakerReferencePrice = byteBuffer.getLong();
            circuitBreakerReferencePriceSource = byteBuffer.getShort();
        } catch (BufferUnderflowException e) {
            log.debug("Error: ", e);
        }
        return byteBuffer.position() - origin;
    }

    @Override
    public String toString() {
        return "DropReferencePriceMessage{" +
            "timestamp=" + timestamp +
            ", orderBookId=" + orderBookId +
            ", referencePrice=" + referencePrice +
            ", priceLimitsReferencePrice=" + priceLimitsReferencePrice +
            ", priceLimitsReferencePriceSource=" + priceLimitsReferencePriceSource +
            ", circuitBreakerReferencePrice=" + circuitBreakerReferencePrice +
            ", circuitBreakerReferencePriceSource=" + circuitBreakerReferencePriceSource +
            '}';
    }
}
