/*
 * Maps the financial document that DocumentoPagar and DocumentoReceber extend, with JPA
 * annotations placed on the getters, so the persistence provider reads and writes state through
 * the accessors rather than the fields. Hibernate Envers records a revision for each change,
 * except for the relations marked NotAudited. The document links to its branch, person, type,
 * currency, bank and portfolio, and it owns observation, origin, discount, movement and
 * apportionment records that are saved and deleted along with it. The Transient members hold state
 * that is kept only in memory and never written to the table.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoConsultaRelatorio;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.Min;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

/**
 * With JOINED inheritance, each subclass keeps its own columns in a separate table whose row
 * shares this row's id. Loading a subclass joins the two tables, and a polymorphic query on
 * Documento joins every subclass table.
 */
@Inheritance(strategy = InheritanceType.JOINED)
@Entity
@Audited
public class Documento extends PersistentImpl {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 185801171196114782L;

	private Filial filial;
	private Pessoa pessoa;
	private TipoDocumento tipoDocumento;
	private String codigoDocumento;
	private Date dataEmissao;
	private Date dataVencimento;
	private Date dataEntrada;
	private Moeda moeda;
	private Double valorOriginal;
	private Double valorDescontoDocto;
	private Double valorAcrescimo;
	private Double valorLiquidoDocumento;
	private Double valorDevolvido;
	private Double valorPago;
	private String nossoNumero;
	private Banco banco;
	private Carteira carteira;
	private Integer sequencialParcela;
	private Integer numeroParcelas;
	private TipoSituacaoDocumento situacaoDocumento;
	private OrigemDocumento origemDocumento;
	private ObservacaoDocumento observacaoDocumento;
	private NumDocOrig numDocOrig;

	/**
	 * These collections are mapped through join tables on their getters, and they stay null until
	 * they are set or loaded.
	 */
	private Collection<RateioCentroCusto> rateiosCentroCusto;
	private Collection<RateioContaCaixa> rateiosContaCaixa;
	
	private Collection<MovimentoDocumento> movimentoDocumento;
	private BigDecimal valorOutrosDescontos;
	
	private Set<DescontoDocumento> outrosDescontos;

	private DocumentoConsultaRelatorio documentoConsultaRelatorio;
	
	private boolean selecionado;
	private Liberacao liberacao;

	private Integer numeroRenegociacoes;
	
	/**
	 * This optional lazy reference uses the foreign key numDocOrig_id. As with the other lazy
	 * relations here, it returns a proxy that must be read while the session is still open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="numDocOrig_id")
	public NumDocOrig getNumDocOrig() {
		return numDocOrig;
	}

	public void setNumDocOrig(NumDocOrig numDocOrig) {
		this.numDocOrig = numDocOrig;
	}

	/**
	 * The branch is required twice: the validator rejects null before a save, and the database
	 * column is NOT NULL as well.
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Filial getFilial() {
		return filial;
	}
	
	/**
	 * NotEmpty rejects both null and the empty string. The column holds 15 characters, so a longer
	 * code fails in the database rather than in validation.
	 */
	@NotEmpty
	@Column(nullable = false, length = 15)
	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	@Column(length = 20)
	public String getNossoNumero() {
		return nossoNumero;
	}

	/**
	 * Because of NotAudited, Envers revisions do not record which bank was linked. The same
	 * applies to moeda and origemDocumento.
	 */
	@NotAudited
	@ManyToOne(fetch = FetchType.LAZY)
	public Banco getBanco() {
		return banco;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Carteira getCarteira() {
		return carteira;
	}

	/**
	 * @return the pessoa
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Pessoa getPessoa() {
		return pessoa;
	}

	/**
	 * @return the tipoDocumento
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	@NotAudited
	@ManyToOne(fetch = FetchType.LAZY)
	public Moeda getMoeda() {
		return moeda;
	}

	/**
	 * @return the dataEmissao
	 */
	@NotNull
	@Column(nullable = false)
	@Temporal(TemporalType.DATE)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	/**
	 * @return the dataVencimento
	 */
	@NotNull
	@Column(nullable = false)
	@Temporal(TemporalType.DATE)
	public Date getDataVencimento() {
		return dataVencimento;
	}

	/**
	 * @return the valorOriginal
	 */
	@NotNull
	@Min(value = 0)
	@Column(length = 10, precision = 2)
	public Double getValorOriginal() {
		return valorOriginal;
	}

	@Column(length = 10, precision = 2)
	public Double getValorDescontoDocto() {
		return valorDescontoDocto;
	}

	@Column(length = 10, precision = 2)
	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}

