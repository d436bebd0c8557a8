/*
 * Search filter with a client, branches, issue and due periods, and a value range. It also has a
 * reprint flag, with the bank and carteira for reprinting. All fields are nullable and set through
 * plain accessors.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.financeiro.model.pojo.Carteira;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class EmissaoBoletoFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * bancoReimpressao and carteiraReimpressao are kept apart from the reimpressao flag; nothing
	 * here clears them when the flag is false.
	 */
	private Banco bancoReimpressao;
	private Carteira carteiraReimpressao;
	private Cliente cliente;
	private Filial[] filiais;
	private Periodo periodoEmissao;
	private Periodo periodoVencimento;
	/**
	 * valorFinal and valorInicial are nullable Doubles, with no check that the start is not above
	 * the end.
	 */
	private Double valorFinal;
	private Double valorInicial;
	/**
	 * reimpressao is a Boolean object and may be null. Unboxing null throws NullPointerException,
	 * while Boolean.TRUE.equals(...) reads null as false.
	 */
	private Boolean reimpressao;

	public Banco getBancoReimpressao() {
		return bancoReimpressao;
	}

	public void setBancoReimpressao(Banco bancoReimpressao) {
		this.bancoReimpressao = bancoReimpressao;
	}

	public Carteira getCarteiraReimpressao() {
		return carteiraReimpressao;
	}

	public void setCarteiraReimpressao(Carteira carteiraReimpressao) {
		this.carteiraReimpressao = carteiraReimpressao;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodoEmissao() {
		return periodoEmissao;
	}

	public void setPeriodoEmissao(Periodo periodoEmissao) {
		this.periodoEmissao = periodoEmissao;
	}

	public Periodo getPeriodoVencimento() {
		return periodoVencimento;
	}

	public void setPeriodoVencimento(Periodo periodoVencimento) {
		this.periodoVencimento = periodoVencimento;
	}

	public Double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}

	public Double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}

	/**
	 * isReimpressao and getReimpressao return the same field, so either name reads the flag.
	 */
	public Boolean isReimpressao() {
		return reimpressao;
	}

	public Boolean getReimpressao() {
		return reimpressao;
	}

	public void setReimpressao(Boolean reimpressao) {
		this.reimpressao = reimpressao;
	}
}
