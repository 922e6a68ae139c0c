/*
 * Carries a best bid and offer snapshot for one order book as fixed-width binary fields. write and
 * read share one order: a long timestamp, an int book id, then four longs. A full message is
 * therefore 8 + 4 + 4 × 8 = 44 bytes, and both methods return that count on success.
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
 * SOUPBIN_TCP Message for Drop Best Bid Offer data.
 *
 */
@Builder
@EqualsAndHashCode
@Getter
@Setter
public class DropBestBidOfferMessage implements ByteMessage {

  private static final Logger log = LoggerFactory.getLogger(DropBestBidOfferMessage.class);

  private long timestamp;
  private int orderBookId;
  private long bestBidPrice;
  private long bestBidQuantity;
  private long bestOfferPrice;
  private long bestOfferQuantity;

  @Override
  public int write(ByteBuffer buff) {
    // BufferOverflowException is not caught here, so a buffer with fewer than 44 bytes remaining
    // fails partway, with the earlier fields already written.
    int offset = buff.position();
    buff.putLong(timestamp);
    buff.putInt(orderBookId);
    buff.putLong(bestBidPrice);
    buff.putLong(bestBidQuantity);
    buff.putLong(bestOfferPrice);
    buff.putLong(bestOfferQuantity);
    return buff.position() - offset;
  }

  @Override
  public int read(ByteBuffer buff) {
    // On underflow, read returns less than 44 and leaves the fields it did not reach unchanged.
    // Callers can compare the count with 44 to detect a short buffer.
    int offset = buff.position();
    try {
      this.timestamp = buff.getLong();
      this.orderBookId = buff.getInt();
      this.bestBidPrice = buff.getLong();
      this.bestBidQuantity = buff.getLong();
      this.bestOfferPrice = buff.getLong();
      this.bestOfferQuantity = buff.getLong();
    } catch (BufferUnderflowException e) {
      log.debug("Error:", e);
    }
    return buff.position() - offset;
  }

  @Override
  public String toString() {
    return "DropBestBidOfferMessage{timestamp=" + timestamp + ", orderBookId=" + orderBookId + ", bestBidPrice="
        + bestBidPrice + ", bestBidQuantity=" + bestBidQuantity + ", bestOfferPrice=" + bestOfferPrice
        + ", bestOfferQuantity=" + bestOfferQuantity + "}";
  }
}