	/**
	 * @return the valorLiquidoDocumento
	 */
	@Column(length = 10, precision = 2)
	public Double getValorLiquidoDocumento() {
		// A null field is replaced by 0 on the first read and stays replaced. Because the mapping
		// goes through this getter, the provider also sees 0 instead of null. For example, a new
		// document whose net value was never set returns 0.0.
		if (valorLiquidoDocumento == null)
			valorLiquidoDocumento = 0d;

		return valorLiquidoDocumento;
	}

	/**
	 * @return the valorDevolvido
	 */
	@Column(length = 10, precision = 2)
	public Double getValorDevolvido() {
		// This uses the same null-to-zero default as getValorLiquidoDocumento, so the value is
		// never null once it has been read.
		if (valorDevolvido == null)
			valorDevolvido = 0d;

		return valorDevolvido;
	}

	/**
	 * @return the valorPago
	 */
	@Column(length = 10, precision = 2)
	public Double getValorPago() {
		// This uses the same null-to-zero default. Calling it on a document that has never been
		// paid returns 0.0 and leaves 0.0 stored in the field.
		if (valorPago == null)
			valorPago = 0d;

		return valorPago;
	}

	/**
	 * With precision 12 and scale 2, the column allows up to ten integer digits and two decimals,
	 * for example 1234567890.12. The Double amounts above are separate columns and are not derived
	 * from this one.
	 */
	@Column(precision = 12, scale = 2)
	public BigDecimal getValorOutrosDescontos() {
		return valorOutrosDescontos;
	}

	/**
	 * orphanRemoval deletes a DescontoDocumento row as soon as it is removed from this set, and
	 * cascade ALL persists and removes the discounts together with the document. XmlTransient
	 * leaves the set out of JAXB XML output.
	 */
	@XmlTransient
	@OneToMany(fetch = FetchType.LAZY, orphanRemoval = true, cascade = CascadeType.ALL)
	public Set<DescontoDocumento> getOutrosDescontos() {
		return outrosDescontos;
	}

	/**
	 * The document owns this one-to-one through the foreign key observacaoDoc_id, and cascade ALL
	 * saves and deletes the observation with it.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "observacaoDoc_id")
	public ObservacaoDocumento getObservacaoDocumento() {
		return observacaoDocumento;
	}

	/**
	 * This relation is owned here through origemDoc_id and cascades like the observation, but its
	 * changes are not recorded by Envers.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "origemDoc_id")
	@NotAudited
	public OrigemDocumento getOrigemDocumento() {
		return origemDocumento;
	}

	/**
	 * Cascade ALL on a many-to-many relation also removes the linked apportionment rows when the
	 * document is removed.
	 */
	@ManyToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Collection<RateioCentroCusto> getRateiosCentroCusto() {
		return rateiosCentroCusto;
	}

	@ManyToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Collection<RateioContaCaixa> getRateiosContaCaixa() {
		return rateiosContaCaixa;
	}

	/**
	 * @return the situacaoDocumento
	 */
	@NotNull
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public TipoSituacaoDocumento getSituacaoDocumento() {
		return situacaoDocumento;
	}

	/**
	 * @return the movimentoDocumento
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "documento_id")
	public Collection<MovimentoDocumento> getMovimentoDocumento() {
		return movimentoDocumento;
	}

	/**
	 * @param movimentoDocumento
	 *            the movimentoDocumento to set
	 */
	public void setMovimentoDocumento(Collection<MovimentoDocumento> movimentoDocumento) {
		this.movimentoDocumento = movimentoDocumento;
	}

	/**
	 * @param observacaoDocumento
	 *            the observacaoDocumento to set
	 */
	public void setObservacaoDocumento(ObservacaoDocumento observacaoDocumento) {
		this.observacaoDocumento = observacaoDocumento;
	}

	/**
	 * @param origemDocumento
	 *            the origemDocumento to set
	 */
	public void setOrigemDocumento(OrigemDocumento origemDocumento) {
		this.origemDocumento = origemDocumento;
	}

	/**
	 * @param rateiosCentroCusto
	 *            the rateiosCentroCusto to set
	 */
	public void setRateiosCentroCusto(Collection<RateioCentroCusto> rateiosCentroCusto) {
		this.rateiosCentroCusto = rateiosCentroCusto;
	}

