/*
 * Gives an audited XmlPadraoNFe row the XmlEnviarLoteRpsResposta type and adds no fields of its
 * own.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlEnviarLoteRpsResposta extends XmlPadraoNFe {

    private static final long serialVersionUID = -8569930570519964463L;

    public XmlEnviarLoteRpsResposta() {
        super();
    }
}
