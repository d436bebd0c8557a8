/*
 * Types a stored XML text as XmlNFCeAssinada inside the audited XmlPadraoNFe single table.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlNFCeAssinada extends XmlPadraoNFe {

    private static final long serialVersionUID = -7146530946192321327L;

    public XmlNFCeAssinada() {
        super();
    }

}
