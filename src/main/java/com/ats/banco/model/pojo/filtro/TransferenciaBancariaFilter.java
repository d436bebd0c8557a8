/*
 * Gathers the criteria of a bank transfer search: agency, bank and account for both the origin and
 * the destination side, a document number, a period, the user and a value range. Every field is a
 * plain property with a getter and setter and no checks, so any of them may be null. The filter
 * extends SearchFilterImpl and is Serializable.
 */
package com.ats.banco.model.pojo.filtro;

import java.math.BigDecimal;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class TransferenciaBancariaFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Origin and destination are kept as separate agency, bank and account fields, so each side
	 * can be set on its own.
	 */
	private AgenciaBancaria agenciaDestino;
	private AgenciaBancaria agenciaOrigem;
	private Banco bancoDestino;
	private Banco bancoOrigem;
	private ContaBancaria contaDestino;
	private ContaBancaria contaOrigem;
	private String numeroDocumento;
	/**
	 * The same framework Periodo type that MovimentoBancarioFilter uses for movement dates.
	 */
	private Periodo periodo;
	private Usuario usuario;
	/**
	 * valorInicial and valorFinal are BigDecimal bounds of a value range; nothing in this class
	 * keeps the initial one at or below the final one.
	 */
	private BigDecimal valorFinal;
	private BigDecimal valorInicial;

	public AgenciaBancaria getAgenciaDestino() {
		return agenciaDestino;
	}

	public void setAgenciaDestino(AgenciaBancaria agenciaDestino) {
		this.agenciaDestino = agenciaDestino;
	}

	public AgenciaBancaria getAgenciaOrigem() {
		return agenciaOrigem;
	}

	public void setAgenciaOrigem(AgenciaBancaria agenciaOrigem) {
		this.agenciaOrigem = agenciaOrigem;
	}

	public Banco getBancoDestino() {
		return bancoDestino;
	}

	public void setBancoDestino(Banco bancoDestino) {
		this.bancoDestino = bancoDestino;
	}

	public Banco getBancoOrigem() {
		return bancoOrigem;
	}

	public void setBancoOrigem(Banco bancoOrigem) {
		this.bancoOrigem = bancoOrigem;
	}

	public ContaBancaria getContaDestino() {
		return contaDestino;
	}

	public void setContaDestino(ContaBancaria contaDestino) {
		this.contaDestino = contaDestino;
	}

	public ContaBancaria getContaOrigem() {
		return contaOrigem;
	}

	public void setContaOrigem(ContaBancaria contaOrigem) {
		this.contaOrigem = contaOrigem;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public BigDecimal getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(BigDecimal valorFinal) {
		this.valorFinal = valorFinal;
	}

	public BigDecimal getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(BigDecimal valorInicial) {
		this.valorInicial = valorInicial;
	}
}
