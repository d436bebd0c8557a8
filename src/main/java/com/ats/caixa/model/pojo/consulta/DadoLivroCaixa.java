package com.ats.caixa.model.pojo.consulta;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import java.util.Date;
import java.util.List;

/**
 * Dia do livro caixa de uma filial e sub caixa: os movimentos, as entradas, as saídas e os saldos.
 */
public class DadoLivroCaixa {

	private List<MovimentoCaixa> movimentos;
	private Date data;
	private Filial filial;
	private SubCaixa subCaixa;
	// the totals and the balance before the day start at zero: the movements add to them
	private Double totalEntrada = 0d;
	private Double totalSaida = 0d;
	private Double saldoAnterior = 0d;
	private Double saldoAtual;

	public List<MovimentoCaixa> getMovimentos() {
		return movimentos;
	}

	public void setMovimentos(List<MovimentoCaixa> movimentos) {
		this.movimentos = movimentos;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public SubCaixa getSubCaixa() {
		return subCaixa;
	}

	public void setSubCaixa(SubCaixa subCaixa) {
		this.subCaixa = subCaixa;
	}

	public Double getTotalEntrada() {
		return totalEntrada;
	}

	public void setTotalEntrada(Double totalEntrada) {
		this.totalEntrada = totalEntrada;
	}

	public Double getTotalSaida() {
		return totalSaida;
	}

	public void setTotalSaida(Double totalSaida) {
		this.totalSaida = totalSaida;
	}

	public Double getSaldoAnterior() {
		return saldoAnterior;
	}

	public void setSaldoAnterior(Double saldoAnterior) {
		this.saldoAnterior = saldoAnterior;
	}

	public Double getSaldoAtual() {
		return saldoAtual;
	}

	public void setSaldoAtual(Double saldoAtual) {
		this.saldoAtual = saldoAtual;
	}
}
