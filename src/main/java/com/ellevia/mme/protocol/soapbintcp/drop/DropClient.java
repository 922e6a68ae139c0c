/*
 * Decodes each incoming data payload into a typed message. It reads a five-byte header of message
 * group short, message id short and partition byte. It then chooses a DTO by message id alone,
 * lets the DTO read the body from the same buffer, and clears the buffer. Finally it passes the
 * DTO with the sequence number to processMessage. Ids outside the switch are dropped without
 * clearing the buffer or calling processMessage.
 */
package com.ellevia.mme.protocol.soapbintcp.drop;

import com.ellevia.mme.protocol.soapbintcp.ByteMessage;
import com.ellevia.mme.protocol.soapbintcp.Connection;
import com.ellevia.mme.protocol.soapbintcp.ConnectionListener;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropActorMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropAssetMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropBestBidOfferMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropCommitMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropCorporateActionMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropEndReferenceDataMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropIndexPriceMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropInitialBusinessDateMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropKey;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropMarketAnnouncementMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropOffExchangeTradeReportMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropOrderMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropParticipantMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropQuoteRequestMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropReferencePriceMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropStartTransactionMessage;
import com.ellevia.mme.protocol.soapbintcp.drop.dto.DropTradeMessage;

import java.io.IOException;
import java.nio.ByteBuffer;

import lombok.extern.slf4j.Slf4j;

/**
 * Abstract, so it is used through a subclass; it overrides onDataReceived from ConnectionListener
 * to do the decoding.
 */
@Slf4j
public abstract class DropClient extends ConnectionListener {

  @Override
  public void onDataReceived(Connection connection, ByteBuffer data, long sequenceNumber) throws IOException {
    // These three reads consume the header in the buffer's current byte order and leave the
    // position at the first body byte, where each DTO's read starts.
    Short messageGroup = data.getShort();
    Short messageId = data.getShort();
    Byte partitionId = data.get();

    // Stays null only on the default path, which returns early, so processMessage never receives
    // null.
    ByteMessage result = null;

    log.debug("Message received-> partitionId: {}", partitionId);
    // The message group is stored in the key, but the switch below looks only at the message id,
    // so the group has no effect on which DTO is built. The partition id is only logged.
    DropKey dropKey = DropKey.builder().messageGroup(messageGroup).messageId(messageId).build();
    // Each case label is a short constant from DropMessageTypes, and the Short id is unboxed to
    // match it.
    switch (dropKey.getMessageId()) {
      case DropMessageTypes.DROP_ASSET: {
        result = DropAssetMessage.builder().build();
        result.read(data);
        log.debug("Asset received", result);
        break;
      }
      case DropMessageTypes.DROP_PARTICIPANT: {
        result = DropParticipantMessage.builder().build();
        result.read(data);
        log.debug("Participant received", result);
        break;
      }
      case DropMessageTypes.DROP_ACTOR: {
        result = DropActorMessage.builder().build();
        result.read(data);
        log.debug("Actor received", result);
        break;
      }
      case DropMessageTypes.DROP_ORDER: {
        result = DropOrderMessage.builder().build();
        result.read(data);
        log.debug("Order received", result);
        break;
      }
      case DropMessageTypes.DROP_INDEX_PRICE: {
        result = DropIndexPriceMessage.builder().build();
        result.read(data);
        log.debug("IndexPrice received", result);
        break;
      }
      case DropMessageTypes.DROP_REFERENCE_PRICE: {
        result = DropReferencePriceMessage.builder().build();
        result.read(data);
        log.debug("ReferencePrice received", result);
        break;
      }
      // End of reference data has no body; its message is handed on all the same.
      case DropMessageTypes.DROP_END_REFERENCE_DATA: {
        // No read is called here, so the buffer position stays just after the header until the
        // clear below.
        result = new DropEndReferenceDataMessage();
        log.debug("EndReferenceData received", result);
        break;
      }
      case DropMessageTypes.DROP_QUOTE_REQUEST: {
        result = DropQuoteRequestMessage.builder().build();
        result.read(data);
        log.debug("QuoteRequest received", result);
        break;
      }
      case DropMessageTypes.DROP_MARKET_ANNOUNCEMENT: {
        result = DropMarketAnnouncementMessage.builder().build();
        result.read(data);
        log.debug("MarketAnnouncement received", result);
        break;
      }
      case DropMessageTypes.DROP_INITIAL_BUSINESS_DATE: {
        result = DropInitialBusinessDateMessage.builder().build();
        result.read(data);
        log.debug("InitialBusinessDate received", result);
        break;
      }
      case DropMessageTypes.DROP_START_TRANSACTION: {
        result = DropStartTransactionMessage.builder().build();
        result.read(data);
        log.debug("Start transaction received", result);
        break;
      }
      case DropMessageTypes.DROP_TRADE: {
        result = DropTradeMessage.builder().build();
        result.read(data);
        log.debug("Trade received", result);
        break;
      }
      case DropMessageTypes.DROP_COMMIT: {
        result = DropCommitMessage.builder().build();
        result.read(data);
        log.debug("Commit received", result);
        break;
      }
      case DropMessageTypes.DROP_BEST_BID_OFFER: {
        result = DropBestBidOfferMessage.builder().build();
        result.read(data);
        log.debug("Best bid offer received", result);
        break;
      }
      case DropMessageTypes.DROP_OFF_EXCHANGE_TRADE_REPORT: {
        result = DropOffExchangeTradeReportMessage.builder().build();
        result.read(data);
        log.debug("OffExchangeTradeReport received", result);
        break;
      }
      case DropMessageTypes.DROP_CORPORATE_ACTION: {
        result = DropCorporateActionMessage.builder().build();
        result.read(data);
        log.debug("Corporate action received", result);
        break;
      }
      // Unknown ids leave the buffer position just after the header and deliver nothing.
      default: {
        return;
      }
    }
    // clear sets position to zero and limit to capacity, so any body bytes a DTO did not read are
    // skipped rather than left for later. It runs only for recognised ids.
    data.clear();
    processMessage(result, sequenceNumber);
  }
}
