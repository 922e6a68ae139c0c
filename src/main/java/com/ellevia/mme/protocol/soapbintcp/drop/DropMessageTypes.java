/*
 * Message id constants that DropClient switches on to pick the DTO for a body; each value is
 * distinct, and a repeated value would not compile as a case label in that switch. The private
 * constructor keeps the class from being instantiated.
 */
package com.ellevia.mme.protocol.soapbintcp.drop;

public final class DropMessageTypes {

    public static final short DROP_TRADE = 0x14;
    public static final short DROP_ORDER = 0x01;
    public static final short DROP_START_TRANSACTION = 0x12;
    public static final short DROP_COMMIT = 0x13;
    public static final short DROP_BEST_BID_OFFER = 0x16;
    public static final short DROP_PARTICIPANT = 0x04;
    public static final short DROP_ASSET = 0x03;
    public static final short DROP_CORPORATE_ACTION = 0x19;
    public static final short DROP_END_REFERENCE_DATA = 0x06;
    public static final short DROP_ACTOR = 0x05;
    public static final short DROP_OFF_EXCHANGE_TRADE_REPORT = 0x17;
    public static final short DROP_QUOTE_REQUEST = 0x0C;
    public static final short DROP_INDEX_PRICE = 0x09;
    public static final short DROP_REFERENCE_PRICE = 0x0A;
    public static final short DROP_MARKET_ANNOUNCEMENT = 0x10;
    public static final short DROP_INITIAL_BUSINESS_DATE = 0x11;
    private DropMessageTypes() {
    }
}
