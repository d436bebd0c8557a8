/*
 * Tags a stored XML text as the XmlCCeAssinada kind inside the shared, audited XmlPadraoNFe table.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlCCeAssinada extends XmlPadraoNFe {

    private static final long serialVersionUID = 1329267602539035527L;

    public XmlCCeAssinada() {
        super();
    }

}
