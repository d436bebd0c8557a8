/*
 * Serializable record of one blind-check entry: barcode, code, description, counted quantity,
 * three Boolean flags about parts and a list of ConferenciaCegaParte. The flags are boxed, so each
 * can be null as well as true or false. getPartes returns null until setPartes is called, because
 * no default list is created. Each subclass adds one Long identifier.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.List;

public class ConferenciaCega implements Serializable {

	private static final long serialVersionUID = -8187322847377239559L;

	private String codigoBarra;
	private Double quantidade; 
	private String codigo;
	private String descricao;
	private Boolean parte;
	private Boolean parteExtra;
	private Boolean naoPossuiParte;
	
	/**
	 * setPartes stores the caller's list itself, so later changes the caller makes to that list
	 * show up here.
	 */
	private List<ConferenciaCegaParte> partes;
		
	public String getCodigoBarra() {
		return codigoBarra;
	}

	public void setCodigoBarra(String codigoBarra) {
		this.codigoBarra = codigoBarra;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Boolean getParte() {
		return parte;
	}

	public void setParte(Boolean parte) {
		this.parte = parte;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public List<ConferenciaCegaParte> getPartes() {
		return partes;
	}

	public void setPartes(List<ConferenciaCegaParte> partes) {
		this.partes = partes;
	}

	public Boolean getParteExtra() {
		return parteExtra;
	}

	public void setParteExtra(Boolean parteExtra) {
		this.parteExtra = parteExtra;
	}

	public Boolean getNaoPossuiParte() {
		return naoPossuiParte;
	}

	public void setNaoPossuiParte(Boolean naoPossuiParte) {
		this.naoPossuiParte = naoPossuiParte;
	}
	
	
	
	
}
