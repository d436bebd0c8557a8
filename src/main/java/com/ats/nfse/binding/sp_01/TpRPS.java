/*
 * Binds a São Paulo RPS for XML. It covers signature bytes, RPS key and type, issue date, status
 * and taxation codes, amounts and taxes, service code and rate, and the withheld-ISS flag. It also
 * holds customer identity and address, the description, tax-burden value, percentage and source,
 * and the service municipality. Status and taxation reuse TpStatusNFe and TpTributacaoNFe, so
 * their XML values match the invoice's. Elements follow propOrder; codigoServico and iSSRetido are
 * always written, and other null fields are omitted.
 */
package com.ats.nfse.binding.sp_01;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * RPS da NFS-e de São Paulo.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tpRPS", propOrder = {"assinatura", "chaveRPS", "tipoRPS", "dataEmissao", "statusRPS", "tributacaoRPS", "valorServicos", "valorDeducoes", "valorPIS", "valorCOFINS", "valorINSS", "valorIR", "valorCSLL", "codigoServico", "aliquotaServicos", "iSSRetido", "cPFCNPJTomador", "inscricaoMunicipalTomador", "inscricaoEstadualTomador", "razaoSocialTomador", "enderecoTomador", "emailTomador", "discriminacao", "valorCargaTributaria", "percentualCargaTributaria", "fonteCargaTributaria", "municipioPrestacao"})
public class TpRPS {

    // Raw signature bytes, written as base64 text; this class does not compute them.
    @XmlElement(name = "Assinatura")
    protected byte[] assinatura;
    @XmlElement(name = "ChaveRPS")
    protected TpChaveRPS chaveRPS;
    @XmlElement(name = "TipoRPS")
    protected TpTipoRPS tipoRPS;
    @XmlElement(name = "DataEmissao")
    protected XMLGregorianCalendar dataEmissao;
    // Typed as TpStatusNFe, so it takes the same constant names as the invoice status.
    @XmlElement(name = "StatusRPS")
    protected TpStatusNFe statusRPS;
    // Typed as TpTributacaoNFe; each constant is written by its own name.
    @XmlElement(name = "TributacaoRPS")
    protected TpTributacaoNFe tributacaoRPS;
    @XmlElement(name = "ValorServicos")
    protected BigDecimal valorServicos;
    @XmlElement(name = "ValorDeducoes")
    protected BigDecimal valorDeducoes;
    @XmlElement(name = "ValorPIS")
    protected BigDecimal valorPIS;
    @XmlElement(name = "ValorCOFINS")
    protected BigDecimal valorCOFINS;
    @XmlElement(name = "ValorINSS")
    protected BigDecimal valorINSS;
    @XmlElement(name = "ValorIR")
    protected BigDecimal valorIR;
    @XmlElement(name = "ValorCSLL")
    protected BigDecimal valorCSLL;
    // Primitive int: always written, as 0 when never set or when missing on read.
    @XmlElement(name = "CodigoServico")
    protected int codigoServico;
    @XmlElement(name = "AliquotaServicos")
    protected BigDecimal aliquotaServicos;
    // Primitive boolean: written as true or false, and false by default.
    @XmlElement(name = "ISSRetido")
    protected boolean iSSRetido;
    @XmlElement(name = "CPFCNPJTomador")
    protected TpCPFCNPJ cPFCNPJTomador;
    // Numeric, so leading zeros are not kept: 00123 is read as 123 and written back as 123.
    @XmlElement(name = "InscricaoMunicipalTomador")
    protected Long inscricaoMunicipalTomador;
    @XmlElement(name = "InscricaoEstadualTomador")
    protected Long inscricaoEstadualTomador;
    @XmlElement(name = "RazaoSocialTomador")
    protected String razaoSocialTomador;
    @XmlElement(name = "EnderecoTomador")
    protected TpEndereco enderecoTomador;
    @XmlElement(name = "EmailTomador")
    protected String emailTomador;
    @XmlElement(name = "Discriminacao")
    protected String discriminacao;
    // The tax-burden value and percentage are separate fields. Nothing here derives one from the
    // other or from the service amount.
    @XmlElement(name = "ValorCargaTributaria")
    protected BigDecimal valorCargaTributaria;
    @XmlElement(name = "PercentualCargaTributaria")
    protected BigDecimal percentualCargaTributaria;
    // Free text. It may be null, in which case the element is omitted.
    @XmlElement(name = "FonteCargaTributaria")
    protected String fonteCargaTributaria;
    // Nullable Long; the element is written only when it is set.
    @XmlElement(name = "MunicipioPrestacao")
    protected Long municipioPrestacao;

    // Returns the array held in the field, not a copy, so changing its bytes changes this RPS.
    public byte[] getAssinatura() {
        return assinatura;
    }

    public void setAssinatura(byte[] value) {
        this.assinatura = value;
    }

    public TpChaveRPS getChaveRPS() {
        return chaveRPS;
    }

