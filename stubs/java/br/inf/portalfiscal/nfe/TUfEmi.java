package br.inf.portalfiscal.nfe;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Stand-in for the JAXB enum TUfEmi generated from the NF-e schema (tiposBasico_v3.10.xsd, package
 * br.inf.portalfiscal.nfe), which no registry serves: the sigla of the issuer's UF.
 */
@XmlType(name = "TUfEmi")
@XmlEnum
public enum TUfEmi {

	AC, AL, AM, AP, BA, CE, DF, ES, GO, MA, MG, MS, MT, PA, PB, PE, PI, PR, RJ, RN, RO, RR, RS, SC, SE, SP, TO;

}
