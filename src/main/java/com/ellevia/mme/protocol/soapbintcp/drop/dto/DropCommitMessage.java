/*
 * Holds the timing of one committed transaction and serializes it as four consecutive longs. write
 * and read each move the buffer by 32 bytes when it has room. Their field order must stay
 * identical because nothing in the encoding marks where each value lives.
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
 * SOUPBIN_TCP Message for Drop Commit data.
 *
 */
@Builder
@EqualsAndHashCode
@Getter
@Setter
public class DropCommitMessage implements ByteMessage {

  private static final Logger log = LoggerFactory.getLogger(DropCommitMessage.class);

  private long transactionId;
  private long transactionTime;
  private long gatewayTime;
  private long duration;

  @Override
  public int write(ByteBuffer buff) {
    int offset = buff.position();
    buff.putLong(transactionId);
    buff.putLong(transactionTime);
    buff.putLong(gatewayTime);
    buff.putLong(duration);
    return buff.position() - offset;
  }

  @Override
  public int read(ByteBuffer buff) {
    // A buffer holding fewer than 32 bytes does not make read throw. The shortfall shows only in
    // the returned count and the debug log, and the fields not yet reached keep their previous
    // values.
    int offset = buff.position();
    try {
      this.transactionId = buff.getLong();
      this.transactionTime = buff.getLong();
      this.gatewayTime = buff.getLong();
      this.duration = buff.getLong();
    } catch (BufferUnderflowException e) {
      log.debug("Error:", e);
    }
    return buff.position() - offset;
  }

  @Override
  public String toString() {
    return "DropCommitMessage{transactionId=" + transactionId + ", transactionTime=" + transactionTime
        + ", gatewayTime=" + gatewayTime + ", duration=" + duration + "}";
  }
}