    public void setChaveRPS(TpChaveRPS value) {
        this.chaveRPS = value;
    }

    public TpTipoRPS getTipoRPS() {
        return tipoRPS;
    }

    public void setTipoRPS(TpTipoRPS value) {
        this.tipoRPS = value;
    }

    // Returns the mutable calendar held in the field, so edits made through it change this RPS.
    public XMLGregorianCalendar getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(XMLGregorianCalendar value) {
        this.dataEmissao = value;
    }

    public TpStatusNFe getStatusRPS() {
        return statusRPS;
    }

    public void setStatusRPS(TpStatusNFe value) {
        this.statusRPS = value;
    }

    public TpTributacaoNFe getTributacaoRPS() {
        return tributacaoRPS;
    }

    public void setTributacaoRPS(TpTributacaoNFe value) {
        this.tributacaoRPS = value;
    }

    public BigDecimal getValorServicos() {
        return valorServicos;
    }

    public void setValorServicos(BigDecimal value) {
        this.valorServicos = value;
    }

    public BigDecimal getValorDeducoes() {
        return valorDeducoes;
    }

    public void setValorDeducoes(BigDecimal value) {
        this.valorDeducoes = value;
    }

    public BigDecimal getValorPIS() {
        return valorPIS;
    }

    public void setValorPIS(BigDecimal value) {
        this.valorPIS = value;
    }

    public BigDecimal getValorCOFINS() {
        return valorCOFINS;
    }

    public void setValorCOFINS(BigDecimal value) {
        this.valorCOFINS = value;
    }

    public BigDecimal getValorINSS() {
        return valorINSS;
    }

    public void setValorINSS(BigDecimal value) {
        this.valorINSS = value;
    }

    public BigDecimal getValorIR() {
        return valorIR;
    }

    public void setValorIR(BigDecimal value) {
        this.valorIR = value;
    }

    public BigDecimal getValorCSLL() {
        return valorCSLL;
    }

    public void setValorCSLL(BigDecimal value) {
        this.valorCSLL = value;
    }

    // Returns 0 both for an explicit 0 and for a code that was never set.
    public int getCodigoServico() {
        return codigoServico;
    }

    public void setCodigoServico(int value) {
        this.codigoServico = value;
    }

    public BigDecimal getAliquotaServicos() {
        return aliquotaServicos;
    }

    public void setAliquotaServicos(BigDecimal value) {
        this.aliquotaServicos = value;
    }

    // Returns false both when the flag was false and when it was missing.
    public boolean isISSRetido() {
        return iSSRetido;
    }

    public void setISSRetido(boolean value) {
        this.iSSRetido = value;
    }

    public TpCPFCNPJ getCPFCNPJTomador() {
        return cPFCNPJTomador;
    }

    public void setCPFCNPJTomador(TpCPFCNPJ value) {
        this.cPFCNPJTomador = value;
    }

    public Long getInscricaoMunicipalTomador() {
        return inscricaoMunicipalTomador;
    }

    public void setInscricaoMunicipalTomador(Long value) {
        this.inscricaoMunicipalTomador = value;
    }

    public Long getInscricaoEstadualTomador() {
        return inscricaoEstadualTomador;
    }

    public void setInscricaoEstadualTomador(Long value) {
        this.inscricaoEstadualTomador = value;
    }

    public String getRazaoSocialTomador() {
        return razaoSocialTomador;
    }

    public void setRazaoSocialTomador(String value) {
        this.razaoSocialTomador = value;
    }

    public TpEndereco getEnderecoTomador() {
        return enderecoTomador;
    }

    public void setEnderecoTomador(TpEndereco value) {
        this.enderecoTomador = value;
    }

    public String getEmailTomador() {
        return emailTomador;
    }

    public void setEmailTomador(String value) {
        this.emailTomador = value;
    }

    public String getDiscriminacao() {
        return discriminacao;
    }

    public void setDiscriminacao(String value) {
        this.discriminacao = value;
    }

    public BigDecimal getValorCargaTributaria() {
        return valorCargaTributaria;
    }

    public void setValorCargaTributaria(BigDecimal value) {
        this.valorCargaTributaria = value;
    }

    // Returns the percentage exactly as stored; no scaling is applied.
    public BigDecimal getPercentualCargaTributaria() {
        return percentualCargaTributaria;
    }

    public void setPercentualCargaTributaria(BigDecimal value) {
        this.percentualCargaTributaria = value;
    }

    public String getFonteCargaTributaria() {
        return fonteCargaTributaria;
    }

    public void setFonteCargaTributaria(String value) {
        this.fonteCargaTributaria = value;
    }

    // Returns null when no municipality was set or parsed.
    public Long getMunicipioPrestacao() {
        return municipioPrestacao;
    }

    // Passing null drops the MunicipioPrestacao element from the output.
    public void setMunicipioPrestacao(Long value) {
        this.municipioPrestacao = value;
    }
}
