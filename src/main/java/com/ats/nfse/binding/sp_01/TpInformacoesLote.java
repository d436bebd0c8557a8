/*
 * Holds the summary for a batch of notes: batch number, provider registration, sender's CPF/CNPJ,
 * send time, number of notes processed, processing time, and the service and deduction totals.
 * Elements are written in the propOrder sequence. Wrapper and object fields are omitted when null,
 * while the three primitive long fields are always present.
 */
package com.ats.nfse.binding.sp_01;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Informações do lote.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tpInformacoesLote", propOrder = {"numeroLote", "inscricaoPrestador", "cPFCNPJRemetente", "dataEnvioLote", "qtdNotasProcessadas", "tempoProcessamento", "valorTotalServicos", "valorTotalDeducoes"})
public class TpInformacoesLote {

    // Boxed Long, so it may be null and is then left out of the XML, unlike the primitive long
    // fields.
    @XmlElement(name = "NumeroLote")
    protected Long numeroLote;
    // Primitive long: always written, as 0 when never set, and left at 0 when the element is
    // absent in parsed XML.
    @XmlElement(name = "InscricaoPrestador")
    protected long inscricaoPrestador;
    @XmlElement(name = "CPFCNPJRemetente")
    protected TpCPFCNPJ cPFCNPJRemetente;
    // Written in XML date-time form, using whatever fields and time zone are set on the calendar
    // object.
    @XmlElement(name = "DataEnvioLote")
    protected XMLGregorianCalendar dataEnvioLote;
    @XmlElement(name = "QtdNotasProcessadas")
    protected long qtdNotasProcessadas;
    @XmlElement(name = "TempoProcessamento")
    protected long tempoProcessamento;
    // No rounding or scale is applied here. The value is written exactly as the BigDecimal holds
    // it.
    @XmlElement(name = "ValorTotalServicos")
    protected BigDecimal valorTotalServicos;
    @XmlElement(name = "ValorTotalDeducoes")
    protected BigDecimal valorTotalDeducoes;

    public Long getNumeroLote() {
        return numeroLote;
    }

    public void setNumeroLote(Long value) {
        this.numeroLote = value;
    }

    public long getInscricaoPrestador() {
        return inscricaoPrestador;
    }

    public void setInscricaoPrestador(long value) {
        this.inscricaoPrestador = value;
    }

    public TpCPFCNPJ getCPFCNPJRemetente() {
        return cPFCNPJRemetente;
    }

    public void setCPFCNPJRemetente(TpCPFCNPJ value) {
        this.cPFCNPJRemetente = value;
    }

    public XMLGregorianCalendar getDataEnvioLote() {
        return dataEnvioLote;
    }

    public void setDataEnvioLote(XMLGregorianCalendar value) {
        this.dataEnvioLote = value;
    }

    public long getQtdNotasProcessadas() {
        return qtdNotasProcessadas;
    }

    public void setQtdNotasProcessadas(long value) {
        this.qtdNotasProcessadas = value;
    }

    // Returns the number as read from the XML; this class does not define its unit.
    public long getTempoProcessamento() {
        return tempoProcessamento;
    }

    public void setTempoProcessamento(long value) {
        this.tempoProcessamento = value;
    }

    public BigDecimal getValorTotalServicos() {
        return valorTotalServicos;
    }

    public void setValorTotalServicos(BigDecimal value) {
        this.valorTotalServicos = value;
    }

    public BigDecimal getValorTotalDeducoes() {
        return valorTotalDeducoes;
    }

    public void setValorTotalDeducoes(BigDecimal value) {
        this.valorTotalDeducoes = value;
    }
}
