/*
 * Records one return received for an RPS. It keeps the raw content with the CNPJ, number, series
 * and key needed to match the return to a fiscal document. The arrival and processing times are
 * held apart, and status, tipo and mensagem record the outcome. nota links the row to the
 * DocumentoFiscal it concerns.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.documentofiscal.model.pojo.enumeration.StatusRetornoNeoGrid;
import com.ats.documentofiscal.model.pojo.enumeration.TipoRetornoNeoGrid;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Classe responsável pelos retornos do neogrid.
 */
@Entity
public class RetornoNeoGrid extends PersistentImpl {

  /**
   * Serial id gerado
   */
  private static final long serialVersionUID = 1930064348291891078L;

  private String cnpj; // CNPJ
  private String numeroRps; // Número do RPS
  private String serieRps; // Série do RPS
  private String chaveRps; // Chave do RPS
  private AmbienteNFe ambiente; // Ambiente de emissão
  private String conteudo; // Conteúdo do retorno
  private Date dataHoraRetorno; // Data do retorno
  private Date dataProcessamento; // Data de processamento do retorno
  private DocumentoFiscal nota; // Nota fiscal associada
  private StatusRetornoNeoGrid status; // Status do retorno
  private TipoRetornoNeoGrid tipo; // Tipo do retorno
  private String mensagem; // Mensagem de processamento

  /**
   * Length 14 caps the stored CNPJ at 14 characters, and the column accepts null.
   */
  @Column(length = 14, nullable = true)
  public String getCnpj() {
    return cnpj;
  }

  public void setCnpj(final String cnpj) {
    this.cnpj = cnpj;
  }

  @Column(length = 15)
  public String getNumeroRps() {
    return numeroRps;
  }

  public void setNumeroRps(final String numeroRps) {
    this.numeroRps = numeroRps;
  }

  @Column(length = 5)
  public String getSerieRps() {
    return serieRps;
  }

  public void setSerieRps(final String serieRps) {
    this.serieRps = serieRps;
  }

  @Column(length = 44)
  public String getChaveRps() {
    return chaveRps;
  }

  public void setChaveRps(final String chaveRps) {
    this.chaveRps = chaveRps;
  }

  /**
   * The value is stored by constant name, not ordinal, so renaming an AmbienteNFe constant stops
   * existing rows from loading while reordering is harmless. Each name must fit in 12 characters.
   */
  @Enumerated(EnumType.STRING)
  @Column(length = 12)
  public AmbienteNFe getAmbiente() {
    return ambiente;
  }

  public void setAmbiente(final AmbienteNFe ambiente) {
    this.ambiente = ambiente;
  }

  @Lob
  public String getConteudo() {
    return conteudo;
  }

  public void setConteudo(final String conteudo) {
    this.conteudo = conteudo;
  }

  @Temporal(TemporalType.TIMESTAMP)
  public Date getDataHoraRetorno() {
    return dataHoraRetorno;
  }

  public void setDataHoraRetorno(final Date dataHoraRetorno) {
    this.dataHoraRetorno = dataHoraRetorno;
  }

  @Temporal(TemporalType.TIMESTAMP)
  public Date getDataProcessamento() {
    return dataProcessamento;
  }

  public void setDataProcessamento(final Date dataProcessamento) {
    this.dataProcessamento = dataProcessamento;
  }

  /**
   * The DocumentoFiscal is loaded lazily on first access, which needs an open persistence context.
   * With no join column named, JPA derives the foreign key column name from the property.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  public DocumentoFiscal getNota() {
    return nota;
  }

  public void setNota(final DocumentoFiscal nota) {
    this.nota = nota;
  }

  /**
   * Stored by name like ambiente, with room for 24 characters, while tipo below allows 12.
   */
  @Enumerated(EnumType.STRING)
  @Column(length = 24)
  public StatusRetornoNeoGrid getStatus() {
    return status;
  }

  public void setStatus(final StatusRetornoNeoGrid status) {
    this.status = status;
  }

  @Enumerated(EnumType.STRING)
  @Column(length = 12)
  public TipoRetornoNeoGrid getTipo() {
    return tipo;
  }

  public void setTipo(final TipoRetornoNeoGrid tipo) {
    this.tipo = tipo;
  }

  @Column(length = 250)
  public String getMensagem() {
    return mensagem;
  }

  public void setMensagem(final String mensagem) {
    this.mensagem = mensagem;
  }
}
