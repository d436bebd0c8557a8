package com.ats.nfse.binding.sp_01;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Situação da NFS-e/RPS: N normal, C cancelada, E extraviada.
 */
@XmlType(name = "tpStatusNFe")
@XmlEnum
public enum TpStatusNFe {

    N,
    C,
    E;
}
