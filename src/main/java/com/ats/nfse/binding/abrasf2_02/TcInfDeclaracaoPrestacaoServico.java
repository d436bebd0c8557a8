/*
 * Binds the body of a service-provision declaration. It gathers the RPS data, the competence
 * period, the service, provider, taker and intermediary blocks, three tax-regime codes and an
 * extra block from the custom package. JAXB writes these as child elements in propOrder sequence
 * and writes id as the Id attribute of the element itself. The setters store references only, so
 * nested objects stay shared with whoever passed them in.
 */
package com.ats.nfse.binding.abrasf2_02;

import com.ats.nfse.binding.abrasf2_02.custom.AdicionalInfRps;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Informações da declaração de prestação de serviço.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcInfDeclaracaoPrestacaoServico", propOrder = {"rps", "competencia", "servico", "prestador", "tomador", "intermediario", "regimeEspecialTributacao", "optanteSimplesNacional", "incentivoFiscal", "adicional"})
public class TcInfDeclaracaoPrestacaoServico {

    @XmlElement(name = "Rps")
    protected TcInfRps rps;
    // XMLGregorianCalendar builds its lexical form from whichever fields are defined. A calendar
    // with undefined time fields yields a date-only value, while one with a time and zone yields a
    // full timestamp.
    @XmlElement(name = "Competencia")
    protected XMLGregorianCalendar competencia;
    @XmlElement(name = "Servico")
    protected TcDadosServico servico;
    @XmlElement(name = "Prestador")
    protected TcIdentificacaoPrestador prestador;
    @XmlElement(name = "Tomador")
    protected TcDadosTomador tomador;
    @XmlElement(name = "Intermediario")
    protected TcIdentificacaoIntermediario intermediario;
    // Boxed Byte, so the special regime element can be left out by keeping this null. The two
    // codes below are primitive bytes and are always written, as 0 if never set.
    @XmlElement(name = "RegimeEspecialTributacao")
    protected Byte regimeEspecialTributacao;
    @XmlElement(name = "OptanteSimplesNacional")
    protected byte optanteSimplesNacional;
    @XmlElement(name = "IncentivoFiscal")
    protected byte incentivoFiscal;
    // Extension element from the custom package. It comes last in propOrder, after
    // IncentivoFiscal, and is omitted while null.
    @XmlElement(name = "Adicional")
    protected AdicionalInfRps adicional;
    // Mapped to an XML attribute rather than a child element, so it is not listed in propOrder;
    // the attribute name is Id with a capital I.
    @XmlAttribute(name = "Id")
    protected String id;

    public TcInfRps getRps() {
        return rps;
    }

    public void setRps(TcInfRps value) {
        this.rps = value;
    }

    public XMLGregorianCalendar getCompetencia() {
        return competencia;
    }

    public void setCompetencia(XMLGregorianCalendar value) {
        this.competencia = value;
    }

    public TcDadosServico getServico() {
        return servico;
    }

    public void setServico(TcDadosServico value) {
        this.servico = value;
    }

    public TcIdentificacaoPrestador getPrestador() {
        return prestador;
    }

    public void setPrestador(TcIdentificacaoPrestador value) {
        this.prestador = value;
    }

    public TcDadosTomador getTomador() {
        return tomador;
    }

    public void setTomador(TcDadosTomador value) {
        this.tomador = value;
    }

    public TcIdentificacaoIntermediario getIntermediario() {
        return intermediario;
    }

    public void setIntermediario(TcIdentificacaoIntermediario value) {
        this.intermediario = value;
    }

    public Byte getRegimeEspecialTributacao() {
        return regimeEspecialTributacao;
    }

    public void setRegimeEspecialTributacao(Byte value) {
        this.regimeEspecialTributacao = value;
    }

    public byte getOptanteSimplesNacional() {
        return optanteSimplesNacional;
    }

    public void setOptanteSimplesNacional(byte value) {
        this.optanteSimplesNacional = value;
    }

    public byte getIncentivoFiscal() {
        return incentivoFiscal;
    }

    public void setIncentivoFiscal(byte value) {
        this.incentivoFiscal = value;
    }

    public AdicionalInfRps getAdicional() {
        return adicional;
    }

    public void setAdicional(AdicionalInfRps value) {
        this.adicional = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
