/*
 * Stores one XML text as the XmlRetornoAutorizacaoNFCe kind within the shared, audited
 * XmlPadraoNFe single table.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlRetornoAutorizacaoNFCe extends XmlPadraoNFe {

    private static final long serialVersionUID = -8496883242282146559L;

    public XmlRetornoAutorizacaoNFCe() {
        super();
    }

}
