/*
 * Types an audited XmlPadraoNFe row as XmlRetornoConsulta, so that associations and queries can
 * target this kind alone.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlRetornoConsulta extends XmlPadraoNFe {

    private static final long serialVersionUID = 108102080251398605L;

    public XmlRetornoConsulta() {
        super();
    }
}
