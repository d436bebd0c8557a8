/*
 * Defines the persistent, audited and full-text indexed product entity, which adds to Item a
 * product's units, supplier links, locations, tax, manufacturer, brand, photos, grade settings and
 * stock conversion data. Mapping annotations sit on the getters, and each getter/setter pair is
 * one plain property with no logic. Saving or deleting a product cascades to its units, supplier
 * relationships, locations, main photo and photo set. Complements and grade relationships are
 * owned by the child side through its produto reference. The grade description, generation and
 * limit properties are transient and live only in memory.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Formula;
import com.ats.framework.model.dao.search.impl.EmbeddedFieldBridge;
import com.ats.framework.model.dao.search.impl.IndexaSomenteDescendentes;
import com.ats.framework.model.pojo.impl.Imagem;

import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Where;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.search.annotations.Parameter;

/**
 * Every committed change to a Produto is stored as an Envers revision, and the entity is kept in
 * the Hibernate Search index.
 */
@Audited
@Indexed
@Entity
@IndexaSomenteDescendentes
public class Produto extends Item {

  /**
   * Fixed serialization id, so serialized Produto instances stay readable only while this value is
   * unchanged.
   */
  private static final long serialVersionUID = 668076506204827403L;

  private List<UnidadeItem> unidadesSaida;
  private List<UnidadeItem> unidadesEntrada;
  private List<RelacionamentoFornecedor> relacionamentosFornecedores;
  private List<LocalizacaoProduto> localizacoes;
  private List<ComplementoProduto> complementos;
  private List<RelacionamentoGrade> relacionamentosGrade;

  private Localizacao localizacaoPrincipal;
  private ImpostoProduto imposto;
  private Fabricante fabricante;
  private Marca marca;
  private Imagem foto;

  private Double peso;
  private Double volume;
  private Boolean usaLote;
  private Boolean usaSerial;
  private Formula formulaPrecoCusto;
  private Formula formulaPrecoVenda;
  private Double vendaMultiplo;
  private Double vendaMinima;
  private Double fatorConversaoBaixa;
  private Double fatorConversaoEntrada;

  /**
   * Self-references to other Produto rows, each loaded lazily on first access.
   */
  private Produto produtoBaixar;
  private Produto produtoEntrar;

  private PerfilGrade perfilGrade;

  /**
   * Wrapper Booleans in this class can be null as well as true or false, so callers must handle
   * null separately from false.
   */
  private Boolean controlaEstoque;

  private String modelo;

  private Set<FotoProduto> fotos;

  private List<String> descricaoGrades;

  private Boolean usaGrade;

  private Boolean permiteEstoqueNegativo;

  /**
   * Primitive, so it starts as false, unlike the Boolean flags around it that start as null.
   */
  private boolean gerarReferenciasGrade;

  private Integer limiteReferenciaGrade;

  private Boolean limitarReferenciaGrade;

  private EnquadramentoIPI enquadramentoIPI;

  private Cest cest;

  private ColecaoProduto colecao;

  /**
   * UN_TOKENIZED indexes the value as one exact term, so searches must match it whole.
   */
  @Field(index = Index.UN_TOKENIZED)
  public Boolean getControlaEstoque() {
    return this.controlaEstoque;
  }

  public void setControlaEstoque(final Boolean controlaEstoque) {
    this.controlaEstoque = controlaEstoque;
  }

  /**
   * NOT_AUDITED lets revisions of this product point at the grade profile without that entity
   * having its own audit history.
   */
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @ManyToOne(fetch = FetchType.LAZY)
  public PerfilGrade getPerfilGrade() {
    return perfilGrade;
  }

  public void setPerfilGrade(final PerfilGrade perfilGrade) {
    this.perfilGrade = perfilGrade;
  }

  public Double getVendaMultiplo() {
    return vendaMultiplo;
  }

  public void setVendaMultiplo(final Double vendaMultiplo) {
    this.vendaMultiplo = vendaMultiplo;
  }

  public Double getVendaMinima() {
    return vendaMinima;
  }

  public void setVendaMinima(final Double vendaMinima) {
    this.vendaMinima = vendaMinima;
  }

  public Double getFatorConversaoBaixa() {
    return fatorConversaoBaixa;
  }

  public void setFatorConversaoBaixa(final Double fatorConversaoBaixa) {
    this.fatorConversaoBaixa = fatorConversaoBaixa;
  }

  public Double getFatorConversaoEntrada() {
    return fatorConversaoEntrada;
  }

  public void setFatorConversaoEntrada(final Double fatorConversaoEntrada) {
    this.fatorConversaoEntrada = fatorConversaoEntrada;
  }

