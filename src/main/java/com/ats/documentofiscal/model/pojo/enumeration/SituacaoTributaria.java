/*
 * Three tax-situation constants; @XmlType gives them the schema type name
 * SituacaoTributariaDocumentoFiscal for JAXB binding.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SituacaoTributariaDocumentoFiscal")
public enum SituacaoTributaria {
    INTEGRALMENTE_TRIBUTADO,
    ISENTO,
    OUTROS;
}
