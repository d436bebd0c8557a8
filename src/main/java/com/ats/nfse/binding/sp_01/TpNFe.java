/*
 * Binds a São Paulo service invoice as read from or written to XML. It covers signature bytes,
 * invoice and RPS keys, issue and cancellation dates, provider and customer identity and
 * addresses, status and taxation codes, service amounts and tax values, and the description. JAXB
 * writes the elements in propOrder sequence, from Assinatura first to Discriminacao last. A field
 * added to the class must also be placed in propOrder, or the JAXB context fails to build. Null
 * object fields are omitted, while the int codigoServico and boolean iSSRetido are always written.
 */
package com.ats.nfse.binding.sp_01;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * NFS-e de São Paulo.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tpNFe", propOrder = {"assinatura", "chaveNFe", "dataEmissaoNFe", "numeroLote", "chaveRPS", "tipoRPS", "dataEmissaoRPS", "cPFCNPJPrestador", "razaoSocialPrestador", "enderecoPrestador", "emailPrestador", "statusNFe", "dataCancelamento", "tributacaoNFe", "opcaoSimples", "valorServicos", "valorDeducoes", "valorPIS", "valorCOFINS", "valorINSS", "valorIR", "valorCSLL", "codigoServico", "aliquotaServicos", "valorISS", "valorCredito", "iSSRetido", "cPFCNPJTomador", "inscricaoMunicipalTomador", "inscricaoEstadualTomador", "razaoSocialTomador", "enderecoTomador", "emailTomador", "discriminacao"})
public class TpNFe {

    // Signature bytes: JAXB writes them as base64 text and decodes them when reading. Nothing in
    // this class computes or checks them.
    @XmlElement(name = "Assinatura")
    protected byte[] assinatura;
    @XmlElement(name = "ChaveNFe")
    protected TpChaveNFe chaveNFe;
    @XmlElement(name = "DataEmissaoNFe")
    protected XMLGregorianCalendar dataEmissaoNFe;
    // Nullable Long: when null, the NumeroLote element is omitted.
    @XmlElement(name = "NumeroLote")
    protected Long numeroLote;
    @XmlElement(name = "ChaveRPS")
    protected TpChaveRPS chaveRPS;
    // Constants map to their XmlEnumValue text, so RPS_M is written as RPS-M.
    @XmlElement(name = "TipoRPS")
    protected TpTipoRPS tipoRPS;
    // Written in XML date-time form from whatever fields and time zone the calendar carries.
    @XmlElement(name = "DataEmissaoRPS")
    protected XMLGregorianCalendar dataEmissaoRPS;
    @XmlElement(name = "CPFCNPJPrestador")
    protected TpCPFCNPJ cPFCNPJPrestador;
    @XmlElement(name = "RazaoSocialPrestador")
    protected String razaoSocialPrestador;
    @XmlElement(name = "EnderecoPrestador")
    protected TpEndereco enderecoPrestador;
    @XmlElement(name = "EmailPrestador")
    protected String emailPrestador;
    // Written as the enum constant's name, since TpStatusNFe declares no other XML value.
    @XmlElement(name = "StatusNFe")
    protected TpStatusNFe statusNFe;
    // Null unless set, in which case the element is left out of the XML.
    @XmlElement(name = "DataCancelamento")
    protected XMLGregorianCalendar dataCancelamento;
    @XmlElement(name = "TributacaoNFe")
    protected TpTributacaoNFe tributacaoNFe;
    // Kept as free text; the class does not restrict its values.
    @XmlElement(name = "OpcaoSimples")
    protected String opcaoSimples;
    // Money amounts are BigDecimal, so decimal values are held exactly. Any rounding or scale must
    // be applied by the caller before marshalling.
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
    // Primitive int: always written, as 0 if never set, and left at 0 when the element is missing
    // on read.
    @XmlElement(name = "CodigoServico")
    protected int codigoServico;
    // Stored exactly as given; no conversion between a fraction and a percentage happens here.
    @XmlElement(name = "AliquotaServicos")
    protected BigDecimal aliquotaServicos;
    @XmlElement(name = "ValorISS")
    protected BigDecimal valorISS;
    @XmlElement(name = "ValorCredito")
    protected BigDecimal valorCredito;
    // Primitive boolean: written as true or false, and false when unset or absent on read.
    @XmlElement(name = "ISSRetido")
    protected boolean iSSRetido;
    @XmlElement(name = "CPFCNPJTomador")
    protected TpCPFCNPJ cPFCNPJTomador;
    // Numeric, so leading zeros in the registration are not kept: 00123 is read as 123 and written
    // back as 123.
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
    // Free text written as one element. JAXB escapes XML special characters, such as & and <, when
    // writing.
    @XmlElement(name = "Discriminacao")
    protected String discriminacao;

