/*
 * Persistent holder for the same six TEF settings that ParametroConfigTEF exposes, with matching
 * property names and types, all as nullable wrappers. It adds no logic: each setter stores the
 * value as given, and each getter returns it unchanged.
 */
package com.ats.tef.model;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.tef.model.enumeration.TipoBandeiraTEF;

import java.util.Set;

/**
 * Representa um objeto de configuração do TEF do ECF.
 * 
 */
public class ConfigTEF extends PersistentImpl {

	private static final long serialVersionUID = -6667783998106055327L;

	/**
	 * Boolean and Integer fields start as null, so callers must handle an unset value before
	 * unboxing.
	 */
	private Boolean consultaChequeTEF;
	private Boolean multiCartao;
	private Integer numeroVias;
	private Integer linhasEntreComprovantes;
	private Integer intervaloEntreComprovantes;
	/**
	 * The setter keeps the caller's Set reference rather than a copy, so later changes to that set
	 * show up here.
	 */
	private Set<TipoBandeiraTEF> bandeirasSuportadas;

	public Boolean getConsultaChequeTEF() {
		return consultaChequeTEF;
	}

	public void setConsultaChequeTEF(Boolean consultaChequeTEF) {
		this.consultaChequeTEF = consultaChequeTEF;
	}

	public Boolean getMultiCartao() {
		return multiCartao;
	}

	public void setMultiCartao(Boolean multiCartao) {
		this.multiCartao = multiCartao;
	}

	public Integer getNumeroVias() {
		return numeroVias;
	}

	public void setNumeroVias(Integer numeroVias) {
		this.numeroVias = numeroVias;
	}

	public Integer getLinhasEntreComprovantes() {
		return linhasEntreComprovantes;
	}

	public void setLinhasEntreComprovantes(Integer linhasEntreComprovantes) {
		this.linhasEntreComprovantes = linhasEntreComprovantes;
	}

	public Integer getIntervaloEntreComprovantes() {
		return intervaloEntreComprovantes;
	}

	public void setIntervaloEntreComprovantes(Integer intervaloEntreComprovantes) {
		this.intervaloEntreComprovantes = intervaloEntreComprovantes;
	}

	public Set<TipoBandeiraTEF> getBandeirasSuportadas() {
		return bandeirasSuportadas;
	}

	public void setBandeirasSuportadas(Set<TipoBandeiraTEF> bandeirasTEF) {
		this.bandeirasSuportadas = bandeirasTEF;
	}
}
