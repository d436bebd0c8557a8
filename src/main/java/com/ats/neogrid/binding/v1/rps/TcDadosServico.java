/*
 * Maps service data to XML elements in a fixed order and mixes three field kinds. Most fields are
 * Strings, CodigoMunicipio is a BigInteger, and six fields are bound as untyped Object. JAXB
 * accesses the fields directly and skips any null field on output. Each setter stores its value as
 * given, with no checks.
 */
package com.ats.neogrid.binding.v1.rps;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The fifteen names in propOrder match the fifteen fields. This list, not the order of the
 * getters, fixes the element sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcDadosServico", propOrder = {
    "itemListaServico",
    "codigoCnae",
    "codigoTributacaoMunicipio",
    "descricao",
    "codigoMunicipio",
    "municipioPrestacaoDescricao",
    "tributacao",
    "codigoCfps",
    "tipoLancamento",
    "servicoExportacao",
    "responsavelRetencao",
    "codigoPais",
    "exigibilidadeISS",
    "municipioIncidencia",
    "numeroProcesso"
})
public class TcDadosServico {

    @XmlElement(name = "ItemListaServico")
    protected String itemListaServico;
    @XmlElement(name = "CodigoCnae")
    protected String codigoCnae;
    @XmlElement(name = "CodigoTributacaoMunicipio")
    protected String codigoTributacaoMunicipio;
    @XmlElement(name = "Descricao")
    protected String descricao;
    // Because this field is a BigInteger, the element has to hold an integer. Text such as "12a"
    // fails to convert on unmarshal, and leading zeros are dropped, so 0123 becomes 123 and is
    // written back as 123.
    @XmlElement(name = "CodigoMunicipio")
    protected BigInteger codigoMunicipio;
    @XmlElement(name = "MunicipioPrestacaoDescricao")
    protected String municipioPrestacaoDescricao;
    @XmlElement(name = "Tributacao")
    protected String tributacao;
    // Like the other Object fields here, this one is xs:anyType. Reading it back yields a DOM
    // Element, or a typed value when xsi:type is present, so callers must not assume it is a
    // String.
    @XmlElement(name = "CodigoCfps")
    protected Object codigoCfps;
    @XmlElement(name = "TipoLancamento")
    protected String tipoLancamento;
    @XmlElement(name = "ServicoExportacao")
    protected Object servicoExportacao;
    @XmlElement(name = "ResponsavelRetencao")
    protected Object responsavelRetencao;
    @XmlElement(name = "CodigoPais")
    protected Object codigoPais;
    @XmlElement(name = "ExigibilidadeISS")
    protected Object exigibilidadeISS;
    @XmlElement(name = "MunicipioIncidencia")
    protected Object municipioIncidencia;
    @XmlElement(name = "NumeroProcesso")
    protected Object numeroProcesso;


    public String getItemListaServico() {
        return itemListaServico;
    }

    public void setItemListaServico(String value) {
        this.itemListaServico = value;
    }


    public String getCodigoCnae() {
        return codigoCnae;
    }

    public void setCodigoCnae(String value) {
        this.codigoCnae = value;
    }


    public String getCodigoTributacaoMunicipio() {
        return codigoTributacaoMunicipio;
    }

    public void setCodigoTributacaoMunicipio(String value) {
        this.codigoTributacaoMunicipio = value;
    }


    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String value) {
        this.descricao = value;
    }


    // Returns null when the element was absent, so arithmetic or comparisons on the result need a
    // null check first.
    public BigInteger getCodigoMunicipio() {
        return codigoMunicipio;
    }

    public void setCodigoMunicipio(BigInteger value) {
        this.codigoMunicipio = value;
    }


    public String getMunicipioPrestacaoDescricao() {
        return municipioPrestacaoDescricao;
    }

    public void setMunicipioPrestacaoDescricao(String value) {
        this.municipioPrestacaoDescricao = value;
    }


    public String getTributacao() {
        return tributacao;
    }

    public void setTributacao(String value) {
        this.tributacao = value;
    }


    public Object getCodigoCfps() {
        return codigoCfps;
    }

    public void setCodigoCfps(Object value) {
        this.codigoCfps = value;
    }


    public String getTipoLancamento() {
        return tipoLancamento;
    }

    public void setTipoLancamento(String value) {
        this.tipoLancamento = value;
    }


    public Object getServicoExportacao() {
        return servicoExportacao;
    }

    public void setServicoExportacao(Object value) {
        this.servicoExportacao = value;
    }


    public Object getResponsavelRetencao() {
        return responsavelRetencao;
    }

    public void setResponsavelRetencao(Object value) {
        this.responsavelRetencao = value;
    }


    public Object getCodigoPais() {
        return codigoPais;
    }

    public void setCodigoPais(Object value) {
        this.codigoPais = value;
    }

    // The getter and setter pass the raw Object through, so any value type can be stored and JAXB
    // decides at marshal time how to write it.
    public Object getExigibilidadeISS() {
        return exigibilidadeISS;
    }

    public void setExigibilidadeISS(Object value) {
        this.exigibilidadeISS = value;
    }

    public Object getMunicipioIncidencia() {
        return municipioIncidencia;
    }

    public void setMunicipioIncidencia(Object value) {
        this.municipioIncidencia = value;
    }


    public Object getNumeroProcesso() {
        return numeroProcesso;
    }

    public void setNumeroProcesso(Object value) {
        this.numeroProcesso = value;
    }

}
