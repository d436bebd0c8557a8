/*
 * Holds a branch, a user, a period and a SimNaoAmbos option on top of SearchFilterImpl; the option
 * and period getters replace missing values with defaults and store them in the fields.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;

public class DigitacaoInventarioFilter extends SearchFilterImpl {

	private Filial filial;
	private Periodo periodo;
	private Usuario usuario;
	private SimNaoAmbos opcao;
	
	public Filial getFilial() {
		return filial;
	}
	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	
	public Usuario getUsuario() {
		return this.usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	public SimNaoAmbos getOpcao() {
		// A null opcao is stored as AMBOS on first read.
		if (this.opcao == null) {
			this.opcao = SimNaoAmbos.AMBOS;
		}
		return opcao;
	}
	public void setOpcao(SimNaoAmbos opcao) {
		this.opcao = opcao;
	}
	
	public Periodo getPeriodo() {
		
		if (this.periodo == null) {
			this.periodo = PeriodoUtil.mesCorrente();
		}
		
		// A period missing either bound is thrown away whole, not patched: a start date with a
		// null end yields PeriodoUtil.mesCorrente() and the given start is lost.
		if (this.periodo.getDataInicio() == null || this.periodo.getDataFinal() == null) {
			this.periodo = PeriodoUtil.mesCorrente();
		}
		
		return periodo;
	}
	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
}