	/**
	 * @param rateiosContaCaixa
	 *            the rateiosContaCaixa to set
	 */
	public void setRateiosContaCaixa(Collection<RateioContaCaixa> rateiosContaCaixa) {
		this.rateiosContaCaixa = rateiosContaCaixa;
	}

	public void setSituacaoDocumento(TipoSituacaoDocumento situacaoDocumento) {
		this.situacaoDocumento = situacaoDocumento;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	public void setCarteira(Carteira carteira) {
		this.carteira = carteira;
	}

	/**
	 * @param codigoDocumento
	 *            the codigoDocumento to set
	 */
	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}

	public void setNossoNumero(String nossoNumero) {
		this.nossoNumero = nossoNumero;
	}

	/**
	 * @return the numeroParcelas
	 */
	@Column(nullable = false)
	public Integer getNumeroParcelas() {
		return numeroParcelas;
	}

	/**
	 * @param numeroParcelas
	 *            the numeroParcelas to set
	 */
	public void setNumeroParcelas(Integer numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * @return the sequencialParcela
	 */
	@Column(nullable = false)
	public Integer getSequencialParcela() {
		return sequencialParcela;
	}

	/**
	 * @param sequencialParcela
	 *            the sequencialParcela to set
	 */
	public void setSequencialParcela(Integer sequencialParcela) {
		this.sequencialParcela = sequencialParcela;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public void setValorAcrescimo(Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	public void setValorDescontoDocto(Double valorDescontoDocto) {
		this.valorDescontoDocto = valorDescontoDocto;
	}

	/**
	 * @param valorDevolvido
	 *            the valorDevolvido to set
	 */
	public void setValorDevolvido(Double valorDevolvido) {
		this.valorDevolvido = valorDevolvido;
	}

	/**
	 * @param valorLiquidoDocumento
	 *            the valorLiquidoDocumento to set
	 */
	public void setValorLiquidoDocumento(Double valorLiquidoDocumento) {
		this.valorLiquidoDocumento = valorLiquidoDocumento;
	}

	/**
	 * @param valorOriginal
	 *            the valorOriginal to set
	 */
	public void setValorOriginal(Double valorOriginal) {
		this.valorOriginal = valorOriginal;
	}

	public void setValorPago(Double valorLiquidoMda) {
		this.valorPago = valorLiquidoMda;
	}

	public void setValorOutrosDescontos(BigDecimal valorOutrosDescontos) {
		this.valorOutrosDescontos = valorOutrosDescontos;
	}

	public void setOutrosDescontos(Set<DescontoDocumento> outrosDescontos) {
		this.outrosDescontos = outrosDescontos;
	}

	/**
	 * This value is Transient, so it is neither persisted nor audited. It carries report data
	 * attached to the document in memory.
	 */
	@Transient
	public DocumentoConsultaRelatorio getDocumentoConsultaRelatorio() {
		return documentoConsultaRelatorio;
	}

	public void setDocumentoConsultaRelatorio(DocumentoConsultaRelatorio documentoConsultaRelatorio) {
		this.documentoConsultaRelatorio = documentoConsultaRelatorio; 
	}

	/**
	 * @return the dataEntrada
	 */
	@Column(nullable = false)
	@Temporal(TemporalType.DATE)
	@NotNull
	public Date getDataEntrada() {
		return dataEntrada;
	}

	/**
	 * @param dataEntrada the dataEntrada to set
	 */
	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	/**
	 * @return the selecionado
	 */
	@Transient
	public boolean isSelecionado() {
		return selecionado;
	}

	/**
	 * @param selecionado the selecionado to set
	 */
	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}

	/**
	 * @return the liberacao
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="liberacao_id")
	public Liberacao getLiberacao() {
		return liberacao;
	}

	/**
	 * @param liberacao the liberacao to set
	 */
	public void setLiberacao(Liberacao liberacao) {
		this.liberacao = liberacao;
	}

	/**
	 * This property has no annotations, so it maps to a default nullable column. Callers must
	 * handle null here, because this getter has no zero default.
	 */
	public Integer getNumeroRenegociacoes() {
		return numeroRenegociacoes;
	}

	public void setNumeroRenegociacoes(Integer numeroRenegociacoes) {
		this.numeroRenegociacoes = numeroRenegociacoes;
	}
}
