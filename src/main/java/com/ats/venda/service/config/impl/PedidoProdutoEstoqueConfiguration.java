/*
 * Holds the product and stock options applied to sales orders as a serializable object with one
 * getter and setter per option, all nullable wrappers or enums. Most accessors pass their field
 * straight through, with two exceptions. The last-purchase-data pair always yields false and
 * always stores false. The deprecated stock-validation pair derives its value from
 * acaoValidacaoEstoque and discards writes, logging them through the class logger.
 */
package com.ats.venda.service.config.impl;

import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.venda.model.pojo.enumeration.AcaoValidacaoEstoque;
import com.ats.venda.service.config.enumeration.AlteraPrecoItem;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serializable; the static logger belongs to the class, so it is not part of any serialized
 * instance.
 */
public class PedidoProdutoEstoqueConfiguration implements Serializable {

	/**
	 * Fixed stream version id; changing it breaks reading instances serialized before the change.
	 */
	private static final long serialVersionUID = 3951904536061803054L;

	private static final Logger logger = LoggerFactory.getLogger(PedidoProdutoEstoqueConfiguration.class);
	
	private Boolean baixaEstoqueAoGravar;
	
	private Boolean exibiFotoItem;

	private Boolean reservaProdutoNaoEntregue;
	
	private Boolean bloqueiaItensSemCusto;
	
	/**
	 * SimNaoDefault gives a three-way choice instead of a Boolean; null when unset.
	 */
	private SimNaoDefault solicitaTabelaPrecos;
	
	private Boolean alertarEstoqueMinimo;
	
	private Boolean exibeDadosUltimaCompra;
	
	/**
	 * The single stored stock-validation setting. The deprecated validaEstoqueItens accessors read
	 * it through the getter and never write it.
	 */
	private AcaoValidacaoEstoque acaoValidacaoEstoque;
	
	private Boolean permiteObservacaoItens;
	
	private Boolean permiteDescricaoAvulsa;
	
	private Boolean bloqueiaVendaAbaixoCusto;
	
	private Boolean bloqueiaVendaAbaixoVista;
	
	/**
	 * Percentages are plain Doubles with no bounds check here: negative values or values above 100
	 * are kept exactly as given. The same holds for percentualMinimoMarkup.
	 */
	private Double percentualMaximoDesconto;
	
	private Double percentualMinimoMarkup;
	
	private AlteraPrecoItem alteraPrecoItem;
	
	private Boolean priorizaPrecoGrade;
	
	/**
	 * Day count with no range check; null when never set.
	 */
	private Integer quantDiasReserva;
	
	private Boolean permiteInformarDesconto;

	private Boolean permiteGravarSemSerie;
	
	private Boolean desabilitaCampoQuantidade;
	
	public Boolean getBaixaEstoqueAoGravar() {
		return baixaEstoqueAoGravar;
	}

	public void setBaixaEstoqueAoGravar(Boolean baixaEstoqueAoGravar) {
		this.baixaEstoqueAoGravar = baixaEstoqueAoGravar;
	}

	public Boolean getExibiFotoItem() {
		return exibiFotoItem;
	}

	public void setExibiFotoItem(Boolean exibiFotoItem) {
		this.exibiFotoItem = exibiFotoItem;
	}

	public Boolean getReservaProdutoNaoEntregue() {
		return reservaProdutoNaoEntregue;
	}

	public void setReservaProdutoNaoEntregue(Boolean reservaProdutoNaoEntregue) {
		this.reservaProdutoNaoEntregue = reservaProdutoNaoEntregue;
	}

	public Boolean getBloqueiaItensSemCusto() {
		return bloqueiaItensSemCusto;
	}

	public void setBloqueiaItensSemCusto(Boolean bloqueiaItensSemCusto) {
		this.bloqueiaItensSemCusto = bloqueiaItensSemCusto;
	}

	public SimNaoDefault getSolicitaTabelaPrecos() {
		return solicitaTabelaPrecos;
	}

	public void setSolicitaTabelaPrecos(SimNaoDefault solicitaTabelaPrecos) {
		this.solicitaTabelaPrecos = solicitaTabelaPrecos;
	}

	public Boolean getAlertarEstoqueMinimo() {
		return alertarEstoqueMinimo;
	}

	public void setAlertarEstoqueMinimo(Boolean alertarEstoqueMinimo) {
		this.alertarEstoqueMinimo = alertarEstoqueMinimo;
	}

	public Boolean getExibeDadosUltimaCompra() {
		// Returns false regardless of what was set, so this getter never exposes the stored field.
		return false;
	}

	public void setExibeDadosUltimaCompra(Boolean exibeDadosUltimaCompra) {
		// Ignores the argument and stores false, so the field only ever holds null or false.
		this.exibeDadosUltimaCompra = false;
	}

