package com.ellevia.mme.protocol.soapbintcp;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * @Package: com.ellevia.mme.protocol.soapbintcp
 * @Description: user name and password sent in a SoupBinTCP login request
 */
@Getter
@EqualsAndHashCode
@AllArgsConstructor
public class Credentials {

    /**
     * Values are stored as given, with no null or length check.
     */
    private final String userName;

    private final String password;
}
