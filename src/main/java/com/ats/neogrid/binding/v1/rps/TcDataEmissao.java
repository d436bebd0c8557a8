/*
 * Holds two calendar values for XML, DataEmissao and then Competencia. Only DataEmissao is marked
 * required.
 */
package com.ats.neogrid.binding.v1.rps;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcDataEmissao", propOrder = {
    "dataEmissao",
    "competencia"
})
public class TcDataEmissao {

    // required=true only shapes a generated schema. JAXB omits a null value on marshal unless a
    // schema is set on the marshaller for validation.
    @XmlElement(name = "DataEmissao", required = true)
    protected XMLGregorianCalendar dataEmissao;
    @XmlElement(name = "Competencia")
    protected XMLGregorianCalendar competencia;


    // An XMLGregorianCalendar prints only the fields that are defined. One with just year, month
    // and day set is written as a date with no time part.
    public XMLGregorianCalendar getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(XMLGregorianCalendar value) {
        this.dataEmissao = value;
    }


    public XMLGregorianCalendar getCompetencia() {
        return competencia;
    }

    public void setCompetencia(XMLGregorianCalendar value) {
        this.competencia = value;
    }

}
