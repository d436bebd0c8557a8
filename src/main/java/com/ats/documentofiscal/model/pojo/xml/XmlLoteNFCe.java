/*
 * Marks a stored XML text as the XmlLoteNFCe kind in the shared, audited XmlPadraoNFe table.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlLoteNFCe extends XmlPadraoNFe {

    private static final long serialVersionUID = -4730965780320186088L;

    public XmlLoteNFCe() {
        super();
    }
}
