/*
 * Lists the three RPS types; XmlEnumValue maps RPS_M and RPS_C to the hyphenated XML values RPS-M
 * and RPS-C.
 */
package com.ats.nfse.binding.sp_01;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Tipo do RPS.
 */
@XmlType(name = "tpTipoRPS")
@XmlEnum
public enum TpTipoRPS {

    @XmlEnumValue("RPS")
    RPS,
    @XmlEnumValue("RPS-M")
    RPS_M,
    @XmlEnumValue("RPS-C")
    RPS_C;
}
