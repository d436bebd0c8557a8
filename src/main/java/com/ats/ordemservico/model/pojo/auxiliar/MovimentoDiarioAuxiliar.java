/*
 * Carries one row of a daily movement report: a document number, date and customer, plus the
 * number and value for each of the NFSe, NFe and ECF documents. It also holds the ISS amounts, the
 * total split by payment type, and flags for the customer type, for whether products or services
 * are present, and for cancellation. There is no logic apart from the two cancellation getters,
 * which turn an unset flag into false.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

public class MovimentoDiarioAuxiliar extends PersistentImpl{

	private static final long serialVersionUID = -7317278313150244747L;
	
	private String numero;
	
	private Date data;
	
	private String nomeCliente;
	
	private String numeroNFSe;
	
	/**
	 * The values are Double wrappers, so any of them can be null when the matching document or
	 * payment is absent, and callers must check for null before doing arithmetic.
	 */
	private Double valorNFSe;
	
	private String numeroNFe;
	
	private Double valorNFe;
	
	private String numeroECF;
	
	private Double valorECF;
	
	/**
	 * Stored on its own and never computed from valorNFSe, valorNFe and valorECF here, so whoever
	 * fills the row must keep the total consistent.
	 */
	private Double totalVenda;
	
	private Double valorISS;
	
	private Double valorISSRetido;
	
	/**
	 * This field and the ones down to valorTroca split the sale by payment type; this class never
	 * checks that they add up to totalVenda.
	 */
	private Double valorDinheiro;
	
	private Double valorCartao;
	
	private Double valorCheque;
	
	private Double valorReceber;
	
	private Double valorCredito;
	
	private Double valorConvenio;
	
	private Double valorDeposito;
	
	private Double valorFinanceira;
	
	private Double valorTroca;
	
	/**
	 * These three flags are primitives, so they read false until set.
	 */
	private boolean clienteJuridica;
	
	private boolean possuiProduto;
	
	private boolean possuiServico;
	
	/**
	 * Wrapper types, so "never set" is stored as null; the getters below hide that state from
	 * callers.
	 */
	private Boolean cancelamentoECF;
	
	private Boolean cancelamentoNF;

	
	/*
	 * GETTERS AND SETTERS
	 */
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}
	
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public String getNumeroNFSe() {
		return numeroNFSe;
	}

	public void setNumeroNFSe(String numeroNFSe) {
		this.numeroNFSe = numeroNFSe;
	}

	public Double getValorNFSe() {
		return valorNFSe;
	}

	public void setValorNFSe(Double valorNFSe) {
		this.valorNFSe = valorNFSe;
	}

	public String getNumeroNFe() {
		return numeroNFe;
	}

	public void setNumeroNFe(String numeroNFe) {
		this.numeroNFe = numeroNFe;
	}

	public Double getValorNFe() {
		return valorNFe;
	}

	public void setValorNFe(Double valorNFe) {
		this.valorNFe = valorNFe;
	}

	public String getNumeroECF() {
		return numeroECF;
	}

	public void setNumeroECF(String numeroECF) {
		this.numeroECF = numeroECF;
	}

	public Double getValorECF() {
		return valorECF;
	}

	public void setValorECF(Double valorECF) {
		this.valorECF = valorECF;
	}

	public Double getTotalVenda() {
		return totalVenda;
	}

	public void setTotalVenda(Double totalVenda) {
		this.totalVenda = totalVenda;
	}

	public Double getValorISS() {
		return valorISS;
	}

	public void setValorISS(Double valorISS) {
		this.valorISS = valorISS;
	}

	public Double getValorISSRetido() {
		return valorISSRetido;
	}

	public void setValorISSRetido(Double valorISSRetido) {
		this.valorISSRetido = valorISSRetido;
	}

	public Double getValorDinheiro() {
		return valorDinheiro;
	}

	public void setValorDinheiro(Double valorDinheiro) {
		this.valorDinheiro = valorDinheiro;
	}

	public Double getValorCartao() {
		return valorCartao;
	}

	public void setValorCartao(Double valorCartao) {
		this.valorCartao = valorCartao;
	}

	public Double getValorCheque() {
		return valorCheque;
	}

	public void setValorCheque(Double valorCheque) {
		this.valorCheque = valorCheque;
	}

	public Double getValorReceber() {
		return valorReceber;
	}

	public void setValorReceber(Double valorReceber) {
		this.valorReceber = valorReceber;
	}


	public Double getValorCredito() {
		return valorCredito;
	}

	public void setValorCredito(Double valorCredito) {
		this.valorCredito = valorCredito;
	}

	public Double getValorConvenio() {
		return valorConvenio;
	}

	public void setValorConvenio(Double valorConvenio) {
		this.valorConvenio = valorConvenio;
	}

	public Double getValorDeposito() {
		return valorDeposito;
	}

	public void setValorDeposito(Double valorDeposito) {
		this.valorDeposito = valorDeposito;
	}

	public Double getValorFinanceira() {
		return valorFinanceira;
	}

	public void setValorFinanceira(Double valorFinanceira) {
		this.valorFinanceira = valorFinanceira;
	}

	public Double getValorTroca() {
		return valorTroca;
	}

	public void setValorTroca(Double valorTroca) {
		this.valorTroca = valorTroca;
	}

	public boolean isClienteJuridica() {
		return clienteJuridica;
	}

	public void setClienteJuridica(boolean clienteJuridica) {
		this.clienteJuridica = clienteJuridica;
	}

	public boolean isPossuiProduto() {
		return possuiProduto;
	}

	public void setPossuiProduto(boolean possuiProduto) {
		this.possuiProduto = possuiProduto;
	}

	public boolean isPossuiServico() {
		return possuiServico;
	}

	public void setPossuiServico(boolean possuiServico) {
		this.possuiServico = possuiServico;
	}	

	/**
	 * Returns false instead of null when the flag was never set or was set to null. For example,
	 * with no setter call the result is false, and after setCancelamentoECF(Boolean.TRUE) it is
	 * true. Callers can therefore unbox the result without a null check.
	 */
	public Boolean getCancelamentoECF() {
		if(cancelamentoECF == null){
			return false;
		}
		return cancelamentoECF;
	}

	public void setCancelamentoECF(Boolean cancelamentoECF) {
		this.cancelamentoECF = cancelamentoECF;
	}

	/**
	 * Uses the same null-to-false rule as getCancelamentoECF.
	 */
	public Boolean getCancelamentoNF() {
		if(cancelamentoNF == null){
			return false;
		}
		return cancelamentoNF;
	}

	public void setCancelamentoNF(Boolean cancelamentoNF) {
		this.cancelamentoNF = cancelamentoNF;
	}
	
	
	
}
