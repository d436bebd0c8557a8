package com.ats.ecf.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * First and last coupon dates of a branch in the period, filled by the HQL aliases of
 * BaseCupomFiscalDAOImpl. Both are null when the period has no coupon.
 */
public class ConsolidacaoEcfEFDContribuicao implements Serializable {

	private static final long serialVersionUID = 2755096331021449671L;

	private Date dataEmissaoInicial;
	private Date dataEmissaoFinal;

	public Date getDataEmissaoInicial() {
		return dataEmissaoInicial;
	}

	public void setDataEmissaoInicial(Date dataEmissaoInicial) {
		this.dataEmissaoInicial = dataEmissaoInicial;
	}

	public Date getDataEmissaoFinal() {
		return dataEmissaoFinal;
	}

	public void setDataEmissaoFinal(Date dataEmissaoFinal) {
		this.dataEmissaoFinal = dataEmissaoFinal;
	}
}
