/*
 * Gives a stored XML text the XmlRetEnvieCCe type inside the audited XmlPadraoNFe table.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlRetEnvieCCe extends XmlPadraoNFe {

    private static final long serialVersionUID = 8373364147346376738L;

    public XmlRetEnvieCCe() {
        super();
    }
}
