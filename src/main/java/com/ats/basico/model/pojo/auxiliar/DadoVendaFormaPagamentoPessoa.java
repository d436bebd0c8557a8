package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * Flat record of one payment. Card, check, agreement and deposit fields sit side by side and any
 * of them may be null. Nothing here checks which of them fit forma.
 */
public class DadoVendaFormaPagamentoPessoa implements Serializable {

	private static final long serialVersionUID = 2699434391571869792L;

	private String forma;
	/**
	 * This is a Double, so sums carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004. Round
	 * before showing or comparing totals.
	 */
	private Double valor;
	private String administradoraCartao;
	private String planoCartao;
	private String bancoCheque;
	private String agenciaCheque;
	private String contaCheque;
	private String numeroCheque;
	/**
	 * Stored separately from valor, and nothing here keeps the two equal.
	 */
	private Double valorCheque;
	private String sacado;
	/**
	 * Kept as text exactly as given, with or without punctuation and leading zeros. No check or
	 * formatting happens here.
	 */
	private String cpfCnpjCheque;
	/**
	 * Dates are kept and returned by reference, so mutating one outside changes this object.
	 */
	private Date emissaoCheque;
	private Date entradaCheque;
	/**
	 * Kept as text, so numeric order does not hold: "10" sorts before "9".
	 */
	private String prazo;
	private String filialCredito;
	private String bandeira;
	private String matricula;
	private String conveniado;
	private String bancoDeposito;
	private String agenciaDeposito;
	private String contaDeposito;
	private String numeroDocumento;
	private String historico;

	/**
	 * @return the forma
	 */
	public String getForma() {
		return forma;
	}

	/**
	 * @param forma the forma to set
	 */
	public void setForma(String forma) {
		this.forma = forma;
	}

	/**
	 * @return the valor
	 */
	public Double getValor() {
		return valor;
	}

	/**
	 * @param valor the valor to set
	 */
	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * @return the administradoraCartao
	 */
	public String getAdministradoraCartao() {
		return administradoraCartao;
	}

	/**
	 * @param administradoraCartao the administradoraCartao to set
	 */
	public void setAdministradoraCartao(String administradoraCartao) {
		this.administradoraCartao = administradoraCartao;
	}

	/**
	 * @return the planoCartao
	 */
	public String getPlanoCartao() {
		return planoCartao;
	}

	/**
	 * @param planoCartao the planoCartao to set
	 */
	public void setPlanoCartao(String planoCartao) {
		this.planoCartao = planoCartao;
	}

	/**
	 * @return the bancoCheque
	 */
	public String getBancoCheque() {
		return bancoCheque;
	}

	/**
	 * @param bancoCheque the bancoCheque to set
	 */
	public void setBancoCheque(String bancoCheque) {
		this.bancoCheque = bancoCheque;
	}

	/**
	 * @return the agenciaCheque
	 */
	public String getAgenciaCheque() {
		return agenciaCheque;
	}

	/**
	 * @param agenciaCheque the agenciaCheque to set
	 */
	public void setAgenciaCheque(String agenciaCheque) {
		this.agenciaCheque = agenciaCheque;
	}

	/**
	 * @return the contaCheque
	 */
	public String getContaCheque() {
		return contaCheque;
	}

	/**
	 * @param contaCheque the contaCheque to set
	 */
	public void setContaCheque(String contaCheque) {
		this.contaCheque = contaCheque;
	}

	/**
	 * @return the numeroCheque
	 */
	public String getNumeroCheque() {
		return numeroCheque;
	}

	/**
	 * @param numeroCheque the numeroCheque to set
	 */
	public void setNumeroCheque(String numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	/**
	 * @return the valorCheque
	 */
	public Double getValorCheque() {
		return valorCheque;
	}

	/**
	 * @param valorCheque the valorCheque to set
	 */
	public void setValorCheque(Double valorCheque) {
		this.valorCheque = valorCheque;
	}

	/**
	 * @return the sacado
	 */
	public String getSacado() {
		return sacado;
	}

	/**
	 * @param sacado the sacado to set
	 */
	public void setSacado(String sacado) {
		this.sacado = sacado;
	}

	/**
	 * @return the cpfCnpjCheque
	 */
	public String getCpfCnpjCheque() {
		return cpfCnpjCheque;
	}

	/**
	 * @param cpfCnpjCheque the cpfCnpjCheque to set
	 */
	public void setCpfCnpjCheque(String cpfCnpjCheque) {
		this.cpfCnpjCheque = cpfCnpjCheque;
	}

	/**
	 * @return the emissaoCheque
	 */
	public Date getEmissaoCheque() {
		return emissaoCheque;
	}

	/**
	 * @param emissaoCheque the emissaoCheque to set
	 */
	public void setEmissaoCheque(Date emissaoCheque) {
		this.emissaoCheque = emissaoCheque;
	}

	/**
	 * @return the entradaCheque
	 */
	public Date getEntradaCheque() {
		return entradaCheque;
	}

	/**
	 * @param entradaCheque the entradaCheque to set
	 */
	public void setEntradaCheque(Date entradaCheque) {
		this.entradaCheque = entradaCheque;
	}

	/**
	 * @return the prazo
	 */
	public String getPrazo() {
		return prazo;
	}

	/**
	 * @param prazo the prazo to set
	 */
	public void setPrazo(String prazo) {
		this.prazo = prazo;
	}

	/**
	 * @return the filialCredito
	 */
	public String getFilialCredito() {
		return filialCredito;
	}

	/**
	 * @param filialCredito the filialCredito to set
	 */
	public void setFilialCredito(String filialCredito) {
		this.filialCredito = filialCredito;
	}

	/**
	 * @return the bandeira
	 */
	public String getBandeira() {
		return bandeira;
	}

	/**
	 * @param bandeira the bandeira to set
	 */
	public void setBandeira(String bandeira) {
		this.bandeira = bandeira;
	}

	/**
	 * @return the matricula
	 */
	public String getMatricula() {
		return matricula;
	}

	/**
	 * @param matricula the matricula to set
	 */
	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	/**
	 * @return the conveniado
	 */
	public String getConveniado() {
		return conveniado;
	}

	/**
	 * @param conveniado the conveniado to set
	 */
	public void setConveniado(String conveniado) {
		this.conveniado = conveniado;
	}

	/**
	 * @return the bancoDeposito
	 */
	public String getBancoDeposito() {
		return bancoDeposito;
	}

	/**
	 * @param bancoDeposito the bancoDeposito to set
	 */
	public void setBancoDeposito(String bancoDeposito) {
		this.bancoDeposito = bancoDeposito;
	}

	/**
	 * @return the agenciaDeposito
	 */
	public String getAgenciaDeposito() {
		return agenciaDeposito;
	}

	/**
	 * @param agenciaDeposito the agenciaDeposito to set
	 */
	public void setAgenciaDeposito(String agenciaDeposito) {
		this.agenciaDeposito = agenciaDeposito;
	}

	/**
	 * @return the contaDeposito
	 */
	public String getContaDeposito() {
		return contaDeposito;
	}

	/**
	 * @param contaDeposito the contaDeposito to set
	 */
	public void setContaDeposito(String contaDeposito) {
		this.contaDeposito = contaDeposito;
	}

	/**
	 * @return the numeroDocumento
	 */
	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	/**
	 * @param numeroDocumento the numeroDocumento to set
	 */
	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	/**
	 * @return the historico
	 */
	public String getHistorico() {
		return historico;
	}

	/**
	 * @param historico the historico to set
	 */
	public void setHistorico(String historico) {
		this.historico = historico;
	}
}
