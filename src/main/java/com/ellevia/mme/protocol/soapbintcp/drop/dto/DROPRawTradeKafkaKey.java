/*
 * Value holder for five trade identifiers; Lombok generates equals and hashCode over all of them,
 * and outside code builds instances through the builder.
 */
package com.ellevia.mme.protocol.soapbintcp.drop.dto;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class DROPRawTradeKafkaKey {
    private int orderBookId;
    private int participantId;
    private int actorId;
    private long orderId;
    private long matchId;

}
