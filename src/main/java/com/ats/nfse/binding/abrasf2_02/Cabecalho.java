/*
 * Binds a root cabecalho element that holds one versaoDados child and a versao attribute. JAXB
 * reads and writes the fields directly, and the accessors only pass values through without checks.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"versaoDados"})
@XmlRootElement(name = "cabecalho")
public class Cabecalho {

    // CollapsedStringAdapter trims and collapses runs of whitespace only when reading XML. On
    // writing, the string goes out as stored, so callers should set it already tidy.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String versaoDados;
    // This is an attribute, so propOrder leaves it out. required marks it in the derived schema,
    // but a null value is simply not written.
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String versao;

    /**
     * Obtém o valor da propriedade versaoDados.
     *
     * @return possible object is {@link String }
     *
     */
    public String getVersaoDados() {
        return versaoDados;
    }

    /**
     * Define o valor da propriedade versaoDados.
     *
     * @param value allowed object is {@link String }
     * 
     */
    public void setVersaoDados(String value) {
        this.versaoDados = value;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }
}
