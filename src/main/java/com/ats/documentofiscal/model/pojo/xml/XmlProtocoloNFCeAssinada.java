/*
 * Gives an audited XmlPadraoNFe row the XmlProtocoloNFCeAssinada type and adds no fields of its
 * own.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlProtocoloNFCeAssinada extends XmlPadraoNFe {

    private static final long serialVersionUID = 7189141038118483008L;

    public XmlProtocoloNFCeAssinada() {
        super();
    }

}
