/*
 * Pairs a sent XML document with its returned one as an embeddable value, so the columns for both
 * references live in the table of the entity that embeds it. Both references point at rows of the
 * XmlPadraoNFe single table.
 */
package com.ats.documentofiscal.model.pojo.xml;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Embeddable
public class XmlManifesto implements Serializable {

    private static final long serialVersionUID = -2533544871858701368L;

    private XmlEnvManifesto xmlEnvio;
    private XmlRetEnvManifesto xmlRetEnvio;

    /**
     * A lazy fetch means this row loads on first access. Cascade ALL saves, merges and removes it
     * together with the embedding entity, so deleting that entity also deletes the referenced XML
     * row.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    public XmlEnvManifesto getXmlEnvio() {
        return xmlEnvio;
    }

    public void setXmlEnvio(final XmlEnvManifesto xmlEnvio) {
        this.xmlEnvio = xmlEnvio;
    }

    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    public XmlRetEnvManifesto getXmlRetEnvio() {
        return xmlRetEnvio;
    }

    public void setXmlRetEnvio(final XmlRetEnvManifesto xmlRetEnvio) {
        this.xmlRetEnvio = xmlRetEnvio;
    }

}
