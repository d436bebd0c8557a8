/*
 * Data access contract behind AuditoriaBO: filtered revisions and log lines, the revision for a
 * log line and its neighbours, the supported classes, an object's first revision date and whether
 * a class is audited.
 */
package com.ats.auditoria.model.dao;

import com.ats.auditoria.model.pojo.auxiliar.ClasseLog;
import com.ats.auditoria.model.pojo.auxiliar.DadoRevisao;
import com.ats.auditoria.model.pojo.auxiliar.LinhaLog;
import com.ats.auditoria.model.pojo.filtro.AuditoriaFilter;
import com.ats.auditoria.model.pojo.filtro.ConsultaLogFilter;
import com.ats.framework.model.pojo.Persistent;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface AuditoriaDAO {
	List<DadoRevisao> listaRevisoes(AuditoriaFilter filtro);
	List<LinhaLog> listaLogs(ConsultaLogFilter filtro);
	DadoRevisao busca(LinhaLog linhaLog);
	DadoRevisao revisaoAnterior(DadoRevisao revisao);
	DadoRevisao proximaRevisao(DadoRevisao revisao);
	Collection<ClasseLog> classesSuportadas();
	Date dataPrimeiraRevisao(Persistent objeto);
	boolean isAuditado(Class<?> classe);
}
