/*
 * Read-only query contract for log lines: paginated search plus lookup of the revision behind a
 * log line and stepping between revisions.
 */
package com.ats.auditoria.facade;

import com.ats.auditoria.model.pojo.auxiliar.DadoRevisao;
import com.ats.auditoria.model.pojo.auxiliar.LinhaLog;
import com.ats.auditoria.model.pojo.filtro.ConsultaLogFilter;
import com.ats.framework.facade.PesquisaPaginavelFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every method runs read-only, joining an open transaction or starting one.
 */
@Transactional(readOnly=true, propagation= Propagation.REQUIRED)
public interface ConsultaLogFacade extends PesquisaPaginavelFacade<LinhaLog, ConsultaLogFilter> {
	DadoRevisao busca(LinhaLog linhaLog);
	DadoRevisao revisaoAnterior(DadoRevisao revisao);
	DadoRevisao proximaRevisao(DadoRevisao revisao);
}
