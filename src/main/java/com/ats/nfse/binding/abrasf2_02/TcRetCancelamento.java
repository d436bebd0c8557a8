package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Return wrapper holding exactly one NfseCancelamento element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcRetCancelamento", propOrder = {"nfseCancelamento"})
public class TcRetCancelamento {

    // required only marks the element as mandatory in a schema. A null field is simply not
    // written.
    @XmlElement(name = "NfseCancelamento", required = true)
    protected TcCancelamentoNfse nfseCancelamento;

    /**
     * Obtém o valor da propriedade nfseCancelamento.
     *
     * @return possible object is {@link TcCancelamentoNfse }
     *
     */
    public TcCancelamentoNfse getNfseCancelamento() {
        return nfseCancelamento;
    }

    /**
     * Define o valor da propriedade nfseCancelamento.
     *
     * @param value allowed object is {@link TcCancelamentoNfse }
     * 
     */
    public void setNfseCancelamento(TcCancelamentoNfse value) {
        this.nfseCancelamento = value;
    }
}
