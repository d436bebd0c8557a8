/*
 * Types an audited XmlPadraoNFe row as XmlRetInutNFe so that it can be referenced by that kind
 * alone.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlRetInutNFe extends XmlPadraoNFe {

    private static final long serialVersionUID = 8030086182614153893L;

    public XmlRetInutNFe() {
        super();
    }
}
