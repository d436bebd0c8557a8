/*
 * JAXB binding for tcDadosServico, the service section of a declaration: values, ISS retention
 * fields, service and activity codes, description, location codes and an optional process number,
 * written in the long propOrder sequence. Primitive fields are always written, while wrapper
 * fields are left out when null, so choosing byte or Byte, int or Integer decides what appears in
 * the XML.
 */
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Dados do serviço prestado.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcDadosServico", propOrder = {"valores", "issRetido", "responsavelRetencao", "itemListaServico", "codigoCnae", "codigoTributacaoMunicipio", "discriminacao", "codigoMunicipio", "codigoPais", "exigibilidadeISS", "municipioIncidencia", "numeroProcesso"})
public class TcDadosServico {

    @XmlElement(name = "Valores")
    protected TcValoresDeclaracaoServico valores;
    // Because this is a primitive byte, it is always marshalled and reads as 0 when the element
    // was absent on input.
    @XmlElement(name = "IssRetido")
    protected byte issRetido;
    // As a wrapper Byte, a null value omits the element, unlike issRetido.
    @XmlElement(name = "ResponsavelRetencao")
    protected Byte responsavelRetencao;
    // The service list item is kept as text, so a value like 01.01 keeps its dot and zeros.
    @XmlElement(name = "ItemListaServico")
    protected String itemListaServico;
    // Integer lets the value be null and skipped, but as a number it loses leading zeros, so 0123
    // reads back as 123.
    @XmlElement(name = "CodigoCnae")
    protected Integer codigoCnae;
    @XmlElement(name = "CodigoTributacaoMunicipio")
    protected String codigoTributacaoMunicipio;
    @XmlElement(name = "Discriminacao")
    protected String discriminacao;
    // Because this is an int, it is always written, and a missing setter call sends 0.
    @XmlElement(name = "CodigoMunicipio")
    protected int codigoMunicipio;
    // The country code is kept as text, unlike codigoMunicipio.
    @XmlElement(name = "CodigoPais")
    protected String codigoPais;
    // Like issRetido, this is primitive, so it is always written and defaults to 0.
    @XmlElement(name = "ExigibilidadeISS")
    protected byte exigibilidadeISS;
    // As an Integer, a null value leaves MunicipioIncidencia out, while codigoMunicipio always
    // appears.
    @XmlElement(name = "MunicipioIncidencia")
    protected Integer municipioIncidencia;
    @XmlElement(name = "NumeroProcesso")
    protected String numeroProcesso;

    public TcValoresDeclaracaoServico getValores() {
        return valores;
    }

    public void setValores(TcValoresDeclaracaoServico value) {
        this.valores = value;
    }

    public byte getIssRetido() {
        return issRetido;
    }

    public void setIssRetido(byte value) {
        this.issRetido = value;
    }

    public Byte getResponsavelRetencao() {
        return responsavelRetencao;
    }

    public void setResponsavelRetencao(Byte value) {
        this.responsavelRetencao = value;
    }

    public String getItemListaServico() {
        return itemListaServico;
    }

    public void setItemListaServico(String value) {
        this.itemListaServico = value;
    }

    public Integer getCodigoCnae() {
        return codigoCnae;
    }

    public void setCodigoCnae(Integer value) {
        this.codigoCnae = value;
    }

    public String getCodigoTributacaoMunicipio() {
        return codigoTributacaoMunicipio;
    }

    public void setCodigoTributacaoMunicipio(String value) {
        this.codigoTributacaoMunicipio = value;
    }

    public String getDiscriminacao() {
        return discriminacao;
    }

    public void setDiscriminacao(String value) {
        this.discriminacao = value;
    }

    public int getCodigoMunicipio() {
        return codigoMunicipio;
    }

    public void setCodigoMunicipio(int value) {
        this.codigoMunicipio = value;
    }

    public String getCodigoPais() {
        return codigoPais;
    }

    public void setCodigoPais(String value) {
        this.codigoPais = value;
    }

    public byte getExigibilidadeISS() {
        return exigibilidadeISS;
    }

    public void setExigibilidadeISS(byte value) {
        this.exigibilidadeISS = value;
    }

    public Integer getMunicipioIncidencia() {
        return municipioIncidencia;
    }

    public void setMunicipioIncidencia(Integer value) {
        this.municipioIncidencia = value;
    }

    public String getNumeroProcesso() {
        return numeroProcesso;
    }

    public void setNumeroProcesso(String value) {
        this.numeroProcesso = value;
    }
}
