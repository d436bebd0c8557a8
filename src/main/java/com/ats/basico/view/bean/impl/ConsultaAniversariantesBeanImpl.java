/*
 * Runs a birthday report over a day/month window. validaFiltros requires both ends of the window.
 * reiniciaConsulta resets the window to the current week with type AMBOS and runs the query again.
 * executaConsulta shows an info message when the query returns nothing and sets consultou back to
 * false.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.auxiliar.DadosRelatorioAniversariante;
import com.ats.basico.model.pojo.enumeration.Ativo;
import com.ats.basico.model.pojo.filtro.ConsultaAniversarianteFilter;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.relatorio.view.bean.impl.PesquisaSemLuceneImprimivelBeanImpl;

public class ConsultaAniversariantesBeanImpl extends PesquisaSemLuceneImprimivelBeanImpl<DadosRelatorioAniversariante, ConsultaAniversarianteFilter, ConsultaAniversarianteFilter>{

	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		ConsultaAniversarianteFilter filter = (ConsultaAniversarianteFilter) filtro;
		// A null filter skips the two required-field checks but is still passed on to the
		// inherited validation.
		if (filter != null) {
			ValidationUtil.validaCampoNaoNulo(msg, "Dia/Mês inicial",filter.getDiaMesInicio());		
			ValidationUtil.validaCampoNaoNulo(msg, "Dia/Mês final",filter.getDiaMesFim());
		}
		super.validaFiltros(filtro, msg);
	}
	
	@Override
	public String reiniciaConsulta() {
		ConsultaAniversarianteFilter filter = getFiltro();
		// Both ends of the window come from today's date, as the start and end of the current week
		// given by DateUtil.
		filter.setDiaMesInicio(DateUtil.getInicioSemana(DateUtil.getDataAtual()));
		filter.setDiaMesFim(DateUtil.getFinalSemana(DateUtil.getDataAtual()));
		filter.setTipo(Ativo.AMBOS);
		setFiltro(filter);
		super.reiniciaConsulta();
		// This calls the inherited executaConsulta directly, so after a reset an empty result does
		// not show this class's "no results" message.
		return super.executaConsulta();
	}
	
	@Override
	public String executaConsulta() {
		try {
			super.executaConsulta();
			// Clearing consultou makes an empty result count the same as no query run.
			if(getConsultou() && NullUtil.isEmpty(getDadosPesquisa())){
				setConsultou(false);
				getMsgService().info("Não há resultados para os filtros informados.");
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}
}
