/*
 * Adds no fields and gives its rows the XmlCancelarNfseResposta type within the audited
 * XmlPadraoNFe single table.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlCancelarNfseResposta extends XmlPadraoNFe {

    private static final long serialVersionUID = -8569930570519964463L;

    public XmlCancelarNfseResposta() {
        super();
    }
}
