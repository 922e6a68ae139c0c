/*
 * Round-trips DROP message types through ByteMessage write and read on little-endian buffers. The
 * parameterized test writes one sample of each type, makes an empty instance of the same class
 * through its static builder() and build(), reads into it and expects the same byte count and an
 * equal object. The second test writes two messages with most fields unset back to back and reads
 * them in the same order. It checks that unset char arrays and strings come back empty and that
 * the second message still lines up after the first.
 */
package com.ellevia.mme.protocol.soapbintcp.drop.dto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ellevia.mme.protocol.soapbintcp.ByteMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

class DropMessagesTest {

    /**
     * Fields get small distinct values, so a field written or read at the wrong offset or width
     * shows up as a wrong value and fails the equality check.
     */
    static Stream<ByteMessage> messages() {
        return Stream.of(
                DropAssetMessage.builder().timestamp(1L).id(2).name("ASSET1").description("Asset one")
                        .ISIN("XS0000000001").assetType('E').assetClassName("Equity").assetSubClassName("Share")
                        .sectorCode("TEC").action((byte) 1).build(),
                DropParticipantMessage.builder().timestamp(1L).id(7).name("PART1").active(true)
                        .participantType("MEMBER").action((byte) 2).build(),
                DropActorMessage.builder().timestamp(1L).id(11).participantId(7).name("ACT1").fullName("Actor One")
                        .active(true).action((byte) 3).build(),
                DropOrderMessage.builder().timeCreated(1L).timeChanged(2L).orderBookId(3).triggerOrderBookId(4)
                        .participantId(5).actorId(6).submitterId(7).onBehalfOfSubmitterId(8).orderId(9L)
                        .previousOrderId(10L).clientOrderId("CL1".toCharArray()).side((byte) 1).price(11L)
                        .originalQuantity(12L).orderQuantity(13L).leavesQuantity(14L).displayQuantity(15L)
                        .refreshQuantity(16L).minimumQuantity(17L).matchedQuantity(18L).timeInForce((byte) 2)
                        .timeInForceData((short) 19).orderType((byte) 3).initialOrderType((byte) 4)
                        .exchangeOrderType(20).orderCategory((byte) 5).account("ACC".toCharArray())
                        .exchangeInfo("EX".toCharArray()).customerInfo("CUST".toCharArray()).changeReason((byte) 6)
                        .triggerCondition((byte) 7).triggerPrice(21L).triggerSessionType((byte) 8)
                        .orderStatus((byte) 9).orderStatusBefore((byte) 10).orderBookPosition(22).reloaded(true)
                        .requestedPosition((byte) 11).selfMatchPreventionKey(23).orderToken(24L).build(),
                DropIndexPriceMessage.builder().timestamp(1L).orderBookId(2).indexPrice(3L).build(),
                DropReferencePriceMessage.builder().timestamp(1L).orderBookId(2).referencePrice(3L)
                        .priceLimitsReferencePrice(4L).priceLimitsReferencePriceSource((short) 5)
                        .circuitBreakerReferencePrice(6L).circuitBreakerReferencePriceSource((short) 7).build(),
                DropQuoteRequestMessage.builder().timestamp(1L).orderBookId(2).actorId(3).quoteRequestId(4L)
                        .side((byte) 1).quantity(5L).onBehalfOfSubmitterId(6).status((byte) 2).build(),
                DropMarketAnnouncementMessage.builder().timestamp(1L).sequenceNumber(2L).exchangeId(3).marketId(4)
                        .orderBookId(5).messageInformationType((short) 6).messageSource("Surveillance")
                        .messageTime(7L).messagePriority((short) 8).header("Halt").documentURL("doc/1")
                        .message("Trading halted").actorId(9).build(),
                DropInitialBusinessDateMessage.builder().businessDate(20261212L).build(),
                DropStartTransactionMessage.builder().transactionId(1L).build(),
                DropTradeMessage.builder().tradeTime(1L).orderBookId(2).participantId(3).actorId(4).orderId(5L)
                        .clientOrderId("CL1".toCharArray()).matchId(6L).combinationGroupId(7).orderPrice(8L)
                        .tradePrice(9L).quantity(10L).side((byte) 1).dealSource((short) 11)
                        .passiveAggressive((byte) 2).account("ACC".toCharArray()).exchangeInfo("EX".toCharArray())
                        .customerInfo("CUST".toCharArray()).tradeStatus((byte) 3).tradeReportCode((byte) 4)
                        .reportTime(12L).orderToken(13L).build(),
                DropCommitMessage.builder().transactionId(1L).transactionTime(2L).gatewayTime(3L).duration(4L)
                        .build(),
                DropBestBidOfferMessage.builder().timestamp(1L).orderBookId(2).bestBidPrice(3L).bestBidQuantity(4L)
                        .bestOfferPrice(5L).bestOfferQuantity(6L).build(),
                DropOffExchangeTradeReportMessage.builder().createdTime(1L).changedTime(2L).orderBookId(3)
                        .participantId(4).actorId(5).submitterId(6).onBehalfOfSubmitterId(7).counterPartyId(8)
                        .orderId(9L).clientTradeReportId("TR1".toCharArray()).tradeReportType((short) 10)
                        .side((byte) 1).price(11L).quantity(12L).account("ACC".toCharArray())
                        .exchangeInfo("EX".toCharArray()).customerInfo("CUST".toCharArray()).changeReason((byte) 2)
                        .requestedPosition((byte) 3).settlementDate(13L).timeOfAgreement(14L)
                        .tradeCategory((byte) 4).build(),
                DropCorporateActionMessage.builder().timestamp(1L).id(2).orderbookId(3).active(true).startDate(4L)
                        .endDate(5L).recordDate(6L).cancelOrders(true).corporateActionCode("DIV")
                        .corporateActionCodeType('C').fixCode("FX1").action((byte) 1).build());
    }

