/*
 * Marks a stored XML text as the XmlNFeAssinada kind in the shared, audited XmlPadraoNFe table.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlNFeAssinada extends XmlPadraoNFe {

    private static final long serialVersionUID = -6835937418110592756L;

    public XmlNFeAssinada() {
        super();
    }

}
