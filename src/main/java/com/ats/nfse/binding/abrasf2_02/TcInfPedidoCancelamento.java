/*
 * Binds the content of a cancellation request: the NFS-e identification followed by a cancellation
 * code, with id written as an attribute. TcPedidoCancelamento wraps it together with a signature.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Informações do pedido de cancelamento.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcInfPedidoCancelamento", propOrder = {"identificacaoNfse", "codigoCancelamento"})
public class TcInfPedidoCancelamento {

    @XmlElement(name = "IdentificacaoNfse")
    protected TcIdentificacaoNfse identificacaoNfse;
    // Boxed Byte, so the code element is omitted when null.
    @XmlElement(name = "CodigoCancelamento")
    protected Byte codigoCancelamento;
    // The attribute name here is lowercase id, while the other classes in this package use Id. XML
    // names are case-sensitive, so changing it changes the output.
    @XmlAttribute(name = "id")
    protected String id;

    public TcIdentificacaoNfse getIdentificacaoNfse() {
        return identificacaoNfse;
    }

    public void setIdentificacaoNfse(TcIdentificacaoNfse value) {
        this.identificacaoNfse = value;
    }

    public Byte getCodigoCancelamento() {
        return codigoCancelamento;
    }

    public void setCodigoCancelamento(Byte value) {
        this.codigoCancelamento = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
