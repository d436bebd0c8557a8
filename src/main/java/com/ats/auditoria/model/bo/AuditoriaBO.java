/*
 * Business contract for audit data: whether a class is audited, when an object was first revised,
 * revisions by filter either flat or grouped per master with paging, paged log lines, the revision
 * for a log line, its neighbouring revisions and the supported classes.
 */
package com.ats.auditoria.model.bo;

import com.ats.auditoria.model.pojo.auxiliar.ClasseLog;
import com.ats.auditoria.model.pojo.auxiliar.DadoRevisao;
import com.ats.auditoria.model.pojo.auxiliar.LinhaLog;
import com.ats.auditoria.model.pojo.auxiliar.MestreAuditoria;
import com.ats.auditoria.model.pojo.filtro.AuditoriaFilter;
import com.ats.auditoria.model.pojo.filtro.ConsultaLogFilter;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface AuditoriaBO {
	boolean isAuditado(Class<?> classe);
	Date dataPrimeiraRevisao(Persistent objeto);
	List<DadoRevisao> listaRevisoes(AuditoriaFilter filtro);
	Paginator<MestreDetalhe<MestreAuditoria, DadoRevisao>> paginadorRevisoes(AuditoriaFilter filtro);
	Paginator<LinhaLog> paginadorLogs(ConsultaLogFilter filtro);
	DadoRevisao busca(LinhaLog linhaLog);
	DadoRevisao revisaoAnterior(DadoRevisao revisao);
	DadoRevisao proximaRevisao(DadoRevisao revisao);
	Collection<ClasseLog> classesSuportadas();
}
