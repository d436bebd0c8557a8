package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.helper.util.ViewUtil;

/**
 * Executa a consulta da fachada da bean já na ação Consultar: o erro de validação da consulta
 * (filtro inválido, nenhum registro) fica nas mensagens da tela e a lista não é mostrada, em vez de
 * falhar ao desenhar a página, que lê as linhas da fachada.
 */
public class ValidaConsultaSearchHelper<Bean extends ConsultaBean<Filtro, Campo>, Filtro extends Filter, Campo extends ModeloCampo>
		extends AbstractDummySearchHelper<Bean, Filtro, Campo> {

	@Override
	@SuppressWarnings("unchecked")
	public void preExecutaConsulta() {
		getBean().setConsultou(false);
		try {
			ViewUtil.getValueBinding("#{" + getBean().getNomeFacade() + "}", ConsultaFacade.class).executaConsulta(getBean().getFiltro());
			getBean().setConsultou(true);
		} catch (ValidationException e) {
			ViewUtil.getValueBinding("#{messageService}", MessageService.class).exception(e);
		}
	}
}
