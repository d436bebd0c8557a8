/*
 * Holds a person's sales summary as plain serializable data: four single-sale snapshots (first,
 * last, largest and smallest purchase) plus one aggregate total. Nothing is computed or checked
 * here, so callers must fill and read each field themselves.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

public class InformacaoVendaPessoaAux  implements Serializable{
	
	
	

	/**
	 * Fixed so that serialized instances stay readable after field changes; altering it makes
	 * earlier serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = -3933997029831330821L;
	
	private DadoVenda primeiraCompra;
	private DadoVenda ultimaCompra;
	private DadoVenda maiorCompra;
	private DadoVenda menorCompra;
	private TotalVenda   totais;
	
	

	public DadoVenda getPrimeiraCompra() {
		return primeiraCompra;
	}

	public void setPrimeiraCompra(DadoVenda primeiraCompra) {
		this.primeiraCompra = primeiraCompra;
	}

	public DadoVenda getUltimaCompra() {
		return ultimaCompra;
	}

	public void setUltimaCompra(DadoVenda ultimaCompra) {
		this.ultimaCompra = ultimaCompra;
	}

	public DadoVenda getMaiorCompra() {
		return maiorCompra;
	}

	public void setMaiorCompra(DadoVenda maiorCompra) {
		this.maiorCompra = maiorCompra;
	}

	public DadoVenda getMenorCompra() {
		return menorCompra;
	}

	public void setMenorCompra(DadoVenda menorCompra) {
		this.menorCompra = menorCompra;
	}

	public TotalVenda getTotais() {
		return totais;
	}

	public void setTotais(TotalVenda totais) {
		this.totais = totais;
	}
}
