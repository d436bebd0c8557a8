/*
 * Serializable description of one table column: which attribute it shows, the path that reaches
 * it, whether it is shown, totalled or selectable, and display details such as width, precision,
 * mask and alignment. Instances are plain holders filled by constructors or setters, and the only
 * behaviour is the natural ordering by id with the path as fallback.
 */
package com.ats.framework.tabela.map;

import com.ats.framework.util.enumeration.AlinhamentoHorizontal;

import java.io.Serializable;

/**
 * Pojo para mapeamento de atributos com tabelas
 * 
 *
 */
public class AtsTabelaMap implements Serializable, Comparable<AtsTabelaMap> {
  
  /**
   * Tipo do agrupamento
   * 
   *
   */
  public static enum TipoAgrupamento {
    /**
     * Pojo a nivel de linha
     */
    NENHUM,
    /**
     * Soma a nivel de tabela
     */
    SOMA,
    /**
     * Media a nivel de tabela
     */
    MEDIA;
  };

  private static final long serialVersionUID = 5450773905140337723L;
  private Long id;
  private String atributoExibicao;
  private Boolean totalizar;
  /**
   * The flags are Boolean wrappers and may be null; AbstractAtsTabelaMapper.getColunasMostrar
   * unboxes mostrar and turns the resulting NullPointerException into a ConfigurationException.
   */
  private Boolean mostrar;
  private Boolean comprimir;
  private String descendencia; // Caminho ate a classe ou o atributo
  private String hint;
  private Integer precisao;
  private String link;
  private Boolean selecionavel;
  private Boolean colunaPadrao;
  private Integer largura;
  private AlinhamentoHorizontal alinhamento;
  private String mascara;
  /**
   * Kind of total for the column, one of NENHUM, SOMA or MEDIA; no constructor sets it, so it
   * stays null until setTipoTotal is called.
   */
  private AtsTabelaMap.TipoAgrupamento tipoTotal;

  public AtsTabelaMap() {

  }

  /**
   * Sets only the values given; id, comprimir, colunaPadrao, mascara and tipoTotal stay null, and
   * a null id makes compareTo sort this column first.
   */
  public AtsTabelaMap(String atributoExibicao, Boolean totalizar, Boolean mostrar, String descendencia, String hint, Integer precisao, String link, Boolean selecionavel, Integer largura, AlinhamentoHorizontal alinhamento) {
    this.atributoExibicao = atributoExibicao;
    this.totalizar = totalizar;
    this.mostrar = mostrar;
    this.descendencia = descendencia;
    this.hint = hint;
    this.precisao = precisao;
    this.link = link;
    this.selecionavel = selecionavel;
    this.largura = largura;
    this.alinhamento = alinhamento;
  }

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getAtributoExibicao() {
    return atributoExibicao;
  }

  public void setAtributoExibicao(String atributoExibicao) {
    this.atributoExibicao = atributoExibicao;
  }

  public String getDescendencia() {
    return descendencia;
  }

  public void setDescendencia(String descendencia) {
    this.descendencia = descendencia;
  }

  public String getHint() {
    return hint;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public Boolean getMostrar() {
    return mostrar;
  }

  public void setMostrar(Boolean mostrar) {
    this.mostrar = mostrar;
  }

  public Integer getPrecisao() {
    return precisao;
  }

  public void setPrecisao(Integer precisao) {
    this.precisao = precisao;
  }

  public Boolean getSelecionavel() {
    return selecionavel;
  }

  public void setSelecionavel(Boolean selecionavel) {
    this.selecionavel = selecionavel;
  }

  public Boolean getTotalizar() {
    return this.totalizar;
  }

  public void setTotalizar(Boolean totalizar) {
    this.totalizar = totalizar;
  }

  public Integer getLargura() {
    return largura;
  }

  public void setLargura(Integer largura) {
    this.largura = largura;
  }

  public AlinhamentoHorizontal getAlinhamento() {
    return this.alinhamento;
  }

  public void setAlinhamento(AlinhamentoHorizontal alinhamento) {
    this.alinhamento = alinhamento;
  }

  public Boolean getComprimir() {
    return this.comprimir;
  }

  public void setComprimir(Boolean comprimir) {
    this.comprimir = comprimir;
  }

  public String getMascara() {
    return this.mascara;
  }

  public void setMascara(String mascara) {
    this.mascara = mascara;
  }

  public Boolean getColunaPadrao() {
    return this.colunaPadrao;
  }

  public void setColunaPadrao(Boolean colunaPadrao) {
    this.colunaPadrao = colunaPadrao;
  }

  public AtsTabelaMap.TipoAgrupamento getTipoTotal() {
    return this.tipoTotal;
  }

  public void setTipoTotal(AtsTabelaMap.TipoAgrupamento tipoTotal) {
    this.tipoTotal = tipoTotal;
  }

  /**
   * Orders null ids before any non-null id, then by numeric id, and only when both ids are null or
   * equal does it compare descendencia as text. For example, null against 5 gives -1, 3 against 7
   * is negative, and two null ids with paths a.b and a.c put a.b first. When the ids tie, both
   * descendencia values must be non-null, or the string comparison throws NullPointerException.
   */
  @SuppressWarnings("boxing")
  @Override
  public int compareTo(AtsTabelaMap o) {
    if (this.getId() == null && o.getId() != null) {
      return -1;
    }
    if (this.getId() != null && o.getId() == null) {
      return 1;
    }
    // The equals test lets equal ids fall through to the path comparison instead of returning 0.
    if (this.getId() != null && o.getId() != null && !this.getId().equals(o.getId())) {
      return this.getId().compareTo(o.getId());
    }
    return this.getDescendencia().compareTo(o.getDescendencia());
  }

}
