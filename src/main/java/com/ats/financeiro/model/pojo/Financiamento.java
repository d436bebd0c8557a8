package com.ats.financeiro.model.pojo;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.service.importacao.impl.PlanoFinanceiraXmlAdapter;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * JPA reads this mapping through the getters (property access). New mapping annotations belong on
 * getters, and renaming a getter renames the persistent property.
 */
@Entity
public class Financiamento extends PersistentImpl {

	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -2171940721757733068L;

	/**
	 * Loaded lazily. When marshalled with JAXB, the plan is converted by PlanoFinanceiraXmlAdapter
	 * instead of being written as is.
	 */
	private PlanoFinanceira plano;

	/**
	 * valorFinanciado, valorEntrada, valorMensalidade and prazoFinanciamento map to NOT NULL
	 * columns. The setters accept null, but such an entity fails when flushed. The amounts are
	 * Double, so cents are subject to binary floating-point rounding.
	 */
	private Double valorFinanciado;
	/**
	 * The length = 3 on this Integer column has no effect, because JPA applies length only to
	 * String columns. It does not cap the term.
	 */
	private Integer prazoFinanciamento;
	private Double valorEntrada;
	private Double valorMensalidade;

	private Pagamento pagamentoGerado;
	private MovimentoCaixa caixaGerado;
	/**
	 * numeroAutorizacao, codigoAutorizacaoCartao and numeroDocumentoCartao each map to nullable
	 * 10-character columns, so longer values do not fit.
	 */
	private String numeroAutorizacao;
	private Collection<MovimentoBancario> movimentosBancariosGerados;

	private String codigoAutorizacaoCartao;

	private String numeroDocumentoCartao;

	/**
	 * Relaciona o financiamento de acordo com o plano escolhido.
	 * 
	 * @return Retorna o plano de financiamento relacionado.
	 * @see #setPlano(PlanoFinanceira)
	 */
	@XmlJavaTypeAdapter(PlanoFinanceiraXmlAdapter.class)
	@ManyToOne(fetch = FetchType.LAZY)
	public PlanoFinanceira getPlano() {
		return plano;
	}

	public void setPlano(PlanoFinanceira plano) {
		this.plano = plano;
	}

	// Campos

	/**
	 * Captura e atribui o prazo especificado para o financiamento.
	 * 
	 * @return Retorna o prazo do financiamento.
	 * @see #setPrazoFinanciamento(Integer)
	 */
	@Column(length = 3, nullable = false)
	public Integer getPrazoFinanciamento() {
		return prazoFinanciamento;
	}

	public void setPrazoFinanciamento(Integer prazoFinanciamento) {
		this.prazoFinanciamento = prazoFinanciamento;
	}

	/**
	 * Armazena o valor da entrada no pagamento do financiamento.
	 * 
	 * @return Retorna o valor da entrada, se houver algum, para o financiamento em questao.
	 * @see #setValorEntrada(Double)
	 */
	@Column(nullable = false, precision = 2)
	public Double getValorEntrada() {
		return valorEntrada;
	}

	public void setValorEntrada(Double valorEntrada) {
		this.valorEntrada = valorEntrada;
	}

	/**
	 * Armazena o valor total financiado, que será dividido em parcelas.
	 * 
	 * @return Retorna o valor total financiado do pagamento com o plano especificado.
	 * @see #setValorFinanciado(Double)
	 */
	@Column(nullable = false, precision = 2)
	public Double getValorFinanciado() {
		return valorFinanciado;
	}

	public void setValorFinanciado(Double valorFinanciado) {
		this.valorFinanciado = valorFinanciado;
	}

	/**
	 * Armazena o valor de cada mensalidade do financiamento.
	 * 
	 * @return Retorna o valor da mensalidade do financiamento.
	 * 
	 * @see #setValorMensalidade(Double)
	 */
	@Column(nullable = false, precision = 2)
	public Double getValorMensalidade() {
		return valorMensalidade;
	}

	public void setValorMensalidade(Double valorMensalidade) {
		this.valorMensalidade = valorMensalidade;
	}

	/**
	 * CascadeType.ALL means persisting, merging or removing this financing does the same to its
	 * Pagamento. Deleting a Financiamento also deletes the payment it points to.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Pagamento getPagamentoGerado() {
		return pagamentoGerado;
	}

	public void setPagamentoGerado(Pagamento pagamentoGerado) {
		this.pagamentoGerado = pagamentoGerado;
	}

	/**
	 * There is no cascade here, so the MovimentoCaixa must already be persistent when this entity
	 * is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public MovimentoCaixa getCaixaGerado() {
		return caixaGerado;
	}

	public void setCaixaGerado(MovimentoCaixa caixaGerado) {
		this.caixaGerado = caixaGerado;
	}

	/**
	 * With no mappedBy or join column, JPA maps this through a default join table. The collection
	 * stays null until it is set.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	public Collection<MovimentoBancario> getMovimentosBancariosGerados() {
		return movimentosBancariosGerados;
	}

	public void setMovimentosBancariosGerados(Collection<MovimentoBancario> movimentosBancariosGerados) {
		this.movimentosBancariosGerados = movimentosBancariosGerados;
	}

	@Column(length = 10)
	public String getNumeroAutorizacao() {
		return numeroAutorizacao;
	}

	public void setNumeroAutorizacao(String numeroAutorizacao) {
		this.numeroAutorizacao = numeroAutorizacao;
	}

	/**
	 * Captura o código de autorização do cartão de um pagamento com autorização.
	 * 
	 * @return Retorna código de autorização do cartão.
	 * 
	 * @see #setCodigoAutorizacaoCartao(String)
	 */
	@Column(length = 10)
	public String getCodigoAutorizacaoCartao() {
		return codigoAutorizacaoCartao;
	}

	/**
	 * Seta o código de autorização do cartão a um pagamento com autorização.
	 * 
	 * @param codigoAutorizacaoCartao
	 *        - Código de autorização
	 */
	public void setCodigoAutorizacaoCartao(String codigoAutorizacaoCartao) {
		this.codigoAutorizacaoCartao = codigoAutorizacaoCartao;
	}

	/**
	 * Captura o número (cup) do documento gerado no cartão, de uma venda ou devolução de venda.
	 * 
	 * @return Retorna o numero cup do documento gerado no cartão.
	 * 
	 * @see #setNumeroDocumentoCartao(String)
	 */
	@Column(length = 10)
	public String getNumeroDocumentoCartao() {
		return numeroDocumentoCartao;
	}

	/**
	 * Seta o número (cup) do documento gerado no cartão.
	 * 
	 * @param numeroDocumentoCartao
	 *        - Número (cup) da transação no cartão.
	 */
	public void setNumeroDocumentoCartao(String numeroDocumentoCartao) {
		this.numeroDocumentoCartao = numeroDocumentoCartao;
	}

}
