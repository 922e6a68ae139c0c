/*
 * Encodes and decodes a trade record as a fixed run of numeric fields with four variable-length
 * char arrays interleaved, the arrays being framed by ByteUtils. The bytes carry no field tags, so
 * write and read must visit fields in exactly the same order. Both return the byte count taken
 * from buffer positions. read swallows underflow and returns a partial count.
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
public class DropTradeMessage implements ByteMessage {
    private long tradeTime;
    private int orderBookId;
    private int participantId;
    private int actorId;
    private long orderId;
    private char[] clientOrderId;  // variable size
    private long matchId;
    private int combinationGroupId;
    private long orderPrice;
    private long tradePrice;
    private long quantity;
    private byte side;
    private short dealSource;
    private byte passiveAggressive;
    private char[] account;  // variable size
    private char[] exchangeInfo;  // variable size
    private char[] customerInfo;  // variable size
    private byte tradeStatus;
    private byte tradeReportCode;
    private long reportTime;
    private long orderToken;

    /**
     * The fixed-width fields take 86 bytes: 8 longs (64), 4 ints (16), 4 single bytes (4) and 1
     * short (2). The total is 86 plus whatever ByteUtils writes for the four char arrays.
     */
    @Override
    public int write(ByteBuffer buffer)
    {
        int startPos = buffer.position();
        buffer.putLong(tradeTime);
        buffer.putInt(orderBookId);
        buffer.putInt(participantId);
        buffer.putInt(actorId);
        buffer.putLong(orderId);
        // clientOrderId comes before matchId, so its encoded length shifts the offset of every
        // later field, and a reader cannot jump to a fixed offset for them.
        ByteUtils.writeCharArrayDrop(clientOrderId, buffer);
        buffer.putLong(matchId);
        buffer.putInt(combinationGroupId);
        buffer.putLong(orderPrice);
        buffer.putLong(tradePrice);
        buffer.putLong(quantity);
        buffer.put(side);
        buffer.putShort(dealSource);
        buffer.put(passiveAggressive);
        // The three arrays are written back to back, and read must take them in this same order:
        // account, exchangeInfo, customerInfo.
        ByteUtils.writeCharArrayDrop(account, buffer);
        ByteUtils.writeCharArrayDrop(exchangeInfo, buffer);
        ByteUtils.writeCharArrayDrop(customerInfo, buffer);
        buffer.put(tradeStatus);
        buffer.put(tradeReportCode);
        buffer.putLong(reportTime);
        buffer.putLong(orderToken);
        return buffer.position() - startPos;
    }
    /**
     * Mirrors write field for field. Reordering either method without the other would misalign
     * every field after the change.
     */
    @Override
    public int read(ByteBuffer buffer) {
        int startPos = buffer.position();
        try
        {
            tradeTime = buffer.getLong();
            orderBookId = buffer.getInt();
            participantId = buffer.getInt();
            actorId = buffer.getInt();
            orderId = buffer.getLong();
            clientOrderId = ByteUtils.readCharArrayDrop(buffer);
            matchId = buffer.getLong();
            combinationGroupId = buffer.getInt();
            orderPrice = buffer.getLong();
            tradePrice = buffer.getLong();
            quantity = buffer.getLong();
            side = buffer.get();
            dealSource = buffer.getShort();
            passiveAggressive = buffer.get();
            account = ByteUtils.readCharArrayDrop(buffer);
            exchangeInfo = ByteUtils.readCharArrayDrop(buffer);
            customerInfo = ByteUtils.readCharArrayDrop(buffer);
            tradeStatus = buffer.get();
            tradeReportCode = buffer.get();
            reportTime = buffer.getLong();
            orderToken = buffer.getLong();
        }
        catch (BufferUnderflowException e)
        {
            // On underflow, fields read before the failure hold new values and the rest keep their
            // old ones. The returned count is less than the full message length, which lets a
            // caller detect a truncated record.
            log.debug("Error:", e);
        }
        return buffer.position() - startPos;
    }

    @Override
    public String toString()
    {
        // Fields are listed in a different order from the wire layout, with orderToken printed
        // right after clientOrderId. Null char arrays print as empty text rather than "null".
        return "DropTradeMessage{tradeTime=" + tradeTime + ", orderBookId=" + orderBookId + ", participantId="
                + participantId + ", actorId=" + actorId + ", orderId=" + orderId + ", clientOrderId="
                + (clientOrderId != null ? String.valueOf(clientOrderId) : "") + ", orderToken=" + orderToken
                + ", matchId=" + matchId + ", combinationGroupId=" + combinationGroupId + ", orderPrice=" + orderPrice
                + ", tradePrice=" + tradePrice + ", quantity=" + quantity + ", side=" + side + ", dealSource="
                + dealSource + ", passiveAggressive=" + passiveAggressive + ", account="
                + (account != null ? String.valueOf(account) : "") + ", exchangeInfo="
                + (exchangeInfo != null ? String.valueOf(exchangeInfo) : "") + ", customerInfo="
                + (customerInfo != null ? String.valueOf(customerInfo) : "") + ", tradeStatus=" + tradeStatus
                + ", tradeReportCode=" + tradeReportCode + ", reportTime=" + reportTime + "}";
    }

    private static final Logger log = LoggerFactory.getLogger(DropTradeMessage.class);
}
