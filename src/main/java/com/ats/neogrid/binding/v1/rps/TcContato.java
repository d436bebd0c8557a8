/*
 * Holds a set of contact values as plain strings and maps each one to a named XML element. JAXB
 * reads and writes the fields directly, and a field left null produces no element when marshalled.
 */
package com.ats.neogrid.binding.v1.rps;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access, JAXB binds through the fields and ignores the getters and setters. propOrder
 * fixes the element order on output: Telefone first, TelefoneFax last, whatever order the setters
 * were called in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcContato", propOrder = {
    "telefone",
    "email",
    "dddTomador",
    "dddTelefoneComercial",
    "telefoneComercial",
    "dddFax",
    "telefoneFax"
})
public class TcContato {

    @XmlElement(name = "Telefone")
    protected String telefone;
    @XmlElement(name = "Email")
    protected String email;
    @XmlElement(name = "DDDTomador")
    protected String dddTomador;
    @XmlElement(name = "DDDTelefoneComercial")
    protected String dddTelefoneComercial;
    @XmlElement(name = "TelefoneComercial")
    protected String telefoneComercial;
    @XmlElement(name = "DDDFax")
    protected String dddFax;
    @XmlElement(name = "TelefoneFax")
    protected String telefoneFax;


    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String value) {
        this.telefone = value;
    }


    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }


    // The getter's casing does not affect the XML. Only the field's @XmlElement name decides the
    // element, DDDTomador.
    public String getDDDTomador() {
        return dddTomador;
    }

    public void setDDDTomador(String value) {
        this.dddTomador = value;
    }


    public String getDDDTelefoneComercial() {
        return dddTelefoneComercial;
    }

    public void setDDDTelefoneComercial(String value) {
        this.dddTelefoneComercial = value;
    }


    public String getTelefoneComercial() {
        return telefoneComercial;
    }

    public void setTelefoneComercial(String value) {
        this.telefoneComercial = value;
    }


    public String getDDDFax() {
        return dddFax;
    }

    public void setDDDFax(String value) {
        this.dddFax = value;
    }


    public String getTelefoneFax() {
        return telefoneFax;
    }

    public void setTelefoneFax(String value) {
        this.telefoneFax = value;
    }

}
