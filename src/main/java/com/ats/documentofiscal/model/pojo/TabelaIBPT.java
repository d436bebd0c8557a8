/*
 * Stores one row of an IBPT table, with the fields shown below. Hibernate Search indexes the
 * entity so rows can be found by queries on the fields marked @Field. Envers keeps a revision
 * history of every change. Every member is a plain accessor, and the mapping rules live in the
 * getter annotations.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Estado;
import com.ats.documentofiscal.model.pojo.enumeration.TipoCodigoTabelaIBPT;
import com.ats.framework.model.dao.search.impl.NumericFieldBridge;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

/**
 * Representa a classe tabela IBPT.
 */
@Indexed
@Audited
@Entity
public class TabelaIBPT extends PersistentImpl {

  /**
   * Serial id
   */
  private static final long serialVersionUID = -5309647842208747193L;
  private BigDecimal aliqEstadual; // ALÍQUOTA ESTADUAL
  private BigDecimal aliqImp; // ALÍQUOTA FEDERAL IMPORTADOS
  private BigDecimal aliqMunicipal; // ALÍQUOTA MUNICIPAL
  private BigDecimal aliqNac; // ALÍQUOTA FEDERAL NACIONAL
  private String chave; // CHAVE
  private Integer codigo; // CÓDIGO
  private Date dataImportacao; // DATA DA IMPORTAÇÃO
  private String descricao; // DESCRIÇÃO
  private Integer ex; // EX
  private String fonte; // FONTE
  private TipoCodigoTabelaIBPT tabela; // TABELA
  private Usuario usuario; // USUÁRIO
  private String versao; // VERSÃO DO CÓDIGO
  private Date vigenciaInicio; // INÍCIO DA VIGENCIA
  private Date vigenciaFim; // FIM DA VIGENCIA
  private Estado estado; // ESTADO

  /**
   * Precision 4 with scale 2 allows at most 99.99, so a rate of 100 or more does not fit; the
   * other three rate columns share this limit. NumericFieldBridge decides how the value is written
   * to the search index.
   */
  @Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
  @Column(scale = 2, precision = 4)
  public BigDecimal getAliqImp() {
    return aliqImp;
  }

  public void setAliqImp(final BigDecimal aliqImp) {
    this.aliqImp = aliqImp;
  }

  @Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
  @Column(scale = 2, precision = 4)
  public BigDecimal getAliqNac() {
    return aliqNac;
  }

  public void setAliqNac(final BigDecimal aliqNac) {
    this.aliqNac = aliqNac;
  }

  @Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
  @Column
  public Integer getCodigo() {
    return codigo;
  }

  public void setCodigo(final Integer codigo) {
    this.codigo = codigo;
  }

  @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
  @Column(length = 500)
  public String getDescricao() {
    return descricao;
  }

  public void setDescricao(final String descricao) {
    this.descricao = descricao;
  }

  @Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
  @Column
  public Integer getEx() {
    return ex;
  }

  public void setEx(final Integer ex) {
    this.ex = ex;
  }

  @Field
  @Column
  public TipoCodigoTabelaIBPT getTabela() {
    return tabela;
  }

  public void setTabela(final TipoCodigoTabelaIBPT tabela) {
    this.tabela = tabela;
  }

  @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
  @Column(length = 10)
  public String getVersao() {
    return versao;
  }

  public void setVersao(final String versao) {
    this.versao = versao;
  }

  /**
   * TemporalType.DATE keeps only the calendar date, so any time of day set here is dropped on
   * save. The two validity dates below behave the same way, and none of the three is indexed for
   * search.
   */
  @Temporal(TemporalType.DATE)
  public Date getDataImportacao() {
    return dataImportacao;
  }

  public void setDataImportacao(final Date dataImportacao) {
    this.dataImportacao = dataImportacao;
  }

  /**
   * The importing user is loaded lazily and is not part of the search index, unlike estado below.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  public Usuario getUsuario() {
    return usuario;
  }

  public void setUsuario(final Usuario usuario) {
    this.usuario = usuario;
  }

  @Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
  @Column(scale = 2, precision = 4)
  public BigDecimal getAliqEstadual() {
    return aliqEstadual;
  }

  public void setAliqEstadual(final BigDecimal aliqEstadual) {
    this.aliqEstadual = aliqEstadual;
  }

  @Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
  @Column(scale = 2, precision = 4)
  public BigDecimal getAliqMunicipal() {
    return aliqMunicipal;
  }

  public void setAliqMunicipal(final BigDecimal aliqMunicipal) {
    this.aliqMunicipal = aliqMunicipal;
  }

  @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
  @Column(length = 25)
  public String getChave() {
    return chave;
  }

  public void setChave(final String chave) {
    this.chave = chave;
  }

  @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
  @Column(length = 50)
  public String getFonte() {
    return fonte;
  }

  public void setFonte(final String fonte) {
    this.fonte = fonte;
  }

  @Column
  @Temporal(TemporalType.DATE)
  public Date getVigenciaInicio() {
    return vigenciaInicio;
  }

  public void setVigenciaInicio(final Date vigenciaInicio) {
    this.vigenciaInicio = vigenciaInicio;
  }

  @Column
  @Temporal(TemporalType.DATE)
  public Date getVigenciaFim() {
    return vigenciaFim;
  }

  public void setVigenciaFim(final Date vigenciaFim) {
    this.vigenciaFim = vigenciaFim;
  }

  @IndexedEmbedded
  @ManyToOne(fetch = FetchType.LAZY)
  public Estado getEstado() {
    return estado;
  }

  public void setEstado(final Estado estado) {
    this.estado = estado;
  }
}
