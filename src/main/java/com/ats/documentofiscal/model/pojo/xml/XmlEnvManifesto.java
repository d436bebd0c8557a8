/*
 * Types a stored XML text as XmlEnvManifesto; XmlManifesto refers to it as its xmlEnvio.
 */
package com.ats.documentofiscal.model.pojo.xml;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class XmlEnvManifesto extends XmlPadraoNFe {

    private static final long serialVersionUID = 7978232398592387143L;

    public XmlEnvManifesto() {
        super();
    }
}
