/*
 * Mutable holder for several identifiers of one origin, each accessed directly with no checks: id,
 * coo, numeroDAV, numeroPreVenda, idImpressoa, a loosely typed numeroOrigem, a
 * TipoOrigemDocLiquidacao and a TipoCupom.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.enumeration.TipoOrigemDocLiquidacao;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;

public class OrigemDocLiquidacaoAuxiliar {
	/**
	 * Every field is boxed or a reference, so each starts null until set.
	 */
	private Long id;
	private Integer coo;
	private String numeroDAV;
	private String numeroPreVenda;
	private Long idImpressoa;
	/**
	 * Typed as Object, so any kind of value can be stored and readers must cast or convert it
	 * themselves. Nothing here checks it against tipo.
	 */
	private Object numeroOrigem;
	private TipoOrigemDocLiquidacao tipo;
	private TipoCupom tipoCupom;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	public String getNumeroDAV() {
		return numeroDAV;
	}

	public void setNumeroDAV(String numeroDAV) {
		this.numeroDAV = numeroDAV;
	}

	public String getNumeroPreVenda() {
		return numeroPreVenda;
	}

	public void setNumeroPreVenda(String numeroPreVenda) {
		this.numeroPreVenda = numeroPreVenda;
	}

	public Long getIdImpressoa() {
		return idImpressoa;
	}

	public void setIdImpressoa(Long idImpressoa) {
		this.idImpressoa = idImpressoa;
	}

	public Object getNumeroOrigem() {
		return numeroOrigem;
	}

	public void setNumeroOrigem(Object numeroOrigem) {
		this.numeroOrigem = numeroOrigem;
	}

	public TipoOrigemDocLiquidacao getTipo() {
		return tipo;
	}

	public void setTipo(TipoOrigemDocLiquidacao tipo) {
		this.tipo = tipo;
	}

	public TipoCupom getTipoCupom() {
		return tipoCupom;
	}

	public void setTipoCupom(TipoCupom tipoCupom) {
		this.tipoCupom = tipoCupom;
	}

}
