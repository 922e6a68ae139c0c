/*
 * Holds one trade report as mutable fields and copies it to and from a ByteBuffer in a fixed
 * binary layout. The layout has no field tags, so write and read must visit the fields in exactly
 * the same order. The text fields are encoded by ByteUtils.writeCharArrayDrop and decoded by
 * readCharArrayDrop. Both methods return how far they moved the buffer position. Lombok generates
 * the builder, accessors and value equality; for the char[] fields, equality compares contents.
 */
package com.ellevia.mme.protocol.soapbintcp.drop.dto;

import com.ellevia.mme.protocol.soapbintcp.ByteMessage;
import com.ellevia.mme.protocol.soapbintcp.util.ByteUtils;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

/**
 * The all-args constructor is package-private, so outside code builds instances through the
 * builder or fills them by calling read.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Getter
@Setter
@EqualsAndHashCode
@Slf4j
public class DropOffExchangeTradeReportMessage implements ByteMessage {


    /**
     * Fields are declared in the same order they take on the wire, and the generated constructor
     * takes its parameters in this order as well.
     */
    private long createdTime;
    private long changedTime;
    private int orderBookId;
    private int participantId;
    private int actorId;
    private int submitterId;
    private int onBehalfOfSubmitterId;
    private int counterPartyId;
    private long orderId;
    private char[] clientTradeReportId;
    private short tradeReportType;
    private byte side;
    private long price;
    private long quantity;
    private char[] account;
    private char[] exchangeInfo;
    private char[] customerInfo;
    private byte changeReason;
    private byte requestedPosition;
    private long settlementDate;
    private long timeOfAgreement;
    private byte tradeCategory;

    @Override
    public int write(ByteBuffer buffer) {

        // Recording the start position lets the method return the bytes it wrote, wherever the
        // caller's buffer already stood. The fixed-width fields total 86 bytes: seven longs (56),
        // six ints (24), one short (2) and four single bytes (4). The four char arrays add
        // whatever ByteUtils emits for them.
        int position = buffer.position();
        // There is no catch here, so a full buffer raises BufferOverflowException part-way
        // through, leaving earlier fields already written.
        buffer.putLong(createdTime);
        buffer.putLong(changedTime);
        buffer.putInt(orderBookId);
        buffer.putInt(participantId);
        buffer.putInt(actorId);
        buffer.putInt(submitterId);
        buffer.putInt(onBehalfOfSubmitterId);
        buffer.putInt(counterPartyId);
        buffer.putLong(orderId);
        // The size of each char array's encoding is decided by ByteUtils, and read must decode it
        // at this same slot.
        ByteUtils.writeCharArrayDrop(clientTradeReportId,buffer);
        buffer.putShort(tradeReportType);
        buffer.put(side);
        buffer.putLong(price);
        buffer.putLong(quantity);
        ByteUtils.writeCharArrayDrop(account,buffer);
        ByteUtils.writeCharArrayDrop(exchangeInfo,buffer);
        ByteUtils.writeCharArrayDrop(customerInfo,buffer);
        buffer.put(changeReason);
        buffer.put(requestedPosition);
        buffer.putLong(settlementDate);
        buffer.putLong(timeOfAgreement);
        buffer.put(tradeCategory);
        return buffer.position() - position;
    }

    @Override
    public int read(ByteBuffer buffer) {
        int position = buffer.position();
        // Fields are assigned as they are decoded, so a truncated buffer leaves the earlier fields
        // updated and the later ones holding their previous values.
        try {
            this.createdTime = buffer.getLong();
            this.changedTime = buffer.getLong();
            this.orderBookId = buffer.getInt();
            this.participantId = buffer.getInt();
            this.actorId = buffer.getInt();
            this.submitterId = buffer.getInt();
            this.onBehalfOfSubmitterId = buffer.getInt();
            this.counterPartyId = buffer.getInt();
            this.orderId = buffer.getLong();
            this.clientTradeReportId = ByteUtils.readCharArrayDrop(buffer);
            this.tradeReportType = buffer.getShort();
            this.side = buffer.get();
            this.price = buffer.getLong();
            this.quantity = buffer.getLong();
            this.account = ByteUtils.readCharArrayDrop(buffer);
            this.exchangeInfo = ByteUtils.readCharArrayDrop(buffer);
            this.customerInfo = ByteUtils.readCharArrayDrop(buffer);
            this.changeReason = buffer.get();
            this.requestedPosition = buffer.get();
            this.settlementDate = buffer.getLong();
            this.timeOfAgreement = buffer.getLong();
            this.tradeCategory = buffer.get();
        } catch (BufferUnderflowException e) {
            // The underflow is logged and not rethrown. The caller learns of a short message only
            // through a return value below the full length.
            log.debug("Error: ", e);
        }

        // This counts the bytes consumed, including those read before any underflow.
        return buffer.position() - position;
    }

    // Char arrays are rendered as text; null arrays as empty strings
    @Override
    public String toString() {
        return "DropOffExchangeTradeReportMessage{createdTime=" + createdTime + ", changedTime=" + changedTime
                + ", orderBookId=" + orderBookId + ", participantId=" + participantId + ", actorId=" + actorId
                + ", submitterId=" + submitterId + ", onBehalfOfSubmitterId=" + onBehalfOfSubmitterId
                + ", counterPartyId=" + counterPartyId + ", orderId=" + orderId + ", clientTradeReportId="
                + (clientTradeReportId != null ? String.valueOf(clientTradeReportId) : "") + ", tradeReportType="
                + tradeReportType + ", side=" + side + ", price=" + price + ", quantity=" + quantity + ", account="
                + (account != null ? String.valueOf(account) : "") + ", exchangeInfo="
                + (exchangeInfo != null ? String.valueOf(exchangeInfo) : "") + ", customerInfo="
                + (customerInfo != null ? String.valueOf(customerInfo) : "") + ", changeReason=" + changeReason
                + ", requestedPosition=" + requestedPosition + ", settlementDate=" + settlementDate
                + ", timeOfAgreement=" + timeOfAgreement + ", tradeCategory=" + tradeCategory + "}";
    }

}
