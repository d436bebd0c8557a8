/*
 * Types a stored XML text as XmlRetEnvManifesto; XmlManifesto refers to it as its xmlRetEnvio.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlRetEnvManifesto extends XmlPadraoNFe {

    private static final long serialVersionUID = 7304088308173920006L;

    public XmlRetEnvManifesto() {
        super();
    }
}
