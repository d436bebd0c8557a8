/*
 * Carries the bought and sold quantities and a sales percentage for a promotion item. The fields
 * are boxed Doubles that start as null, and nothing is derived here. Unlike the sibling holders,
 * the class is not Serializable.
 */
package com.ats.basico.model.pojo.auxiliar;

public class QuantCompradaVendidaItemPromocao {
	
	
	

	
	private Double quantidadeVendida;
	private Double quantidadeComprada;
	private Double percentualVendas;
	
	
	public Double getQuantidadeVendida() {
		return quantidadeVendida;
	}
	public void setQuantidadeVendida(Double quantidadeVendida) {
		this.quantidadeVendida = quantidadeVendida;
	}
	public Double getQuantidadeComprada() {
		return quantidadeComprada;
	}
	public void setQuantidadeComprada(Double quantidadeComprada) {
		this.quantidadeComprada = quantidadeComprada;
	}
	public Double getPercentualVendas() {
		return percentualVendas;
	}
	public void setPercentualVendas(Double percentualVendas) {
		this.percentualVendas = percentualVendas;
	}
	
	
	
	
	
	
	
	
	

}
