/*
 * Marks a stored XML text as XmlRetornoCancelamentoNFCe inside the audited XmlPadraoNFe table,
 * adding no fields.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlRetornoCancelamentoNFCe extends XmlPadraoNFe {

    private static final long serialVersionUID = -1384074802800452032L;

    public XmlRetornoCancelamentoNFCe() {
        super();
    }

}
