/*
 * Types a stored XML text as XmlRetCancNFe in the audited XmlPadraoNFe single table.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class XmlRetCancNFe extends XmlPadraoNFe {

    private static final long serialVersionUID = -762389401236991775L;

    public XmlRetCancNFe() {
        super();
    }

}
