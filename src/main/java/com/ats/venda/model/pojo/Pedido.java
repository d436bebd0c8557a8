/*
 * Sales order entity built on DoctoPedidoDevolucao. It holds the price table, the customer's own
 * order reference, delivery address, payment and freight, plus fiscal identifiers, status flags
 * and counters. Address, payment and freight are one-to-one and cascade ALL, so they are saved and
 * removed with the order. Only excluido is declared non-null among the flags, and one counter is
 * held in memory only.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.financeiro.model.pojo.Pagamento;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class Pedido extends DoctoPedidoDevolucao {

	private static final long serialVersionUID = 78260454880877136L;
	private TabelaPreco tabelaPreco;
	private String pedidoCliente;
	private EnderecoEntregaPedido enderecoEntrega;
	private Pagamento pagamento;
	private FretePedido frete;
	private String numeroDAV;
	private String numeroPreVenda;	
	private Integer cooECFImportado;	
	private Boolean concluido;	
	private Boolean excluido;
	private Boolean impresso;
	private Boolean importadoPeloEcf;
	private Integer revisaoAlteracao;
	private Integer sequenciaItens;
	private Date dataHoraConclusao;
	private Integer quantidadeItensAnterior;
		
	/**
	 * The price table loads lazily and is not cascaded, so it must already be persisted.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	@Column(length = 30)
	public String getPedidoCliente() {
		return pedidoCliente;
	}

	public void setPedidoCliente(String pedidoCliente) {
		this.pedidoCliente = pedidoCliente;
	}
	
	/**
	 * Cascade ALL makes the delivery address live and die with this order.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	public EnderecoEntregaPedido getEnderecoEntrega() {
		return enderecoEntrega;
	}

	public void setEnderecoEntrega(EnderecoEntregaPedido enderecoEntrega) {
		this.enderecoEntrega = enderecoEntrega;
	}
	
	/**
	 * The financial Pagamento is one-to-one with cascade ALL, so removing the order removes it
	 * too.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	public Pagamento getPagamento() {
		return pagamento;
	}

	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}
	
	/**
	 * EAGER means the freight is fetched every time a Pedido is loaded.
	 */
	@OneToOne(cascade = CascadeType.ALL,fetch = FetchType.EAGER)
	public FretePedido getFrete() {
		return frete;
	}

	public void setFrete(FretePedido frete) {
		this.frete = frete;
	}
	
	/**
	 * Non-null column, unlike concluido, impresso and importadoPeloEcf, which may be stored as
	 * null. Code reading those flags must handle null.
	 */
	@Column(nullable=false)
	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}
	
	public Integer getCooECFImportado() {
		return cooECFImportado;
	}

	public void setCooECFImportado(Integer cooECFImportado) {
		this.cooECFImportado = cooECFImportado;
	}
	
	/**
	 * The DAV number is limited to 13 characters, and the pre-sale number below to 10.
	 */
	@Column(length=13)
	public String getNumeroDAV() {
		return numeroDAV;
	}

	public void setNumeroDAV(String numeroDAV) {
		this.numeroDAV = numeroDAV;
	}
	
	@Column(length=10)
	public String getNumeroPreVenda() {
		return numeroPreVenda;
	}

	public void setNumeroPreVenda(String numeroPreVenda) {
		this.numeroPreVenda = numeroPreVenda;
	}
	
	public Boolean getConcluido() {
		return concluido;
	}

	public void setConcluido(Boolean concluido) {
		this.concluido = concluido;
	}
	
	public Boolean getImpresso() {
		return impresso;
	}

	public void setImpresso(Boolean impresso) {
		this.impresso = impresso;
	}
	
	public Boolean getImportadoPeloEcf() {
		return importadoPeloEcf;
	}

	public void setImportadoPeloEcf(Boolean importadoPeloEcf) {
		this.importadoPeloEcf = importadoPeloEcf;
	}
	
	/**
	 * TIMESTAMP keeps both date and time of conclusion rather than the date alone.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraConclusao() {
		return dataHoraConclusao;
	}

	public void setDataHoraConclusao(Date dataHoraConclusao) {
		this.dataHoraConclusao = dataHoraConclusao;
	}

	/**
	 * Persisted revision and item-sequence counters. Nothing in this class increments them, so
	 * callers maintain their values.
	 */
	public Integer getRevisaoAlteracao() {
		return revisaoAlteracao;
	}

	public void setRevisaoAlteracao(Integer revisaoAlteracao) {
		this.revisaoAlteracao = revisaoAlteracao;
	}

	public Integer getSequenciaItens() {
		return sequenciaItens;
	}

	public void setSequenciaItens(Integer sequenciaItens) {
		this.sequenciaItens = sequenciaItens;
	}

	@Transient
	public Integer getQuantidadeItensAnterior() {
		return quantidadeItensAnterior;
	}

	public void setQuantidadeItensAnterior(Integer quantidadeItensAnterior) {
		this.quantidadeItensAnterior = quantidadeItensAnterior;
	}
	
}
