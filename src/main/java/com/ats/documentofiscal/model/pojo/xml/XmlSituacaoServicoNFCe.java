/*
 * Stores one XML text as the XmlSituacaoServicoNFCe kind in the audited XmlPadraoNFe single table,
 * adding no fields.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlSituacaoServicoNFCe extends XmlPadraoNFe {

    private static final long serialVersionUID = -497207139783149278L;

    public XmlSituacaoServicoNFCe() {
        super();
    }

}
