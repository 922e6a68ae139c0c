/*
 * Moves one asset record to and from a ByteBuffer as a flat run of fields with no tag or length
 * prefix of its own. write and read walk the same field order, so the two must change together.
 * Each returns how many bytes the buffer position moved. The fixed parts take 15 bytes (8
 * timestamp, 4 id, 2 asset type, 1 action), and ByteUtils encodes the six strings.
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
 * SOUPBIN_TCP Message for Drop Asset data.
 *
 */
@Builder
@EqualsAndHashCode
@Getter
@Setter
public class DropAssetMessage implements ByteMessage {

  private static final Logger log = LoggerFactory.getLogger(DropAssetMessage.class);

  private long timestamp;
  private int id;
  private String name;
  private String description;
  private String ISIN;
  private char assetType;
  private String assetClassName;
  private String assetSubClassName;
  private String sectorCode;
  private byte action;

  @Override
  public int write(ByteBuffer buff) {
    // The start position is kept so that the result counts only the bytes this call wrote,
    // whatever the buffer held before.
    int offset = buff.position();
    buff.putLong(timestamp);
    buff.putInt(id);

    ByteUtils.writeStringDrop(name, buff);
    ByteUtils.writeStringDrop(description, buff);
    ByteUtils.writeStringDrop(ISIN, buff);

    // The char sits between the two string groups, so its place must match read exactly or every
    // later field is misaligned.
    buff.putChar(assetType);

    ByteUtils.writeStringDrop(assetClassName, buff);
    ByteUtils.writeStringDrop(assetSubClassName, buff);
    ByteUtils.writeStringDrop(sectorCode, buff);
    buff.put(action);
    return buff.position() - offset;
  }

  @Override
  public int read(ByteBuffer buff) {
    int offset = buff.position();
    try {
      this.timestamp = buff.getLong();
      this.id = buff.getInt();
      this.name = ByteUtils.readStringDrop(buff);
      this.description = ByteUtils.readStringDrop(buff);
      this.ISIN = ByteUtils.readStringDrop(buff);
      this.assetType = buff.getChar();
      this.assetClassName = ByteUtils.readStringDrop(buff);
      this.assetSubClassName = ByteUtils.readStringDrop(buff);
      this.sectorCode = ByteUtils.readStringDrop(buff);
      this.action = buff.get();
    } catch (BufferUnderflowException e) {
      log.debug("Error: ", e);
    }
    return buff.position() - offset;
  }

  @Override
  public String toString() {
    return "DropAssetMessage{timestamp=" + timestamp + ", id=" + id + ", name='" + name + "', description='"
        + description + "', ISIN='" + ISIN + "', assetType=" + assetType + ", assetClassName='" + assetClassName
        + "', assetSubClassName='" + assetSubClassName + "', sectorCode='" + sectorCode + "', action=" + action
        + "}";
  }
}
