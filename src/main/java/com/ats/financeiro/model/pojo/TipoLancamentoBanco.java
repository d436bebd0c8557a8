package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * POJO para os tipos de lançamento bancário
 */
@Entity
@Indexed
public class TipoLancamentoBanco extends PersistentImpl {

	/** serialVersionUID */
	private static final long serialVersionUID = -8305160158759073820L;

	/** descricao do tipo */
	private String descricao;

	/** indica se é uma entrada ou saida */
	private TipoDebCred debCred;

	/** indica se o documento é obrigatório */
	private Boolean exigeDocumento;

	/** indica se o número do documento se repete em lançamentos futuros */
	private Boolean repeteDocumento;

	/** indica se deve informar que conta de caixa com que movimentou */
	private NuncaSempreOpcional informaContaCaixa;

	/** indica se deve informar centro de custo */
	private NuncaSempreOpcional informaCentroCusto;

	/** centro de custo default */
	private CentroCusto centroCustoDefault;

	/** conta do caixa default */
	private ContaCaixa contaCaixaDefault;

	/** indica se este tipo gera caixa */
	private Boolean gerarCaixa;

	/** indica se esta conta deve gerar movimento contábil */
	private Boolean gerarMovimentoContabil;

	/** indica qual a conta contábil associada a este tipo */
	private ContaContabil contaContabil;

	/** indicação de ativação */
	private Boolean ativo;

	/** indicação transitória da operação de ativação, não persistida */
	private Boolean operacaoAtivacao;

	/**
	 * @return the descricao
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 30, nullable = false)
	public String getDescricao() {
		// This is required, holds at most 30 characters, and is full-text indexed.
		return descricao;
	}

	/**
	 * @param descricao the descricao to set
	 */
	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	/**
	 * @return the debCred
	 */
	@Field
	@Column(nullable = false)
	@Enumerated(EnumType.ORDINAL)
	public TipoDebCred getDebCred() {
		// This is stored by ordinal and required. Reordering TipoDebCred turns saved debits into
		// credits or the reverse.
		return debCred;
	}

	/**
	 * @param debitoCredito the debitoCredito to set
	 */
	public void setDebCred(final TipoDebCred debitoCredito) {
		// The parameter name differs from the property. Hibernate and search use the name debCred.
		this.debCred = debitoCredito;
	}

	/**
	 * @return the exigeDocumento
	 */
	@Column(nullable = false)
	public Boolean getExigeDocumento() {
		return exigeDocumento;
	}

	/**
	 * @param exigeDocumento the exigeDocumento to set
	 */
	public void setExigeDocumento(final Boolean exigeDocumento) {
		this.exigeDocumento = exigeDocumento;
	}

	/**
	 * @return the repeteDocumento
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(nullable = false)
	public Boolean getRepeteDocumento() {
		// This is indexed untokenized, so searches match the whole stored value exactly.
		return repeteDocumento;
	}

	/**
	 * @param repeteDocumento the repeteDocumento to set
	 */
	public void setRepeteDocumento(final Boolean repeteDocumento) {
		this.repeteDocumento = repeteDocumento;
	}

	/**
	 * @return the informaContaCaixa
	 */
	@Column(nullable = false)
	@Enumerated(EnumType.ORDINAL)
	public NuncaSempreOpcional getInformaContaCaixa() {
		// This is stored by ordinal, and so is informaCentroCusto. Changing the constant order of
		// NuncaSempreOpcional alters both columns for existing rows.
		return informaContaCaixa;
	}

	/**
	 * @param informaContaCaixa the informaContaCaixa to set
	 */
	public void setInformaContaCaixa(final NuncaSempreOpcional informaContaCaixa) {
		this.informaContaCaixa = informaContaCaixa;
	}

	/**
	 * @return the informaCentroCusto
	 */
	@Column(nullable = false)
	@Enumerated(EnumType.ORDINAL)
	public NuncaSempreOpcional getInformaCentroCusto() {
		return informaCentroCusto;
	}

	/**
	 * @param informaCentroCusto the informaCentroCusto to set
	 */
	public void setInformaCentroCusto(final NuncaSempreOpcional informaCentroCusto) {
		this.informaCentroCusto = informaCentroCusto;
	}

	/**
	 * @return the centroCustoDefault
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public CentroCusto getCentroCustoDefault() {
		// The defaults are lazy and optional, and nothing here ties them to the informa flags.
		return centroCustoDefault;
	}

	/**
	 * @param centroCustoDefault the centroCustoDefault to set
	 */
	public void setCentroCustoDefault(final CentroCusto centroCustoDefault) {
		this.centroCustoDefault = centroCustoDefault;
	}

	/**
	 * @return the contaCaixaDefault
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaCaixa getContaCaixaDefault() {
		return contaCaixaDefault;
	}

	/**
	 * @param contaCaixaDefault the contaCaixaDefault to set
	 */
	public void setContaCaixaDefault(final ContaCaixa contaCaixaDefault) {
		this.contaCaixaDefault = contaCaixaDefault;
	}

	/**
	 * @param gerarCaixa the gerarCaixa to set
	 */
	public void setGerarCaixa(final Boolean gerarCaixa) {
		this.gerarCaixa = gerarCaixa;
	}

	/**
	 * @return the gerarCaixa
	 */
	@Column(nullable = false)
	public Boolean getGerarCaixa() {
		return gerarCaixa;
	}

	/**
	 * @return the gerarMovimentoContabil
	 */
	public Boolean getGerarMovimentoContabil() {
		// Unlike gerarCaixa, this column is nullable. Unboxing it into a boolean throws when it is
		// null.
		return gerarMovimentoContabil;
	}

	/**
	 * @param gerarMovimentoContabil the gerarMovimentoContabil to set
	 */
	public void setGerarMovimentoContabil(final Boolean gerarMovimentoContabil) {
		this.gerarMovimentoContabil = gerarMovimentoContabil;
	}

	/**
	 * @return the contaContabil
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaContabil getContaContabil() {
		return contaContabil;
	}

	/**
	 * @param contaContabil the contaContabil to set
	 */
	public void setContaContabil(final ContaContabil contaContabil) {
		this.contaContabil = contaContabil;
	}

	/**
	 * @return the ativo
	 */
	public Boolean getAtivo() {
		// This is nullable, so an unset value is neither active nor inactive. Unboxing it throws
		// when it is null.
		return ativo;
	}

	/**
	 * @param ativo the ativo to set
	 */
	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * @return the operacaoAtivacao
	 */
	@Transient
	public Boolean getOperacaoAtivacao() {
		// This is not persisted. It exists only on the in-memory instance and is null again after
		// a reload.
		return operacaoAtivacao;
	}

	/**
	 * @param operacaoAtivacao the operacaoAtivacao to set
	 */
	public void setOperacaoAtivacao(final Boolean operacaoAtivacao) {
		this.operacaoAtivacao = operacaoAtivacao;
	}

}
