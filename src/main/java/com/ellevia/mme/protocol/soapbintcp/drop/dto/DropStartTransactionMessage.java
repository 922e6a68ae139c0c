/*
 * Converts a single 64-bit transaction id to and from a ByteBuffer as a ByteMessage, and both
 * directions report how many bytes they used by comparing buffer positions.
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
public class DropStartTransactionMessage implements ByteMessage {
    @Override
    public int write(ByteBuffer buffer)
    {
        int startPos = buffer.position();
        // putLong writes exactly 8 bytes in the buffer's byte order, so write returns 8, and a
        // full buffer throws BufferOverflowException, which is not caught here.
        buffer.putLong(transactionId);
        return buffer.position() - startPos;
    }
    @Override
    public int read(ByteBuffer buffer) {
        int startPos = buffer.position();
        try
        {
            transactionId = buffer.getLong();
        }
        catch (BufferUnderflowException e)
        {
            // getLong checks that 8 bytes remain before it moves the position, so on underflow
            // read returns 0 and transactionId keeps its previous value.
            log.debug("Error:", e);
        }
        return buffer.position() - startPos;
    }

    @Override
    public String toString()
    {
        return "DropStartTransactionMessage{transactionId=" + transactionId + "}";
    }

    private long transactionId;

    private static final Logger log = LoggerFactory.getLogger(DropStartTransactionMessage.class);
}
