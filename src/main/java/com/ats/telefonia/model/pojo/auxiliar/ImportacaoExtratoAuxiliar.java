/*
 * Carries the parameters of an extract import as a plain mutable bean: the extract type, a sales
 * agent code, and a cycle made of month, fortnight and year. Setters store values without checks
 * and getters hand them back, so every field stays null until set.
 */
package com.ats.telefonia.model.pojo.auxiliar;

import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.util.enumeration.Meses;
import com.ats.telefoniapojo.enumeration.TipoExtrato;

public class ImportacaoExtratoAuxiliar {
	
	private TipoExtrato tipoExtrato;
	private String codigoAgenteVenda;
	private Meses mesCiclo;
	private Quinzena quinzenaCiclo;
	/**
	 * Boxed Integer, so it can stay null; unboxing it to int before it is set throws
	 * NullPointerException.
	 */
	private Integer anoCiclo;

	
	public TipoExtrato getTipoExtrato() {
		return tipoExtrato;
	}

	
	public void setTipoExtrato(TipoExtrato tipoExtrato) {
		this.tipoExtrato = tipoExtrato;
	}

	
	public String getCodigoAgenteVenda() {
		return codigoAgenteVenda;
	}

	
	public void setCodigoAgenteVenda(String codigoAgenteVenda) {
		this.codigoAgenteVenda = codigoAgenteVenda;
	}

	
	public Meses getMesCiclo() {
		return mesCiclo;
	}

	
	public void setMesCiclo(Meses mesCiclo) {
		this.mesCiclo = mesCiclo;
	}

	
	public Quinzena getQuinzenaCiclo() {
		return quinzenaCiclo;
	}

	
	public void setQuinzenaCiclo(Quinzena quinzenaCiclo) {
		this.quinzenaCiclo = quinzenaCiclo;
	}


	public Integer getAnoCiclo() {
		return anoCiclo;
	}


	public void setAnoCiclo(Integer anoCiclo) {
		this.anoCiclo = anoCiclo;
	}

}
