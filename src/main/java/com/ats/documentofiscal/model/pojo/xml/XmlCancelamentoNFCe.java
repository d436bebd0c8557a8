/*
 * Stores one XML text as the XmlCancelamentoNFCe kind in the audited single table of XmlPadraoNFe.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlCancelamentoNFCe extends XmlPadraoNFe {

    private static final long serialVersionUID = -8260636795114048831L;

    public XmlCancelamentoNFCe() {
        super();
    }

}
