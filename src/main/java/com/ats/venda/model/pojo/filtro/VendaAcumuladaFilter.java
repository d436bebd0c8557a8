package com.ats.venda.model.pojo.filtro;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class VendaAcumuladaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;






	//@@GEN
	private Object consideraFrete;
	private Object status;
	private Object tipoPeriodoVenda;
	private String grupos;
	private String subGrupos;
	private String familias;
	private String filiais;
	private Periodo periodo;

	public Object getConsideraFrete() {
		return consideraFrete;
	}

	public void setConsideraFrete(Object consideraFrete) {
		this.consideraFrete = consideraFrete;
	}

	public Object getStatus() {
		return status;
	}

	public void setStatus(Object status) {
		this.status = status;
	}

	public Object getTipoPeriodoVenda() {
		return tipoPeriodoVenda;
	}

	public void setTipoPeriodoVenda(Object tipoPeriodoVenda) {
		this.tipoPeriodoVenda = tipoPeriodoVenda;
	}

	public String getGrupos() {
		return grupos;
	}

	public void setGrupos(String grupos) {
		this.grupos = grupos;
	}

	public String getSubGrupos() {
		return subGrupos;
	}

	public void setSubGrupos(String subGrupos) {
		this.subGrupos = subGrupos;
	}

	public String getFamilias() {
		return familias;
	}

	public void setFamilias(String familias) {
		this.familias = familias;
	}

	public String getFiliais() {
		return filiais;
	}

	public void setFiliais(String filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
}
