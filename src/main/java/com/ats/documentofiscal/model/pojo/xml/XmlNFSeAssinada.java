/*
 * Gives an audited XmlPadraoNFe row the XmlNFSeAssinada type without adding any field.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlNFSeAssinada extends XmlPadraoNFe {

    private static final long serialVersionUID = -6835937418110592756L;

    public XmlNFSeAssinada() {
        super();
    }

}
