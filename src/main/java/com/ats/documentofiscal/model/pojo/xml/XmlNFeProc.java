/*
 * Types an audited XmlPadraoNFe row as XmlNFeProc, so that one XML kind can be queried and
 * referenced alone.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlNFeProc extends XmlPadraoNFe {

    private static final long serialVersionUID = 1329267602539035527L;

    public XmlNFeProc() {
        super();
    }

}
