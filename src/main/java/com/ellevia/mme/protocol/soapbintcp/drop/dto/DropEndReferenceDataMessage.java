package com.ellevia.mme.protocol.soapbintcp.drop.dto;

import com.ellevia.mme.protocol.soapbintcp.ByteMessage;

import java.nio.ByteBuffer;

/**
 * The endReferenceData message signals the end of transmission of static data
 * objects.
 */

public class DropEndReferenceDataMessage implements ByteMessage {

	/**
	 * Carries no body, so writing and reading both consume zero bytes.
	 */
	@Override
	public int write(ByteBuffer buffer) {
		return 0;
	}

	@Override
	public int read(ByteBuffer buffer) {
		return 0;
	}

	@Override
	public String toString() {
		return "DropEndReferenceData";
	}
}
