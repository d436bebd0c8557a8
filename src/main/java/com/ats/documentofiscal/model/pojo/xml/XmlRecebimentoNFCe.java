/*
 * Stores an XML text as the XmlRecebimentoNFCe kind within the shared, audited XmlPadraoNFe table.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlRecebimentoNFCe extends XmlPadraoNFe {

    private static final long serialVersionUID = -5443709361121956810L;

    public XmlRecebimentoNFCe() {
        super();
    }
}
