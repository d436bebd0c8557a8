/*
 * Maps one way of settling a LiquidacaoDocumento: the amount paid through a given FormaPagamento,
 * plus the cash, bank, cheque, credit, financing and payment records tied to it. Every mapping
 * annotation sits on a getter, with a plain setter beside it, so the private fields hold the only
 * state. Of the references, only FormaPagamento loads eagerly, and only Financiamento and
 * Pagamento cascade persistence operations from this entity.
 */
package com.ats.financeiro.model.pojo;

import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class FormaLiquidacao extends PersistentImpl {

	private static final long serialVersionUID = 655781428928910438L;

	private LiquidacaoDocumento liquidacaoDocumento;
	private Double valor;
	private FormaPagamento formaPagamento;

	private ContaBancaria contaBancaria;
	private String documentoBancario;
	private SubCaixa subCaixa;
	private ContaCaixa contaCaixaPagamento;
	private String observacao;
	private MovimentoCaixa movimentoCaixaGerado;
	private MovimentoBancario movimentoBancarioGerado;
	private Collection<Cheque> cheques;
	private Collection<LiquidacaoCredito> liquidacoesCredito;
	private Financiamento financiamento;
	private Pagamento pagamento;

	// Relacionamentos
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaBancaria getContaBancaria() {
		return contaBancaria;
	}

	/**
	 * No column in this entity sets nullable=false, so the schema lets any of these references and
	 * values stay null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaCaixa getContaCaixaPagamento() {
		return contaCaixaPagamento;
	}

	public void setContaCaixaPagamento(ContaCaixa contaCaixaPagamento) {
		this.contaCaixaPagamento = contaCaixaPagamento;
	}

	/**
	 * <b>Descrição:</b>
	 * FIXME: Lazy Aqui mais não de para carregar na sessao
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public LiquidacaoDocumento getLiquidacaoDocumento() {
		return liquidacaoDocumento;
	}

	public void setLiquidacaoDocumento(LiquidacaoDocumento liquidacaoDocumento) {
		this.liquidacaoDocumento = liquidacaoDocumento;
	}

	/**
	 * <b>Descrição:</b>
	 * Informação adicional referente a esta forma de liquidação. Captura a observação atribuida. <code>String observacao</code>.
	 * 
	 * @return Retorna a observação incluída no momento da liquidação.
	 */
	@Column(length = 40)
	public String getObservacao() {
		return observacao;
	}

	/**
	 * <b>Descrição:</b>
	 * Valor a ser pago. <code>Double valor</code>.
	 * 
	 * @return Retorna o valor this.valor .
	 */
	@Column(length = 10, precision = 2)
	public Double getValor() {
		return valor;
	}

	public void setContaBancaria(ContaBancaria contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	/**
	 * The column is limited to 15 characters, and the setter does not check the length.
	 */
	@Column(length = 15)
	public String getDocumentoBancario() {
		return documentoBancario;
	}

	public void setDocumentoBancario(String documentoBancario) {
		this.documentoBancario = documentoBancario;
	}

	/**
	 * <b>Descrição:</b>
	 * Informação adicional referente a esta forma de liquidação. Seta a observação p/ histórico da forma de liquidação <code>String
	 * observacao</code>.
	 * 
	 * @param observacao
	 */
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * This is the only eager reference here, so the FormaPagamento and its integration flags come
	 * with each loaded FormaLiquidacao instead of through a lazy proxy.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	public FormaPagamento getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(FormaPagamento formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public SubCaixa getSubCaixa() {
		return subCaixa;
	}

	public void setSubCaixa(SubCaixa subCaixa) {
		this.subCaixa = subCaixa;
	}

	/**
	 * This is a plain lazy reference without cascade, so the MovimentoCaixa must be persisted on
	 * its own before this row is flushed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public MovimentoCaixa getMovimentoCaixaGerado() {
		return movimentoCaixaGerado;
	}

	public void setMovimentoCaixaGerado(MovimentoCaixa caixaGerado) {
		movimentoCaixaGerado = caixaGerado;
	}

	/**
	 * As with the cash movement, nothing cascades to the MovimentoBancario.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public MovimentoBancario getMovimentoBancarioGerado() {
		return movimentoBancarioGerado;
	}

	public void setMovimentoBancarioGerado(MovimentoBancario bancoGerado) {
		movimentoBancarioGerado = bancoGerado;
	}

	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable
	public Collection<Cheque> getCheques() {
		return cheques;
	}

	public void setCheques(Collection<Cheque> cheques) {
		this.cheques = cheques;
	}

	/**
	 * The explicit name overrides the default join table, so renaming it needs a matching schema
	 * change.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "FORMALIQUIDACAO_LIQCRED")
	public Collection<LiquidacaoCredito> getLiquidacoesCredito() {
		return liquidacoesCredito;
	}

	public void setLiquidacoesCredito(Collection<LiquidacaoCredito> liquidacoesCredito) {
		this.liquidacoesCredito = liquidacoesCredito;
	}

	/**
	 * With CascadeType.ALL, persisting, merging, refreshing or removing this row does the same to
	 * its Financiamento, which in turn cascades to its own pagamentoGerado. Before removal, that
	 * Financiamento must not be referenced by any other row.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Financiamento getFinanciamento() {
		return financiamento;
	}

	public void setFinanciamento(Financiamento financiamento) {
		this.financiamento = financiamento;
	}

	/**
	 * This uses the same cascade as financiamento: a new Pagamento set here is saved with this row
	 * and deleted with it.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Pagamento getPagamento() {
		return pagamento;
	}

	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}

}
