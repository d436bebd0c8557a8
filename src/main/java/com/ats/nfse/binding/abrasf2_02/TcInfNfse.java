/*
 * Binds the content of an issued NFS-e: number, verification code, issue date, replaced-note
 * number, free text, computed values, credit amount, provider data, generating body and
 * declaration. With field access, JAXB reads and writes the protected fields directly, in
 * propOrder sequence, and maps id to the Id attribute. Every field is an object type, so a field
 * left null is skipped on output and stays null when its element is absent on input. TcNfse holds
 * one instance as InfNfse.
 */
package com.ats.nfse.binding.abrasf2_02;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Informações da NFS-e.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcInfNfse", propOrder = {"numero", "codigoVerificacao", "dataEmissao", "nfseSubstituida", "outrasInformacoes", "valoresNfse", "valorCredito", "prestadorServico", "orgaoGerador", "declaracaoPrestacaoServico"})
public class TcInfNfse {

    // BigInteger, so note numbers are not bounded by the range of long; the NfseSubstituida number
    // below uses the same type.
    @XmlElement(name = "Numero")
    protected BigInteger numero;
    @XmlElement(name = "CodigoVerificacao")
    protected String codigoVerificacao;
    @XmlElement(name = "DataEmissao")
    protected XMLGregorianCalendar dataEmissao;
    // Holds the NfseSubstituida number and stays null when the element is absent, so callers must
    // check for null before use.
    @XmlElement(name = "NfseSubstituida")
    protected BigInteger nfseSubstituida;
    @XmlElement(name = "OutrasInformacoes")
    protected String outrasInformacoes;
    @XmlElement(name = "ValoresNfse")
    protected TcValoresNfse valoresNfse;
    // BigDecimal keeps the decimal value exactly, avoiding the rounding a double would add to
    // monetary amounts.
    @XmlElement(name = "ValorCredito")
    protected BigDecimal valorCredito;
    @XmlElement(name = "PrestadorServico")
    protected TcDadosPrestador prestadorServico;
    @XmlElement(name = "OrgaoGerador")
    protected TcIdentificacaoOrgaoGerador orgaoGerador;
    // Typed as the TcDeclaracaoPrestacaoServico wrapper rather than
    // TcInfDeclaracaoPrestacaoServico, and placed last in propOrder.
    @XmlElement(name = "DeclaracaoPrestacaoServico")
    protected TcDeclaracaoPrestacaoServico declaracaoPrestacaoServico;
    // Serialized as the Id attribute of this element. It is outside propOrder because attributes
    // carry no element order.
    @XmlAttribute(name = "Id")
    protected String id;

    public BigInteger getNumero() {
        return numero;
    }

    public void setNumero(BigInteger value) {
        this.numero = value;
    }

    public String getCodigoVerificacao() {
        return codigoVerificacao;
    }

    public void setCodigoVerificacao(String value) {
        this.codigoVerificacao = value;
    }

    public XMLGregorianCalendar getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(XMLGregorianCalendar value) {
        this.dataEmissao = value;
    }

    public BigInteger getNfseSubstituida() {
        return nfseSubstituida;
    }

    public void setNfseSubstituida(BigInteger value) {
        this.nfseSubstituida = value;
    }

    public String getOutrasInformacoes() {
        return outrasInformacoes;
    }

    public void setOutrasInformacoes(String value) {
        this.outrasInformacoes = value;
    }

    public TcValoresNfse getValoresNfse() {
        return valoresNfse;
    }

    public void setValoresNfse(TcValoresNfse value) {
        this.valoresNfse = value;
    }

    public BigDecimal getValorCredito() {
        return valorCredito;
    }

    public void setValorCredito(BigDecimal value) {
        this.valorCredito = value;
    }

    public TcDadosPrestador getPrestadorServico() {
        return prestadorServico;
    }

    public void setPrestadorServico(TcDadosPrestador value) {
        this.prestadorServico = value;
    }

    public TcIdentificacaoOrgaoGerador getOrgaoGerador() {
        return orgaoGerador;
    }

    public void setOrgaoGerador(TcIdentificacaoOrgaoGerador value) {
        this.orgaoGerador = value;
    }

    public TcDeclaracaoPrestacaoServico getDeclaracaoPrestacaoServico() {
        return declaracaoPrestacaoServico;
    }

    public void setDeclaracaoPrestacaoServico(TcDeclaracaoPrestacaoServico value) {
        this.declaracaoPrestacaoServico = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
