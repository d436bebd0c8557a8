/*
 * Maps two string values, Versao then Id, to XML elements in that order, with null values left out
 * on output.
 */
package com.ats.neogrid.binding.v1.rps;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Both fields are optional, so an empty instance marshals with no child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcDadosNfse", propOrder = {
    "versao",
    "id"
})
public class TcDadosNfse {

    @XmlElement(name = "Versao")
    protected String versao;
    @XmlElement(name = "Id")
    protected String id;


    public String getVersao() {
        return versao;
    }

    public void setVersao(String value) {
        this.versao = value;
    }


    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
