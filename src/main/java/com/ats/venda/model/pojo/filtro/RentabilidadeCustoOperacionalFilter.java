package com.ats.venda.model.pojo.filtro;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class RentabilidadeCustoOperacionalFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;


	//@@GEN
	private Periodo periodo;
	private Object contasCaixa;

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Object getContasCaixa() {
		return contasCaixa;
	}

	public void setContasCaixa(Object contasCaixa) {
		this.contasCaixa = contasCaixa;
	}
}
