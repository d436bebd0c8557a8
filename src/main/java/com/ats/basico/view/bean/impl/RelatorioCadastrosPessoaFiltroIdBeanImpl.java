/*
 * Supplies the print dialog for the person registration report with a filter whose id, when not
 * already set, is taken from the request parameter named id.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.filtro.RelatorioCadastrosPessoaFiltroIDFilter;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.NumberUtil;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

public class RelatorioCadastrosPessoaFiltroIdBeanImpl extends GenericDialogoImpressaoBean<RelatorioCadastrosPessoaFiltroIDFilter> {

	
	private static final long serialVersionUID = 7707724280975421620L;

	private HttpParameterService parameterService;
	

	@Override
	public RelatorioCadastrosPessoaFiltroIDFilter getFiltro() {
		RelatorioCadastrosPessoaFiltroIDFilter filtro = super.getFiltro();
		// Only a null id is filled, so once an id is set later calls keep it, and an id set
		// elsewhere is never overwritten.
		if(filtro.getId() == null) {
			filtro.setId(NumberUtil.parseLong( getParameterService().getParameter("id")));
		}
		return filtro;
	}
	
	public void setParameterService(HttpParameterService parameterService) {
		this.parameterService = parameterService;
	}
	public HttpParameterService getParameterService() {
		return parameterService;
	}

}
