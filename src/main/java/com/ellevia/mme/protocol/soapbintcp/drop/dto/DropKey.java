/*
 * Identifies a message by group and id. Equality looks at messageId alone, while hashCode returns
 * whatever value was stored in the hashCode field when the key was built.
 */
package com.ellevia.mme.protocol.soapbintcp.drop.dto;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class DropKey {

	private Short messageGroup;
	private Short messageId;
	private int hashCode;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		DropKey compared = (DropKey) o;
		return this.messageId.equals(compared.getMessageId().shortValue());
	}

	@Override
	public int hashCode() {
		return this.hashCode;
	}

	@Override
	public String toString() {
		return "MG:" + this.messageGroup + " MD:" + this.messageId;
	}

}
