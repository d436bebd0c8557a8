/*
 * Lets an audited XmlPadraoNFe row be typed as XmlConsultarLoteRpsResposta so that associations
 * can reference exactly this kind.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlConsultarLoteRpsResposta extends XmlPadraoNFe {

    private static final long serialVersionUID = -8569930570519964463L;

    public XmlConsultarLoteRpsResposta() {
        super();
    }
}
