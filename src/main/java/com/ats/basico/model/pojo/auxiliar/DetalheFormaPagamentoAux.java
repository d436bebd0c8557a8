package com.ats.basico.model.pojo.auxiliar;

/**
 * Serializable like its sibling classes: the relatório de liquidações pages it out. valorForma may be null.
 */
public class DetalheFormaPagamentoAux implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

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
