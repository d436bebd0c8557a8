/*
 * Implements the log query by passing each call unchanged to the injected AuditoriaBO, so paging,
 * lookup and revision stepping all come from that object. The BO must be set through
 * setAuditoriaBO before any query method is called.
 */
package com.ats.auditoria.facade.impl;

import com.ats.auditoria.facade.ConsultaLogFacade;
import com.ats.auditoria.model.bo.AuditoriaBO;
import com.ats.auditoria.model.pojo.auxiliar.DadoRevisao;
import com.ats.auditoria.model.pojo.auxiliar.LinhaLog;
import com.ats.auditoria.model.pojo.filtro.ConsultaLogFilter;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.exception.ConfigurationException;

public class ConsultaLogFacadeImpl implements ConsultaLogFacade {

	private AuditoriaBO auditoriaBO;

	@Override
	public Paginator<LinhaLog> listaDados(ConsultaLogFilter filtro) {
		return getAuditoriaBO().paginadorLogs(filtro);
	}
	
	@Override
	public DadoRevisao busca(LinhaLog linhaLog) {
		return getAuditoriaBO().busca(linhaLog);
	}
	
	@Override
	public DadoRevisao revisaoAnterior(DadoRevisao revisao) {
		return getAuditoriaBO().revisaoAnterior(revisao);
	}

	@Override
	public DadoRevisao proximaRevisao(DadoRevisao revisao) {
		return getAuditoriaBO().proximaRevisao(revisao);
	}
	
	// ATRIBUTOS E CONFIGURAÇÕES

	public AuditoriaBO getAuditoriaBO() {
		// Fails fast with ConfigurationException instead of a NullPointerException deeper in, so a
		// missing injection shows on the first call.
		if (auditoriaBO == null) {
			throw new ConfigurationException("BO de auditoria não informado.");
		}
		return auditoriaBO;
	}

	public void setAuditoriaBO(AuditoriaBO auditoriaBO) {
		this.auditoriaBO = auditoriaBO;
	}

}
