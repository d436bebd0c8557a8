/*
 * Binds the key of one NFS-e: its number, the CPF/CNPJ holder, the municipal registration and the
 * municipality, in that XML order. TcInfPedidoCancelamento uses it to pick out the note a
 * cancellation request refers to.
 */
package com.ats.nfse.binding.abrasf2_02;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Identificação da NFS-e.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcIdentificacaoNfse", propOrder = {"numero", "cpfCnpj", "inscricaoMunicipal", "codigoMunicipio"})
public class TcIdentificacaoNfse {

    @XmlElement(name = "Numero")
    protected BigInteger numero;
    @XmlElement(name = "CpfCnpj")
    protected TcCpfCnpj cpfCnpj;
    @XmlElement(name = "InscricaoMunicipal")
    protected String inscricaoMunicipal;
    // Primitive int, so it is always marshalled. An instance whose setter was never called writes
    // CodigoMunicipio as 0.
    @XmlElement(name = "CodigoMunicipio")
    protected int codigoMunicipio;

    public BigInteger getNumero() {
        return numero;
    }

    public void setNumero(BigInteger value) {
        this.numero = value;
    }

    public TcCpfCnpj getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(TcCpfCnpj value) {
        this.cpfCnpj = value;
    }

    public String getInscricaoMunicipal() {
        return inscricaoMunicipal;
    }

    public void setInscricaoMunicipal(String value) {
        this.inscricaoMunicipal = value;
    }

    public int getCodigoMunicipio() {
        return codigoMunicipio;
    }

    public void setCodigoMunicipio(int value) {
        this.codigoMunicipio = value;
    }
}
