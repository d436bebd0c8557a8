/*
 * Holds an Ativo selector and a start/end date pair for a search. Each date getter fills an unset
 * date from today's date, the start through DateUtil.getInicioSemana and the end through
 * DateUtil.getFinalSemana.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.enumeration.Ativo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

public class ConsultaAniversarianteFilter extends SearchFilterImpl implements Serializable {

	private Ativo tipo;
	private Date diaMesInicio;
	private Date diaMesFim;
	
	public Ativo getTipo() {
		return tipo;
	}
	public void setTipo(Ativo tipo) {
		this.tipo = tipo;
	}
	public Date getDiaMesInicio() {
		// The default is computed on first read and then stored, so later reads keep that date
		// even if the day changes. Setting null makes the next read compute it again.
		if (this.diaMesInicio == null) {
			this.diaMesInicio = DateUtil.getInicioSemana(DateUtil.getDataAtual());
		}
		
		return diaMesInicio;
	}
	public void setDiaMesInicio(Date diaMesInicio) {
		this.diaMesInicio = diaMesInicio;
	}
	public Date getDiaMesFim() {
		if (this.diaMesFim == null) {
			this.diaMesFim = DateUtil.getFinalSemana(DateUtil.getDataAtual());
		}
		return diaMesFim;
	}
	public void setDiaMesFim(Date diaMesFim) {
		this.diaMesFim = diaMesFim;
	}
	
	
}
