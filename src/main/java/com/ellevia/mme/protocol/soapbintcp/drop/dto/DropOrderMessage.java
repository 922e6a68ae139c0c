/*
 * Serializes one order record to and from a ByteBuffer as a fixed sequence of fields. Fields are
 * numeric primitives plus four character arrays that are encoded through ByteUtils helpers. The
 * write and read methods walk the fields in exactly the same order, so any field added, removed or
 * moved must change both methods together, or every later field is misread. Each method reports
 * how many bytes it moved the buffer position.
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
public class DropOrderMessage implements ByteMessage {
    /**
     * Only read uses this logger, to record an underflow at debug level.
     */
    private static final Logger log = LoggerFactory.getLogger(DropOrderMessage.class);

    private long timeCreated;
    private long timeChanged;
    private int orderBookId;
    private int triggerOrderBookId;
    private int participantId;
    private int actorId;
    private int submitterId;
    private int onBehalfOfSubmitterId;
    private long orderId;
    private long previousOrderId;
    /**
     * clientOrderId, account, exchangeInfo and customerInfo are the only fields without a fixed
     * width. Their encoded size depends on the ByteUtils drop helpers.
     */
    private char[] clientOrderId;
    private byte side;
    private long price;
    private long originalQuantity;
    private long orderQuantity;
    private long leavesQuantity;
    private long displayQuantity;
    private long refreshQuantity;
    private long minimumQuantity;
    private long matchedQuantity;
    private byte timeInForce;
    private short timeInForceData;
    private byte orderType;
    private byte initialOrderType;
    private int exchangeOrderType;
    private byte orderCategory;
    private char[] account;
    private char[] exchangeInfo;
    private char[] customerInfo;
    private byte changeReason;
    private byte triggerCondition;
    private long triggerPrice;
    private byte triggerSessionType;
    private byte orderStatus;
    private byte orderStatusBefore;
    private int orderBookPosition;
    /**
     * On the wire this is carried as a single byte rather than as a Java boolean.
     */
    private boolean reloaded;
    private byte requestedPosition;
    private int selfMatchPreventionKey;
    private long orderToken;

    /**
     * Appends every field at the buffer's current position. The fixed-width part is 162 bytes: 14
     * longs (112), 9 ints (36), 1 short (2) and 12 single bytes (12). The four char-array
     * encodings come on top of that. If the buffer lacks room, the put call that runs short throws
     * BufferOverflowException, and the fields before it stay written.
     */
    @Override
    public int write(ByteBuffer buffer) {
        // Saved so the method can return only the bytes this message added, not the buffer's
        // absolute position.
        var start = buffer.position();

        buffer.putLong(this.timeCreated);
        buffer.putLong(this.timeChanged);
        buffer.putInt(this.orderBookId);
        buffer.putInt(this.triggerOrderBookId);
        buffer.putInt(this.participantId);
        buffer.putInt(this.actorId);
        buffer.putInt(this.submitterId);
        buffer.putInt(this.onBehalfOfSubmitterId);
        buffer.putLong(this.orderId);
        buffer.putLong(this.previousOrderId);
        // The same helper is used for all four char arrays. readCharArrayDrop must undo exactly
        // what it writes, or the offsets of the fields after it shift.
        ByteUtils.writeCharArrayDrop(this.clientOrderId, buffer);
        buffer.put(this.side);
        buffer.putLong(this.price);
        buffer.putLong(this.originalQuantity);
        buffer.putLong(this.orderQuantity);
        buffer.putLong(this.leavesQuantity);
        buffer.putLong(this.displayQuantity);
        buffer.putLong(this.refreshQuantity);
        buffer.putLong(this.minimumQuantity);
        buffer.putLong(this.matchedQuantity);
        buffer.put(this.timeInForce);
        buffer.putShort(this.timeInForceData);
        buffer.put(this.orderType);
        buffer.put(this.initialOrderType);
        buffer.putInt(this.exchangeOrderType);
        buffer.put(this.orderCategory);
        ByteUtils.writeCharArrayDrop(this.account, buffer);
        ByteUtils.writeCharArrayDrop(this.exchangeInfo, buffer);
        ByteUtils.writeCharArrayDrop(this.customerInfo, buffer);
        buffer.put(this.changeReason);
        buffer.put(this.triggerCondition);
        buffer.putLong(this.triggerPrice);
        buffer.put(this.triggerSessionType);
        buffer.put(this.orderStatus);
        buffer.put(this.orderStatusBefore);
        buffer.putInt(this.orderBookPosition);
        // Writes true as 1 and false as 0. On read, any nonzero byte counts as true.
        buffer.put(reloaded ? (byte) 1 : (byte) 0);
        buffer.put(requestedPosition);
        buffer.putInt(selfMatchPreventionKey);
        buffer.putLong(orderToken);

        // With empty char-array encodings this would be at least 162.
        return buffer.position() - start;
    }

    /**
     * Overwrites this instance's fields in place, in the same order that write used. The caller
     * must place the buffer at the start of the message first.
     */
    @Override
    public int read(ByteBuffer buffer) {
        var start = buffer.position();
        // An underflow stops decoding at the field that ran short. Fields read before it keep
        // their new values, and later fields keep whatever they held before.
        try {

            this.timeCreated = buffer.getLong();
            this.timeChanged = buffer.getLong();
            this.orderBookId = buffer.getInt();
            this.triggerOrderBookId = buffer.getInt();
            this.participantId = buffer.getInt();
            this.actorId = buffer.getInt();
            this.submitterId = buffer.getInt();
            this.onBehalfOfSubmitterId = buffer.getInt();
            this.orderId = buffer.getLong();
            this.previousOrderId = buffer.getLong();
            // The helper also chooses how many bytes this variable-length field consumes, and that
            // moves every later field.
            this.clientOrderId = ByteUtils.readCharArrayDrop(buffer);
            this.side = buffer.get();
            this.price = buffer.getLong();
            this.originalQuantity = buffer.getLong();
            this.orderQuantity = buffer.getLong();
            this.leavesQuantity = buffer.getLong();
            this.displayQuantity = buffer.getLong();
            this.refreshQuantity = buffer.getLong();
            this.minimumQuantity = buffer.getLong();
            this.matchedQuantity = buffer.getLong();
            this.timeInForce = buffer.get();
            this.timeInForceData = buffer.getShort();
            this.orderType = buffer.get();
            this.initialOrderType = buffer.get();
            this.exchangeOrderType = buffer.getInt();
            this.orderCategory = buffer.get();

            this.account = ByteUtils.readCharArrayDrop(buffer);
            this.exchangeInfo = ByteUtils.readCharArrayDrop(buffer);
            this.customerInfo = ByteUtils.readCharArrayDrop(buffer);

            this.changeReason = buffer.get();
            this.triggerCondition = buffer.get();
            this.triggerPrice = buffer.getLong();
            this.triggerSessionType = buffer.get();
            this.orderStatus = buffer.get();
            this.orderStatusBefore = buffer.get();
            this.orderBookPosition = buffer.getInt();
            // Accepts any nonzero value as true, which is looser than the 1 that write emits.
            this.reloaded = buffer.get() != 0;
            this.requestedPosition = buffer.get();
            this.selfMatchPreventionKey = buffer.getInt();
            this.orderToken = buffer.getLong();
        } catch (BufferUnderflowException e) {
            log.debug("Error:", e);
        }
        // This is the count of bytes consumed, including on a partial read. For example, if the
        // buffer ends halfway through timeChanged, only timeCreated is read and the result is 8.
        return buffer.position() - start;
    }

    /**
     * Prints a null char array as an empty string instead of "null". The keys createdTime and
     * changedTime differ from the field names, and orderToken appears next to clientOrderId rather
     * than last.
     */
    @Override
    public String toString() {
        return "DropOrderMessage{" + "createdTime=" + timeCreated + ", changedTime=" + timeChanged + ", orderBookId=" + orderBookId +
                ", triggerOrderBookId=" + triggerOrderBookId + ", participantId=" + participantId +
                ", actorId=" + actorId + ", previousOrderId=" + previousOrderId +
                ", submitterId=" + submitterId + ", onBehalfOfSubmitterId=" + onBehalfOfSubmitterId +
                ", orderId=" + orderId + ", clientOrderId=" + (clientOrderId != null ? String.valueOf(clientOrderId) : "") +
                ", orderToken=" + orderToken + ", side=" + side +
                ", price=" + price + ", originalQuantity=" + originalQuantity + ", orderQuantity=" + orderQuantity +
                ", leavesQuantity=" + leavesQuantity + ", displayQuantity=" + displayQuantity +
                ", refreshQuantity=" + refreshQuantity + ", minimumQuantity=" + minimumQuantity +
                ", matchedQuantity=" + matchedQuantity + ", timeInForce=" + timeInForce +
                ", timeInForceData=" + timeInForceData + ", orderType=" + orderType +
                ", initialOrderType=" + initialOrderType + ", exchangeOrderType=" + exchangeOrderType +
                ", orderCategory=" + orderCategory + ", account=" + (account != null ? String.valueOf(account) : "") +
                ", exchangeInfo=" + (exchangeInfo != null ? String.valueOf(exchangeInfo) : "") + ", customerInfo=" + (customerInfo != null ? String.valueOf(customerInfo) : "") +
                ", changeReason=" + changeReason + ", triggerCondition=" + triggerCondition +
                ", triggerPrice=" + triggerPrice + ", triggerSessionType=" + triggerSessionType +
                ", orderStatus=" + orderStatus + ", orderStatusBefore=" + orderStatusBefore +
                ", orderBookPosition=" + orderBookPosition + ", reloaded=" + reloaded +
                ", requestedPosition=" + requestedPosition + ", selfMatchPreventionKey=" + selfMatchPreventionKey +
                '}';
    }
}
