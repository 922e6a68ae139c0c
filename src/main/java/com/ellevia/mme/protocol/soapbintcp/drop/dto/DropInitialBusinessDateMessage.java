/*
 * Carries one business date as a single 8-byte long, written or read at the buffer's current
 * position. Each method returns how many bytes it moved the position, which is 8 on success.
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
 * The Initial Business Date message signals the Business Date used by the
 * system.
 */

@Getter
@Setter
@EqualsAndHashCode
@Builder
public class DropInitialBusinessDateMessage implements ByteMessage {

	private static final Logger log = LoggerFactory.getLogger(DropInitialBusinessDateMessage.class);

	private long businessDate;

	@Override
	public int write(ByteBuffer buffer) {
		var position = buffer.position();
		buffer.putLong(businessDate);
		return buffer.position() - position;
	}

	@Override
	public int read(ByteBuffer buffer) {
		var position = buffer.position();
		try {
			this.businessDate = buffer.getLong();
		} catch (BufferUnderflowException e) {
			log.debug("Error: ", e);
		}
		return buffer.position() - position;
	}

	@Override
	public String toString() {
		return "DropInitialBusinessDateMessage{businessDate=" + businessDate + "}";
	}

}
