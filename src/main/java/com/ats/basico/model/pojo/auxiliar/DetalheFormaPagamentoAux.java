package com.ats.basico.model.pojo.auxiliar;

/**
 * Unlike its sibling classes this is not Serializable. valorForma may be null.
 */
public class DetalheFormaPagamentoAux {

	private String nomeForma;
	private Double valorForma;
	
	public String getNomeForma() {
		return nomeForma;
	}
	public void setNomeForma(String nomeForma) {
		this.nomeForma = nomeForma;
	}
	public Double getValorForma() {
		return valorForma;
	}
	public void setValorForma(Double valorForma) {
		this.valorForma = valorForma;
	}
	
	
}
