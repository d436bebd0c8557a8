/*
 * Implements AuditoriaBO mostly by forwarding to the injected AuditoriaDAO. Its own logic groups
 * revisions per revised object for paging and turns a null revision into a null neighbour. Getters
 * throw ConfigurationException when a dependency is missing.
 */
package com.ats.auditoria.model.bo.impl;

import com.ats.auditoria.model.bo.AuditoriaBO;
import com.ats.auditoria.model.dao.AuditoriaDAO;
import com.ats.auditoria.model.pojo.auxiliar.ClasseLog;
import com.ats.auditoria.model.pojo.auxiliar.DadoRevisao;
import com.ats.auditoria.model.pojo.auxiliar.LinhaLog;
import com.ats.auditoria.model.pojo.auxiliar.MestreAuditoria;
import com.ats.auditoria.model.pojo.filtro.AuditoriaFilter;
import com.ats.auditoria.model.pojo.filtro.ConsultaLogFilter;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.bo.acesso.OperacaoBO;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AuditoriaBOImpl implements AuditoriaBO {

	private AuditoriaDAO auditoriaDAO;
	private OperacaoBO<OperacaoSaida> operacaoSaidaBO;
	
	@Override
	public List<DadoRevisao> listaRevisoes(AuditoriaFilter filtro) {
		return getAuditoriaDAO().listaRevisoes(filtro);
	}

	@Override
	public Paginator<MestreDetalhe<MestreAuditoria, DadoRevisao>> paginadorRevisoes(AuditoriaFilter filtro) {
		// LinkedHashMap keeps groups in the order each object first appears in the DAO list, so
		// pages follow the query order; for revisions of A, B, A the groups are A with 2
		// revisions, then B with 1.
		Map<Object, MestreDetalhe<MestreAuditoria, DadoRevisao>> map = new LinkedHashMap<Object, MestreDetalhe<MestreAuditoria,DadoRevisao>>();
		for(DadoRevisao rev : listaRevisoes(filtro)) {
			// The revised object itself is the key, so grouping relies on its equals and hashCode;
			// two revisions join one group only if their objects compare equal.
			Persistent chave = rev.getValor();
			MestreDetalhe<MestreAuditoria, DadoRevisao> md = map.get(chave);
			if (md == null) {
				md = new MestreDetalhe<MestreAuditoria, DadoRevisao>();
				MestreAuditoria mestre = new MestreAuditoria();
				mestre.setChave(chave);
				md.setMestre(mestre);
				md.setDetalhes(new ArrayList<DadoRevisao>());
				map.put(chave, md);
			}
			md.getDetalhes().add(rev);
		}
		// The whole revision list is loaded and grouped before PaginatorUtil receives it, so
		// paging counts groups, not single revisions.
		return PaginatorUtil.paginate(new ArrayList<MestreDetalhe<MestreAuditoria,DadoRevisao>>(map.values()));
	}
	
	@Override
	public Paginator<LinhaLog> paginadorLogs(ConsultaLogFilter filtro) {
		return PaginatorUtil.paginate(getAuditoriaDAO().listaLogs(filtro));
	}

	@Override
	public DadoRevisao busca(LinhaLog linhaLog) {
		return getAuditoriaDAO().busca(linhaLog);
	}
	
	@Override
	public DadoRevisao revisaoAnterior(DadoRevisao revisao) {
		// A null revision yields null without reaching the DAO, so a null from an earlier step can
		// be passed back in and stays null.
		if (revisao == null) {
			return null;
		}
		return getAuditoriaDAO().revisaoAnterior(revisao);
	}
	
	@Override
	public DadoRevisao proximaRevisao(DadoRevisao revisao) {
		if (revisao == null) {
			return null;
		}
		return getAuditoriaDAO().proximaRevisao(revisao);
	}

	@Override
	public Collection<ClasseLog> classesSuportadas() {
		return getAuditoriaDAO().classesSuportadas();
	}
	
	@Override
	public boolean isAuditado(Class<?> classe) {
		return getAuditoriaDAO().isAuditado(classe);
	}
	
	@Override
	public Date dataPrimeiraRevisao(Persistent o) {
		return getAuditoriaDAO().dataPrimeiraRevisao(o);
	}
	
	// ATRIBUTOS E CONFIGURAÇÕES
	
	public AuditoriaDAO getAuditoriaDAO() {
		// Checked on every call rather than at startup, so an unset DAO surfaces only when a
		// method is first used.
		if (auditoriaDAO == null) {
			throw new ConfigurationException("DAO de auditoria não informado.");
		}
		return auditoriaDAO;
	}

	public void setAuditoriaDAO(AuditoriaDAO auditoriaDAO) {
		this.auditoriaDAO = auditoriaDAO;
	}

	public OperacaoBO<OperacaoSaida> getOperacaoSaidaBO() {
		if (operacaoSaidaBO == null) {
			throw new ConfigurationException("BO de operação de saída não informado.");
		}
		return operacaoSaidaBO;
	}

	public void setOperacaoSaidaBO(OperacaoBO<OperacaoSaida> operacaoSaidaBO) {
		this.operacaoSaidaBO = operacaoSaidaBO;
	}

}