  /**
   * Each of these two self-references is a separate lazy many-to-one association to another
   * Produto.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  public Produto getProdutoBaixar() {
    return this.produtoBaixar;
  }

  /**
   * @return retorna o produtoEntrar.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  public Produto getProdutoEntrar() {
    return this.produtoEntrar;
  }

  public void setProdutoBaixar(final Produto produtoBaixar) {
    this.produtoBaixar = produtoBaixar;
  }

  public void setProdutoEntrar(final Produto produtoEntrar) {
    this.produtoEntrar = produtoEntrar;
  }

  /**
   * Unidirectional with cascade ALL: the produto_id column lives in the supplier relationship
   * table, and persisting or removing the product carries these rows along.
   * RelacionamentoFornecedor also maps its own produto reference, so keep it pointing at this
   * product so the two mappings agree.
   */
  @OneToMany(fetch = FetchType.LAZY, cascade = {CascadeType.ALL})
  @JoinColumn(name = "produto_id")
  public List<RelacionamentoFornecedor> getRelacionamentosFornecedores() {
    return relacionamentosFornecedores;
  }

  public void setRelacionamentosFornecedores(final List<RelacionamentoFornecedor> relacionamentosFornecedores) {
    this.relacionamentosFornecedores = relacionamentosFornecedores;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  public Formula getFormulaPrecoCusto() {
    return this.formulaPrecoCusto;
  }

  public void setFormulaPrecoCusto(final Formula formulaPrecoCusto) {
    this.formulaPrecoCusto = formulaPrecoCusto;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  public Formula getFormulaPrecoVenda() {
    return this.formulaPrecoVenda;
  }

  public void setFormulaPrecoVenda(final Formula formulaPrecoVenda) {
    this.formulaPrecoVenda = formulaPrecoVenda;
  }

  /**
   * Locations are cascaded like the supplier relationships and are joined through a produto_id
   * column on the location table.
   */
  @OneToMany(fetch = FetchType.LAZY, cascade = {CascadeType.ALL})
  @JoinColumn(name = "produto_id")
  public List<LocalizacaoProduto> getLocalizacoes() {
    return localizacoes;
  }

  public void setLocalizacoes(final List<LocalizacaoProduto> localizacoes) {
    this.localizacoes = localizacoes;
  }

  @IndexedEmbedded
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @ManyToOne(fetch = FetchType.LAZY)
  public Localizacao getLocalizacaoPrincipal() {
    return localizacaoPrincipal;
  }

  public void setLocalizacaoPrincipal(final Localizacao localizacao) {
    localizacaoPrincipal = localizacao;
  }

  /**
   * Only rows with entradaSaida=1 load into this list. After a reload, a unit shows up in the list
   * that matches its own entradaSaida value, not the list it was added to.
   */
  @OneToMany(fetch = FetchType.LAZY, cascade = {CascadeType.ALL})
  @JoinColumn(name = "item_id")
  @ForeignKey(name = "none")
  @Where(clause = "entradaSaida=1")
  public List<UnidadeItem> getUnidadesSaida() {
    return unidadesSaida;
  }

  public void setUnidadesSaida(final List<UnidadeItem> unidadesSaida) {
    this.unidadesSaida = unidadesSaida;
  }

  /**
   * This is the counterpart of the exit units: only rows with entradaSaida=0 are loaded here,
   * through the same item_id join.
   */
  @OneToMany(fetch = FetchType.LAZY, cascade = {CascadeType.ALL})
  @JoinColumn(name = "item_id")
  @ForeignKey(name = "none")
  @Where(clause = "entradaSaida=0")
  public List<UnidadeItem> getUnidadesEntrada() {
    return unidadesEntrada;
  }

  public void setUnidadesEntrada(final List<UnidadeItem> unidadesEntrada) {
    this.unidadesEntrada = unidadesEntrada;
  }

  /**
   * No fetch type is given, so this many-to-one uses the JPA default of eager loading, unlike the
   * lazy relations around it. The tax is indexed through EmbeddedFieldBridge with its descricao
   * field.
   */
  @ManyToOne
  @Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name = "fields", value = "descricao")))
  public ImpostoProduto getImposto() {
    return imposto;
  }

  public void setImposto(final ImpostoProduto imposto) {
    this.imposto = imposto;
  }

  /**
   * Indexed through EmbeddedFieldBridge with the manufacturer's nome field. The manufacturer is
   * loaded lazily and its own history is not audited.
   */
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name = "fields", value = "nome")))
  @ManyToOne(fetch = FetchType.LAZY)
  public Fabricante getFabricante() {
    return fabricante;
  }

  public void setFabricante(final Fabricante fabricante) {
    this.fabricante = fabricante;
  }

  @Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name = "fields", value = "nome")))
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @ManyToOne(fetch = FetchType.LAZY)
  public Marca getMarca() {
    return marca;
  }

  public void setMarca(final Marca marca) {
    this.marca = marca;
  }

  /**
   * Cascade ALL ties the Imagem's persistence to this product, so saving or deleting the product
   * saves or deletes the photo.
   */
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @OneToOne(cascade = {CascadeType.ALL})
  public Imagem getFoto() {
    return foto;
  }

  public void setFoto(final Imagem foto) {
    this.foto = foto;
  }

  /**
   * Stored as an exact, untokenized index term, like volume below.
   */
  @Column(length = 20, precision = 6)
  @Field(index = Index.UN_TOKENIZED)
  public Double getPeso() {
    return peso;
  }

  public void setPeso(final Double peso) {
    this.peso = peso;
  }

  @Column(length = 20, precision = 6)
  @Field(index = Index.UN_TOKENIZED)
  public Double getVolume() {
    return volume;
  }

  public void setVolume(final Double volume) {
    this.volume = volume;
  }

  public Boolean getUsaLote() {
    return this.usaLote;
  }

  public void setUsaLote(final Boolean usaLote) {
    this.usaLote = usaLote;
  }

  @Field(index = Index.UN_TOKENIZED)
  public Boolean getUsaSerial() {
    return this.usaSerial;
  }

  public void setUsaSerial(final Boolean usaSerial) {
    this.usaSerial = usaSerial;
  }

  @Column(length = 20)
  public String getModelo() {
    return this.modelo;
  }

  public void setModelo(final String modelo) {
    this.modelo = modelo;
  }

  @XmlTransient
  @OneToMany(fetch = FetchType.LAZY, mappedBy = "produto")
  public List<ComplementoProduto> getComplementos() {
    return complementos;
  }

  public void setComplementos(final List<ComplementoProduto> complementos) {
    this.complementos = complementos;
  }

  /**
   * The grade relationships are owned by the child's produto field. Their indexed fields are
   * embedded in this product's search document.
   */
  @IndexedEmbedded
  @OneToMany(fetch = FetchType.LAZY, mappedBy = "produto")
  public List<RelacionamentoGrade> getRelacionamentosGrade() {
    return relacionamentosGrade;
  }

  public void setRelacionamentosGrade(final List<RelacionamentoGrade> relacionamentosGrade) {
    this.relacionamentosGrade = relacionamentosGrade;
  }

  /**
   * There is neither a join column nor mappedBy, so JPA maps this through a join table. As a Set,
   * photos that are equal under FotoProduto's equals collapse into one.
   */
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  @XmlTransient
  @OneToMany(fetch = FetchType.LAZY, cascade = {CascadeType.ALL})
  public Set<FotoProduto> getFotos() {
    return fotos;
  }

  public void setFotos(final Set<FotoProduto> fotosProduto) {
    this.fotos = fotosProduto;
  }

  /**
   * Transient, so this value is never stored and is empty (null) after the product is loaded
   * again.
   */
  @Transient
  public List<String> getDescricaoGrades() {
    return descricaoGrades;
  }

  public void setDescricaoGrades(final List<String> descricaoGrades) {
    this.descricaoGrades = descricaoGrades;
  }

  public void setUsaGrade(final Boolean usaGrade) {
    this.usaGrade = usaGrade;
  }

  @Field(index = Index.UN_TOKENIZED)
  public Boolean getUsaGrade() {
    return this.usaGrade;
  }

  public void setPermiteEstoqueNegativo(final Boolean permiteEstoqueNegativo) {
    this.permiteEstoqueNegativo = permiteEstoqueNegativo;
  }

  @Field(index = Index.UN_TOKENIZED)
  public Boolean getPermiteEstoqueNegativo() {
    return this.permiteEstoqueNegativo;
  }

  /**
   * Like the other transient grade settings below, this is held only in memory between setting and
   * use.
   */
  @Transient
  public boolean getGerarReferenciasGrade() {
    return this.gerarReferenciasGrade;
  }

  public void setGerarReferenciasGrade(final boolean gerarReferenciasGrade) {
    this.gerarReferenciasGrade = gerarReferenciasGrade;
  }

  @Transient
  public Integer getLimiteReferenciaGrade() {
    return limiteReferenciaGrade;
  }

  public void setLimiteReferenciaGrade(final Integer limiteReferenciaGrade) {
    this.limiteReferenciaGrade = limiteReferenciaGrade;
  }

  @Transient
  public Boolean getLimitarReferenciaGrade() {
    return this.limitarReferenciaGrade;
  }

  public void setLimitarReferenciaGrade(final Boolean limitarReferenciaGrade) {
    this.limitarReferenciaGrade = limitarReferenciaGrade;
  }

  /**
   * Loaded lazily, so reading its fields outside an open session can fail.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  public EnquadramentoIPI getEnquadramentoIPI() {
    return this.enquadramentoIPI;
  }

  public void setEnquadramentoIPI(final EnquadramentoIPI enquadramentoIPI) {
    this.enquadramentoIPI = enquadramentoIPI;
  }

  @ManyToOne(fetch = FetchType.LAZY)
  public Cest getCest() {
    return this.cest;
  }

  public void setCest(final Cest cest) {
    this.cest = cest;
  }

  /**
   * The collection is lazy and not audited, so revisions keep only the reference to it.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
  public ColecaoProduto getColecao() {
    return this.colecao;
  }

  public void setColecao(final ColecaoProduto colecao) {
    this.colecao = colecao;
  }
}
