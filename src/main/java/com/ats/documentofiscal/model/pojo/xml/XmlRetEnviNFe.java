/*
 * Marks an audited XmlPadraoNFe row as the XmlRetEnviNFe kind, with no fields added.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlRetEnviNFe extends XmlPadraoNFe {

    private static final long serialVersionUID = 1398482637572470396L;

    public XmlRetEnviNFe() {
        super();
    }
}