    // Returns the array held in the field, not a copy, so changing its bytes changes this invoice.
    public byte[] getAssinatura() {
        return assinatura;
    }

    public void setAssinatura(byte[] value) {
        this.assinatura = value;
    }

    public TpChaveNFe getChaveNFe() {
        return chaveNFe;
    }

    public void setChaveNFe(TpChaveNFe value) {
        this.chaveNFe = value;
    }

    // Returns the calendar object held in the field. XMLGregorianCalendar is mutable, so edits
    // made through it change this invoice.
    public XMLGregorianCalendar getDataEmissaoNFe() {
        return dataEmissaoNFe;
    }

    public void setDataEmissaoNFe(XMLGregorianCalendar value) {
        this.dataEmissaoNFe = value;
    }

    public Long getNumeroLote() {
        return numeroLote;
    }

    public void setNumeroLote(Long value) {
        this.numeroLote = value;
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

    public XMLGregorianCalendar getDataEmissaoRPS() {
        return dataEmissaoRPS;
    }

    public void setDataEmissaoRPS(XMLGregorianCalendar value) {
        this.dataEmissaoRPS = value;
    }

    public TpCPFCNPJ getCPFCNPJPrestador() {
        return cPFCNPJPrestador;
    }

    public void setCPFCNPJPrestador(TpCPFCNPJ value) {
        this.cPFCNPJPrestador = value;
    }

    public String getRazaoSocialPrestador() {
        return razaoSocialPrestador;
    }

    public void setRazaoSocialPrestador(String value) {
        this.razaoSocialPrestador = value;
    }

    public TpEndereco getEnderecoPrestador() {
        return enderecoPrestador;
    }

    public void setEnderecoPrestador(TpEndereco value) {
        this.enderecoPrestador = value;
    }

    public String getEmailPrestador() {
        return emailPrestador;
    }

    public void setEmailPrestador(String value) {
        this.emailPrestador = value;
    }

    public TpStatusNFe getStatusNFe() {
        return statusNFe;
    }

    public void setStatusNFe(TpStatusNFe value) {
        this.statusNFe = value;
    }

    public XMLGregorianCalendar getDataCancelamento() {
        return dataCancelamento;
    }

    public void setDataCancelamento(XMLGregorianCalendar value) {
        this.dataCancelamento = value;
    }

    public TpTributacaoNFe getTributacaoNFe() {
        return tributacaoNFe;
    }

    public void setTributacaoNFe(TpTributacaoNFe value) {
        this.tributacaoNFe = value;
    }

    public String getOpcaoSimples() {
        return opcaoSimples;
    }

    public void setOpcaoSimples(String value) {
        this.opcaoSimples = value;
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

    // Returns 0 both when the code was 0 and when it was never set; the two cases cannot be told
    // apart.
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

    public BigDecimal getValorISS() {
        return valorISS;
    }

    public void setValorISS(BigDecimal value) {
        this.valorISS = value;
    }

    public BigDecimal getValorCredito() {
        return valorCredito;
    }

    public void setValorCredito(BigDecimal value) {
        this.valorCredito = value;
    }

    // Returns false both when the flag was false and when the element was missing.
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

    // Returns null when the element was absent.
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

    // Returns the description text, or null if none was present.
    public String getDiscriminacao() {
        return discriminacao;
    }

    public void setDiscriminacao(String value) {
        this.discriminacao = value;
    }
}
