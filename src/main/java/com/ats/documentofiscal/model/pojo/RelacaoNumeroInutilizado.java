package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Records one request to void the range of fiscal document numbers from nNFIni to nNFFin, and the
 * status returned for it. Columns take their names from the properties, so renaming a getter
 * renames its column.
 */
@Entity
public class RelacaoNumeroInutilizado extends PersistentImpl {

  // Ano da inutilização do número;
  private int ano;

  // CNPJ do emitente;
  private String CNPJ;

  // Modelo do documento fiscal;
  private String mod;

  // Série do documento fiscal;
  private int serie;

  // Número do documento fiscal inicial;
  private int nNFIni;

  // Número do documento fiscal final;
  private int nNFFin;

  // Motivo do pedido de inutilização;
  private String motivo;

  // Código do status;
  private int cStat;

  // Motivo do status;
  private String xMotivo;

  // Data do pedido de inutilização;
  private Date data;

  // Protocolo;
  private String protocolo;

  // Momento da consulta
  private String dataConsulta;

  /**
   * ano, serie, nNFIni, nNFFin and cStat are primitive int. An unset value reads as 0, and a null
   * in the database cannot be loaded into them.
   */
  public int getAno() {
    return ano;
  }

  public void setAno(int ano) {
    this.ano = ano;
  }

  @Column(length = 14)
  public String getCNPJ() {
    return CNPJ;
  }

  public void setCNPJ(String cNPJ) {
    CNPJ = cNPJ;
  }

  @Column(length = 2)
  public String getMod() {
    return mod;
  }

  public void setMod(String mod) {
    this.mod = mod;
  }

  public int getSerie() {
    return serie;
  }

  public void setSerie(int serie) {
    this.serie = serie;
  }

  @Column(length = 9)
  public int getnNFIni() {
    return nNFIni;
  }

  public void setnNFIni(int nNFIni) {
    this.nNFIni = nNFIni;
  }

  @Column(length = 9)
  public int getnNFFin() {
    return nNFFin;
  }

  public void setnNFFin(int nNFFin) {
    this.nNFFin = nNFFin;
  }

  @Column(length = 255)
  public String getMotivo() {
    return motivo;
  }

  public void setMotivo(String motivo) {
    this.motivo = motivo;
  }

  public int getcStat() {
    return cStat;
  }

  public void setcStat(int cStat) {
    this.cStat = cStat;
  }

  @Column(length = 255)
  public String getxMotivo() {
    return xMotivo;
  }

  public void setxMotivo(String xMotivo) {
    this.xMotivo = xMotivo;
  }

  /**
   * @return the data
   */
  @Temporal(TemporalType.TIMESTAMP)
  public Date getData() {
    return data;
  }

  /**
   * @param data the data to set
   */
  public void setData(Date data) {
    this.data = data;
  }

  @Column(length = 20)
  public String getProtocolo() {
    return protocolo;
  }

  public void setProtocolo(String protocolo) {
    this.protocolo = protocolo;
  }

  /**
   * Not persisted. It lives only on the loaded instance and is lost on reload.
   */
  @Transient
  public String getDataConsulta() {

    return dataConsulta;
  }

  public void setDataConsulta(String dataConsulta) {
    this.dataConsulta = dataConsulta;
  }
}
