/*
 * Serializes a corporate action record to and from a ByteBuffer. read uses exactly the same field
 * order as write, so a written record reads back field for field. Both methods start at the
 * buffer's current position and return how far they moved it. The two text fields go through the
 * ByteUtils string helpers, so their size depends on those helpers; all other fields together take
 * 45 bytes.
 */
package com.ellevia.mme.protocol.soapbintcp.drop.dto;

import com.ellevia.mme.protocol.soapbintcp.ByteMessage;
import com.ellevia.mme.protocol.soapbintcp.util.ByteUtils;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The DropCorporateActionMessage describes a corporate action for an instrument
 * identified by the orderBookId.
 */

@Getter
@Setter
@EqualsAndHashCode
@Builder
public class DropCorporateActionMessage implements ByteMessage {

	private static final Logger log = LoggerFactory.getLogger(DropCorporateActionMessage.class);

    private long timestamp;
    private int id;
    private int orderbookId;
    private boolean active;
    private long startDate;
    private long endDate;
    private long recordDate;
    private boolean cancelOrders;
    private String corporateActionCode;
    private char corporateActionCodeType;
	private String fixCode;
    private byte action;

	@Override
	public int write(ByteBuffer buffer) {
		// The start position is kept so that the result counts only the bytes of this record, not
		// everything already in the buffer.
		var position = buffer.position();
		buffer.putLong(timestamp);
		buffer.putInt(id);
		buffer.putInt(orderbookId);
		// A boolean goes out as one byte: 1 for true, 0 for false.
		buffer.put(active ? (byte) 1 : (byte) 0);
		buffer.putLong(startDate);
		buffer.putLong(endDate);
		buffer.putLong(recordDate);
		buffer.put(cancelOrders ? (byte) 1 : (byte) 0);
		ByteUtils.writeStringDrop(corporateActionCode, buffer);
		// putChar writes the type as two bytes, placed between the two strings.
		buffer.putChar(corporateActionCodeType);
		ByteUtils.writeStringDrop(fixCode, buffer);
		buffer.put(action);
		return buffer.position() - position;
	}

	@Override
	public int read(ByteBuffer buffer) {
		var position = buffer.position();
		try {
			this.timestamp = buffer.getLong();
			this.id = buffer.getInt();
			this.orderbookId = buffer.getInt();
			// Only a byte equal to 1 reads as true; 0 or any other value gives false.
			this.active = buffer.get() == 1;
			this.startDate = buffer.getLong();
			this.endDate = buffer.getLong();
			this.recordDate = buffer.getLong();
			this.cancelOrders = buffer.get() == 1;
			this.corporateActionCode = ByteUtils.readStringDrop(buffer);
			this.corporateActionCodeType = buffer.getChar();
			this.fixCode = ByteUtils.readStringDrop(buffer);
			this.action = buffer.get();
		} catch (BufferUnderflowException e) {
			log.debug("Error: ", e);
		}
		return buffer.position() - position;
	}

	@Override
	public String toString() {
		return "DropCorporateActionMessage{timestamp=" + timestamp + ", id=" + id + ", orderbookId=" + orderbookId
				+ ", active=" + active + ", startDate=" + startDate + ", endDate=" + endDate + ", recordDate="
				+ recordDate + ", cancelOrders=" + cancelOrders + ", corporateActionCode='" + corporateActionCode
				+ "', corporateActionCodeType=" + corporateActionCodeType + ", fixCode='" + fixCode + "', action="
				+ action + "}";
	}

}
