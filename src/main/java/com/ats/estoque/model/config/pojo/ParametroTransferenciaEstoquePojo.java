/*
 * Implements ParametroTransferenciaEstoque directly with five plain fields, so an instance can be
 * passed wherever that interface is expected. The getters and setters only read and write the
 * fields. The annotation defaults "3", "2" and "false" are not applied, so each field is null
 * until set.
 */
package com.ats.estoque.model.config.pojo;

import com.ats.estoque.model.config.ParametroTransferenciaEstoque;

import java.io.Serializable;

public class ParametroTransferenciaEstoquePojo implements ParametroTransferenciaEstoque, Serializable {

	/**
	 * Fixed serialization id for this class.
	 */
	private static final long serialVersionUID = 3677633855150869520L;
	
	/**
	 * Integer setting with no range check; negative or zero values are stored as given.
	 */
	private Integer diasBloqueioNaoAceite;
	private Boolean duasPorPagina;
	private Integer numeroVias;
	private Boolean transfEstNegativo;
	private Boolean reimprTransf;

	/**
	 * Overrides the interface getter but does not repeat its annotations.
	 */
	@Override
	public Integer getDiasBloqueioNaoAceite() {
		return diasBloqueioNaoAceite;
	}

	@Override
	public void setDiasBloqueioNaoAceite(Integer diasBloqueioNaoAceite) {
		this.diasBloqueioNaoAceite = diasBloqueioNaoAceite;
	}

	@Override
	public Boolean getDuasPorPagina() {
		return duasPorPagina;
	}

	@Override
	public void setDuasPorPagina(Boolean duasPorPagina) {	
		this.duasPorPagina = duasPorPagina;
	}

	@Override
	public Integer getNumeroVias() {
		return numeroVias;
	}

	@Override
	public void setNumeroVias(Integer numeroVias) {
		this.numeroVias = numeroVias;
	}

	@Override
	public Boolean getTransfEstNegativo() {
		return transfEstNegativo;
	}

	@Override
	public void setTransfEstNegativo(Boolean transfEstNegativo) {
		this.transfEstNegativo = transfEstNegativo;
	}

	@Override
	public Boolean getReimprTransf() {
		return reimprTransf;
	}

	@Override
	public void setReimprTransf(Boolean reimprTransf) {
		this.reimprTransf = reimprTransf;
	}

}
