/*
 * Lists the taxation codes; each constant's name is used unchanged as its XML value.
 */
package com.ats.nfse.binding.sp_01;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Tipo de tributação dos serviços.
 */
@XmlType(name = "tpTributacaoNFe")
@XmlEnum
public enum TpTributacaoNFe {

    T,
    F,
    A,
    B,
    M,
    N,
    X,
    V,
    P,
    I,
    J;
}
