package com.ats.venda.model.pojo.filtro;

import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class MetaRelatorioFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1L;






	//@@GEN
	private AnoMes mesAno;
	private String filiais;

	public AnoMes getMesAno() {
		return mesAno;
	}

	public void setMesAno(AnoMes mesAno) {
		this.mesAno = mesAno;
	}

	public String getFiliais() {
		return filiais;
	}

	public void setFiliais(String filiais) {
		this.filiais = filiais;
	}
}