    @ParameterizedTest
    @MethodSource("messages")
    void writtenMessageReadsBackEqual(ByteMessage message) throws Exception {
        // Each sample must fit in 512 bytes; a larger one would throw BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
        int written = message.write(buffer);
        // flip sets the limit to the bytes written and the position back to 0, so read starts at
        // the first field.
        buffer.flip();

        // Reflection lets one test serve every type without naming it. A class without a public
        // static builder() would fail with NoSuchMethodException.
        Object builder = message.getClass().getMethod("builder").invoke(null);
        ByteMessage read = (ByteMessage) builder.getClass().getMethod("build").invoke(builder);
        // Equal counts show read consumes exactly the bytes write produced, no more and no fewer.
        assertEquals(written, read.read(buffer));
        assertEquals(message, read);
    }

    @Test
    void unsetCharArraysAndStringsAreWrittenEmpty() {
        ByteBuffer buffer = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
        // Only orderToken is set; the unset char arrays must still take their place in the buffer,
        // since the asset written next starts where the trade ends.
        DropTradeMessage.builder().orderToken(13L).build().write(buffer);
        DropAssetMessage.builder().action((byte) 1).build().write(buffer);
        buffer.flip();

        // Reading back in write order means a trade read that consumed a wrong number of bytes
        // would shift every asset field.
        DropTradeMessage trade = DropTradeMessage.builder().build();
        trade.read(buffer);
        DropAssetMessage asset = DropAssetMessage.builder().build();
        asset.read(buffer);
        // An unset char array comes back empty rather than null.
        assertArrayEquals(new char[0], trade.getAccount());
        assertEquals(13L, trade.getOrderToken());
        // An unset string comes back as the empty string, and the set values surviving show each
        // empty field took the room the reader expects.
        assertEquals("", asset.getName());
        assertEquals(1, asset.getAction());
    }
}