	@Deprecated
	public PermiteBloqueiaAvisaPedeSenha getValidaEstoqueItens() {
		// Goes through the getter. With no action configured it returns null instead of throwing;
		// otherwise it returns that action's PermiteBloqueiaAvisaPedeSenha.
		final AcaoValidacaoEstoque acao = getAcaoValidacaoEstoque();
		return acao == null ? null : acao.getPermiteBloqueiaAvisaPedeSenha();
	}

	@Deprecated
	public void setValidaEstoqueItens(PermiteBloqueiaAvisaPedeSenha validaEstoqueItens) {
		// The value is discarded: the method only logs it at warn level, and stock validation
		// changes only through setAcaoValidacaoEstoque.
		logger.warn("O método setValidaEstoqueItens({}) está depreciado.", validaEstoqueItens);
	}

	public AcaoValidacaoEstoque getAcaoValidacaoEstoque() {
		return acaoValidacaoEstoque;
	}

	public void setAcaoValidacaoEstoque(AcaoValidacaoEstoque acaoValidacaoEstoque) {
		this.acaoValidacaoEstoque = acaoValidacaoEstoque;
	}

	public Boolean getPermiteObservacaoItens() {
		return permiteObservacaoItens;
	}

	public void setPermiteObservacaoItens(Boolean permiteObservacaoItens) {
		this.permiteObservacaoItens = permiteObservacaoItens;
	}

	public Boolean getPermiteDescricaoAvulsa() {
		return permiteDescricaoAvulsa;
	}

	public void setPermiteDescricaoAvulsa(Boolean permiteDescricaoAvulsa) {
		this.permiteDescricaoAvulsa = permiteDescricaoAvulsa;
	}

	public Boolean getBloqueiaVendaAbaixoCusto() {
		return bloqueiaVendaAbaixoCusto;
	}

	public void setBloqueiaVendaAbaixoCusto(Boolean bloqueiaVendaAbaixoCusto) {
		this.bloqueiaVendaAbaixoCusto = bloqueiaVendaAbaixoCusto;
	}

	public Boolean getBloqueiaVendaAbaixoVista() {
		return bloqueiaVendaAbaixoVista;
	}

	public void setBloqueiaVendaAbaixoVista(Boolean bloqueiaVendaAbaixoVista) {
		this.bloqueiaVendaAbaixoVista = bloqueiaVendaAbaixoVista;
	}

	public Double getPercentualMaximoDesconto() {
		return percentualMaximoDesconto;
	}

	public void setPercentualMaximoDesconto(Double percentualMaximoDesconto) {
		this.percentualMaximoDesconto = percentualMaximoDesconto;
	}

	public Double getPercentualMinimoMarkup() {
		return percentualMinimoMarkup;
	}

	public void setPercentualMinimoMarkup(Double percentualMaximoMarkup) {
		this.percentualMinimoMarkup = percentualMaximoMarkup;
	}

	public AlteraPrecoItem getAlteraPrecoItem() {
		return alteraPrecoItem;
	}

	/**
	 * Enum choice for item price changes; null when unset.
	 */
	public void setAlteraPrecoItem(AlteraPrecoItem alteraPrecoItem) {
		this.alteraPrecoItem = alteraPrecoItem;
	}

	public Integer getQuantDiasReserva() {
		return quantDiasReserva;
	}

	public void setQuantDiasReserva(Integer quantDiasReserva) {
		this.quantDiasReserva = quantDiasReserva;
	}

	public Boolean getPriorizaPrecoGrade() {
		return priorizaPrecoGrade;
	}

	public void setPriorizaPrecoGrade(Boolean priorizaPrecoGrade) {
		this.priorizaPrecoGrade = priorizaPrecoGrade;
	}

	public Boolean getPermiteInformarDesconto() {
		return permiteInformarDesconto;
	}

	public void setPermiteInformarDesconto(Boolean permiteInformarDesconto) {
		this.permiteInformarDesconto = permiteInformarDesconto;
	}

	public Boolean getPermiteGravarSemSerie() {
		return permiteGravarSemSerie;
	}

	public void setPermiteGravarSemSerie(Boolean permiteGravarSemSerie) {
		this.permiteGravarSemSerie = permiteGravarSemSerie;
	}

	public Boolean getDesabilitaCampoQuantidade() {
		return desabilitaCampoQuantidade;
	}

	public void setDesabilitaCampoQuantidade(Boolean desabilitaCampoQuantidade) {
		// Like the other Boolean options, null is a third state here, and unboxing it throws
		// NullPointerException.
		this.desabilitaCampoQuantidade = desabilitaCampoQuantidade;
	}
	

}
