/*
 * Blind-check entry extended with a Long idDespachoMercadoria, which stays null until set; the
 * rest comes from ConferenciaCega.
 */
package com.ats.estoque.model.pojo.auxiliar;

public class ConferenciaCegaRecepcao extends ConferenciaCega {

	private static final long serialVersionUID = 4954612749876018085L;
	private Long idDespachoMercadoria;

	public Long getIdDespachoMercadoria() {
		return idDespachoMercadoria;
	}

	public void setIdDespachoMercadoria(Long idDespachoMercadoria) {
		this.idDespachoMercadoria = idDespachoMercadoria;
	}
	
	
}
