/*
 * Item is the JPA entity for a stock item, audited by Envers and indexed by Hibernate Search, and
 * its mapping is read from the getters. JOINED inheritance keeps these columns in the item table
 * and puts each subclass's extra columns in its own table. Unidade, old references, additional
 * data, prices, ranking and free fields are cascaded, so saving or deleting an item carries them
 * along. Two transient flags, gerarReferenciaItem and dirtyItem, ride on the object between calls
 * but never reach the database.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.auxiliar.CodigoOficial;
import com.ats.basico.model.pojo.itemestoque.enumeration.ArredondaTrunca;
import com.ats.framework.model.dao.search.impl.EmbeddedFieldBridge;
import com.ats.framework.model.dao.search.impl.IndexaSomenteDescendentes;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.SuporteCampoLivre;
import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.BeanValido;
import com.ats.framework.service.validation.annotations.MiniTabela;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.search.annotations.Parameter;

@Audited
@Indexed
@Entity
@MiniTabela("tabelaItem")
@IndexaSomenteDescendentes
@Inheritance(strategy=InheritanceType.JOINED)
public class Item extends PersistentImpl implements SuporteCampoLivre, CodigoOficial {

	private static final long serialVersionUID = -6120721493953232732L;
	private String codigoOficial;
	private String codigo;
	private String referencia;
	private String referenciaFabricante;

	private Set<ReferenciaAntiga> referenciasAntigas;

	private String descricao;
	private String descricaoReduzida;
	private String descricaoExtendida;
	private String alerta;

	private Grupo grupo;
	private SubGrupo subGrupo;
	private Familia familia;
	
	private Integer codigoGenero;

	private UnidadeItem unidade;
	private Integer garantia;
	private List<Empresa> empresas;
	private List<TabelaPrecoItem> precos;
	private Double comissaoPercentual;
	private Double comissaoValor;
	private Fornecedor fornecedorPrincipal;
	private ClassificacaoFiscal classificacaoFiscal;
	private ArredondaTrunca arredondaTrunca;
	private RankingProduto ranking;
	private Set<ValorCampoLivre> camposLivres;
	private Boolean ativo;
	private Boolean bloqueado;
	private Date dataCadastro;
	private String hashCampos;
	private List<Aplicacao> aplicacao;
	private ListaDadosAdicionais dadosAdicionais;
	private boolean gerarReferenciaItem;
	/**
	 * Starts false on every new instance and is never persisted, so a reloaded item always reports
	 * false.
	 */
	private boolean dirtyItem = false;

	/**
	 * Boolean wrappers, so ativo and bloqueado can be null; un-tokenized indexing stores the whole
	 * value for exact-match filters.
	 */
	@Field(index=Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}

	@Field(index=Index.UN_TOKENIZED)
	public Boolean getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(final Boolean bloqueado) {
		this.bloqueado = bloqueado;
	}
	
	/**
	 * Family, group and subgroup are indexed only through their nome field; NOT_AUDITED lets
	 * Envers record the link without requiring history on the target.
	 */
	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED)
	@Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name = "fields", value = "nome")))
	@ManyToOne(fetch=FetchType.LAZY)
	public Familia getFamilia() {
		return familia;
	}
	
	public void setFamilia(Familia familia) {
		this.familia = familia;
	}


	/**
	 * The database rejects a second item with the same code; it must be at most 10 characters and
	 * is indexed whole, so searches match the entire code.
	 */
	@Field(index=Index.UN_TOKENIZED)
	@Column(length=10, unique=true, nullable=false)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	@Field(bridge=@FieldBridge(impl=StringFieldBridge.class))
	@Column(length=25)
	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(final String referencia) {
		this.referencia = referencia;
	}

	@Field(bridge=@FieldBridge(impl=StringFieldBridge.class))
	@Column(length=25)
	public String getReferenciaFabricante() {
		return referenciaFabricante;
	}

	public void setReferenciaFabricante(final String referenciaFabricante) {
		this.referenciaFabricante = referenciaFabricante;
	}

	/**
	 * With no mappedBy, the item_id column in the old-reference table belongs to this side; EAGER
	 * loads them with every item, and their indexed fields are copied into the item's index
	 * document.
	 */
	@IndexedEmbedded
	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED)
    @OneToMany(fetch=FetchType.EAGER, cascade=CascadeType.ALL)
    @JoinColumn(name="item_id")
	public Set<ReferenciaAntiga> getReferenciasAntigas() {
		return referenciasAntigas;
	}

	public void setReferenciasAntigas(final Set<ReferenciaAntiga> referenciasAntigas) {
		this.referenciasAntigas = referenciasAntigas;
	}

	/**
	 * Required and capped at 300 characters, while descricaoReduzida is capped at 25, so a long
	 * description cannot be copied into the short one unchanged.
	 */
	@Field(bridge=@FieldBridge(impl=StringFieldBridge.class))
	@Column(length=300, nullable=false)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	@Field(bridge=@FieldBridge(impl=StringFieldBridge.class))
	@Column(length=25, nullable=false)
	public String getDescricaoReduzida() {
		return descricaoReduzida;
	}

	public void setDescricaoReduzida(final String descricaoReduzida) {
		this.descricaoReduzida = descricaoReduzida;
	}

	/**
	 * Stored as a large object and marked lazy so the long text is kept apart from the regular
	 * columns.
	 */
	@Lob
	@Basic(fetch=FetchType.LAZY)
	public String getDescricaoExtendida() {
		return descricaoExtendida;
	}
	
	public void setDescricaoExtendida(final String descricaoExtendida) {
		this.descricaoExtendida = descricaoExtendida;
	}

	@Column(length=40)
	@Field(bridge=@FieldBridge(impl=StringFieldBridge.class))
	public String getAlerta() {
		return alerta;
	}

	public void setAlerta(final String alerta) {
		this.alerta = alerta;
	}

	/**
	 * Group is EAGER, while family and subgroup are LAZY and load only when first accessed.
	 */
	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED)
	@Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name = "fields", value = "nome")))
	@ManyToOne(fetch=FetchType.EAGER)
	public Grupo getGrupo() {
		return grupo;
	}
	
	public void setGrupo(final Grupo grupo) {
		this.grupo = grupo;
	}

	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED)
	@Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name = "fields", value = "nome")))
	@ManyToOne(fetch=FetchType.LAZY)
	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(final SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}
	
	/**
	 * The index takes the nested paths unidade.unidade and unidade.descricao through the bridge's
	 * fields parameter. The join column is not null, and cascade ALL persists, merges and deletes
	 * the UnidadeItem together with the item.
	 */
	@Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name = "fields", value = "unidade.unidade, unidade.descricao")))
	@BeanValido
	@ManyToOne(fetch=FetchType.EAGER, cascade=CascadeType.ALL)
	@JoinColumn(nullable=false)
	@ForeignKey(name="none")
	public UnidadeItem getUnidade() {
		return unidade;
	}

	public void setUnidade(final UnidadeItem unidade) {
		this.unidade = unidade;
	}

	/**
	 * Required integer, so each item needs a warranty value, zero included, before it can be
	 * saved.
	 */
	@Column(length=4, nullable=false)
	@Field(index=Index.UN_TOKENIZED)
	public Integer getGarantia() {
		return garantia;
	}

	public void setGarantia(final Integer garantia) {
		this.garantia = garantia;
	}

	/**
	 * Without mappedBy or a named join table, JPA stores this many-to-many in its default join
	 * table.
	 */
	@ManyToMany
	public List<Empresa> getEmpresas() {
		return empresas;
	}

	public void setEmpresas(List<Empresa> empresas) {
		this.empresas = empresas;
	}

	/**
	 * TabelaPrecoItem owns the foreign key through its item property, so a price must reference
	 * this item to be saved; adding it only to this list is not enough.
	 */
	@OneToMany(mappedBy="item", fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	public List<TabelaPrecoItem> getPrecos() {
		return precos;
	}

	public void setPrecos(final List<TabelaPrecoItem> precos) {
		this.precos = precos;
	}

	@Column(length=6, precision=2)
	public Double getComissaoPercentual() {
		return comissaoPercentual;
	}

	public void setComissaoPercentual(Double comissaoPercentual) {
		this.comissaoPercentual = comissaoPercentual;
	}

	@Column(length=6, precision=2)
	public Double getComissaoValor() {
		return comissaoValor;
	}

	public void setComissaoValor(Double comissaoValor) {
		this.comissaoValor = comissaoValor;
	}

	@Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name = "fields", value = "nome")))
	@ManyToOne(fetch=FetchType.LAZY)
	public Fornecedor getFornecedorPrincipal() {
		return fornecedorPrincipal;
	}

	public void setFornecedorPrincipal(Fornecedor fornecedorPrincipal) {
		this.fornecedorPrincipal = fornecedorPrincipal;
	}

	/**
	 * Stored by constant name in a 9-character column, so renaming an enum constant would break
	 * existing rows.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length=9)
	public ArredondaTrunca getArredondaTrunca() {
		return arredondaTrunca;
	}

	public void setArredondaTrunca(ArredondaTrunca arredondaTrunca) {
		this.arredondaTrunca = arredondaTrunca;
	}
	
	/**
	 * Loaded lazily, yet its indexed fields are embedded in the item's index document.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@IndexedEmbedded
	public ClassificacaoFiscal getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(ClassificacaoFiscal classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}

	@Column(precision=2)
	public Integer getCodigoGenero() {
		return codigoGenero;
	}

	public void setCodigoGenero(Integer codigoGenero) {
		this.codigoGenero = codigoGenero;
	}

	@Column(length=40)
	public String getHashCampos() {
		return hashCampos;
	}

	public void setHashCampos(String hashCampos) {
		this.hashCampos = hashCampos;
	}

	/**
	 * No mappedBy or join column, so JPA keeps these free-field values in a default join table;
	 * they back the SuporteCampoLivre contract.
	 */
	@OneToMany(fetch=FetchType.LAZY, cascade={CascadeType.ALL})
	public Set<ValorCampoLivre> getCamposLivres() {
		return camposLivres;
	}

	public void setCamposLivres(Set<ValorCampoLivre> campos) {
		this.camposLivres = campos;
	}

	@Column(length=20)
	public String getCodigoOficial() {
		return codigoOficial;
	}

	public void setCodigoOficial(String codigoOficial) {
		this.codigoOficial = codigoOficial;
	}

    /**
     * RankingProduto owns the one-to-one through its item property and is left out of Envers
     * history.
     */
    @NotAudited
	@OneToOne(mappedBy="item", fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	public RankingProduto getRanking() {
		return ranking;
	}

	public void setRanking(RankingProduto ranking) {
		this.ranking = ranking;
	}

	/**
	 * Not null, and the entity never fills it, so callers must set it before the first save.
	 */
	@Column(nullable = false)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

    @Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED)
	@ManyToMany(fetch = FetchType.LAZY)
	public List<Aplicacao> getAplicacao() {
		return aplicacao;
	}

	public void setAplicacao(final List<Aplicacao> aplicacao) {
		this.aplicacao = aplicacao;
	}

	/**
	 * Cascade ALL with the join column on the item table, so the additional-data list is saved and
	 * deleted together with its item.
	 */
	@OneToOne(cascade={CascadeType.ALL}, fetch=FetchType.EAGER)
	@JoinColumn
	public ListaDadosAdicionais getDadosAdicionais() {
		return dadosAdicionais;
	}

	public void setDadosAdicionais(ListaDadosAdicionais dadosAdicionais) {
		this.dadosAdicionais = dadosAdicionais;
	}
	
	/**
	 * Not persisted; it keeps its value only while this instance lives.
	 */
	@Transient
	public boolean getGerarReferenciaItem() {
		return gerarReferenciaItem;
	}

	public void setGerarReferenciaItem(final boolean gerarReferenciaItem) {
		this.gerarReferenciaItem = gerarReferenciaItem;
	}

	@Transient
	public boolean getDirtyItem() {
		return dirtyItem;
	}

	public void setDirtyItem(boolean dirtyItem) {
		this.dirtyItem = dirtyItem;
	}	
}
