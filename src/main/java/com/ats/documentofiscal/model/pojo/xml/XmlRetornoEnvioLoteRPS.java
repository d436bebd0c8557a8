/*
 * Gives a stored XML text the XmlRetornoEnvioLoteRPS type within the shared, audited XmlPadraoNFe
 * table.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlRetornoEnvioLoteRPS extends XmlPadraoNFe {

    private static final long serialVersionUID = 1589708239584710348L;

    public XmlRetornoEnvioLoteRPS() {
        super();
    }
}
