/*
 * Encodes an index price as a fixed 20-byte record in the buffer's byte order: an 8-byte
 * timestamp, a 4-byte order book id and an 8-byte price. write and read use the same field order,
 * and each returns how far it moved the buffer's position.
 */
package com.ellevia.mme.protocol.soapbintcp.drop.dto;

import com.ellevia.mme.protocol.soapbintcp.ByteMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Index Price message disseminates the price of an index in the exchange.
 */

@Getter
@Setter
@EqualsAndHashCode
@Builder
public class DropIndexPriceMessage implements ByteMessage {

	private static final Logger log = LoggerFactory.getLogger(DropIndexPriceMessage.class);

	private long timestamp;
	private int orderBookId;
	private long indexPrice;

	@Override
	public int write(ByteBuffer buffer) {
		var position = buffer.position();
		buffer.putLong(timestamp);
		buffer.putInt(orderBookId);
		buffer.putLong(indexPrice);
		return buffer.position() - position;
	}

	@Override
	public int read(ByteBuffer buffer) {
		var position = buffer.position();
		try {
			this.timestamp = buffer.getLong();
			this.orderBookId = buffer.getInt();
			this.indexPrice = buffer.getLong();
		} catch (BufferUnderflowException e) {
			log.debug("Error: ", e);
		}
		return buffer.position() - position;
	}

	@Override
	public String toString() {
		return "DropIndexPriceMessage{timestamp=" + timestamp + ", orderBookId=" + orderBookId + ", indexPrice="
				+ indexPrice + "}";
	}

}
