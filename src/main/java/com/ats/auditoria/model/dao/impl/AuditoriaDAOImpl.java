/*
 * Reads Hibernate Envers audit history for the audit screens. listaLogs builds log lines from the
 * changed-entity records of each revision, using the per-class log settings supplied by the
 * injected ClasseLogDAO. busca then expands a log line into a DadoRevisao, and
 * revisaoAnterior/proximaRevisao step from it to neighbouring revisions. A DadoRevisao whose
 * detalhes list is non-null stands for a grouped revision: each detail is one entity, and the
 * master merges their revision numbers and types. Entity class names are turned into Class objects
 * through a synchronized cache shared by all calls.
 */
package com.ats.auditoria.model.dao.impl;

import com.ats.auditoria.model.dao.AuditoriaDAO;
import com.ats.auditoria.model.dao.ClasseLogDAO;
import com.ats.auditoria.model.pojo.RevisaoEntidade;
import com.ats.auditoria.model.pojo.RevisaoEntidadeModificada;
import com.ats.auditoria.model.pojo.auxiliar.ClasseLog;
import com.ats.auditoria.model.pojo.auxiliar.DadoRevisao;
import com.ats.auditoria.model.pojo.auxiliar.LinhaLog;
import com.ats.auditoria.model.pojo.enumeration.TipoOperacaoLog;
import com.ats.auditoria.model.pojo.filtro.AuditoriaFilter;
import com.ats.auditoria.model.pojo.filtro.ConsultaLogFilter;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.exception.ConfigurationException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.envers.AuditReader;
import org.hibernate.envers.RevisionType;
import org.hibernate.envers.query.AuditEntity;
import org.hibernate.envers.query.AuditQuery;
import org.hibernate.envers.query.criteria.AuditDisjunction;

public class AuditoriaDAOImpl extends AbstractAuditoriaDAO implements AuditoriaDAO {

	/**
	 * Cache from class name to loaded Class. Names that failed to load are stored as null, so they
	 * are not looked up again. Only obtemClasse touches it, under that method's lock.
	 */
	private Map<String, Class<?>> classesEntidades = new HashMap<String, Class<?>>();

	private ClasseLogDAO classeLogDAO;

	@Override
	@SuppressWarnings("unchecked")
	public List<DadoRevisao> listaRevisoes(AuditoriaFilter filtro) {
		// An object to audit takes priority over the class. With an object, the history is also
		// narrowed to that object's id.
		Class<?> classeAuditada = filtro.getObjetoAuditado() != null ? filtro.getObjetoAuditado().getClass() : filtro.getClasseAuditada();
		// With selectEntitiesOnly=false Envers returns Object[] rows of {entity, revision entity,
		// RevisionType}. selectDeletedEntities=true keeps deletion rows as well.
		AuditQuery query = getAuditReader().createQuery().forRevisionsOfEntity(classeAuditada, false, true);
		if (filtro.getObjetoAuditado() != null) {
			query.add(AuditEntity.id().eq(filtro.getObjetoAuditado().getId()));
		}

		List<Object[]> lista = query.getResultList();
		return converteResultado(lista);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<LinhaLog> listaLogs(ConsultaLogFilter filtro) {
		// One row per entity class changed in a revision. User and period filters apply only when
		// given, and rows come newest revision first.
		List<RevisaoEntidadeModificada> rems =
			getSession().createCriteria(RevisaoEntidadeModificada.class, "ent").createAlias("ent.revisao", "rev")
				.add(new AtsCriterionFactory().igualOpcional("rev.usuario", filtro.getUsuario())
					.periodoDataHoraOpcional("rev.dataHora", filtro.getPeriodo()).criterio()).addOrder(Order.desc("rev.id")).list();

		AuditReader auditReader = getAuditReader();
		List<LinhaLog> retorno = new ArrayList<LinhaLog>(rems.size());
		for (RevisaoEntidadeModificada rem : rems) {
			// An unknown or null class name yields a null class, which makes busca(null) return
			// null, so the record is skipped.
			Class<?> classe = obtemClasse(rem.getEntidade());
			ClasseLog classeLog = getClasseLogDAO().busca(classe);

			// If a class filter is set, records of any other class are dropped by clearing
			// classeLog.
			if (rem.getEntidade() != null && !NullUtil.isEmpty(filtro.getClasseEntidade())) {
				if (!filtro.getClasseEntidade().equals(rem.getEntidade())) {
					classeLog = null;
				}
			}

			if (classeLog != null) {
				// Restricts the history to this record's revision, so each record only yields rows
				// from its own revision.
				AuditQuery query =
					auditReader.createQuery().forRevisionsOfEntity(classe, false, true)
						.add(AuditEntity.revisionNumber().eq(rem.getRevisao().getId()));

				if (!NullUtil.isEmpty(filtro.getContendo())) {
					// Matches the text anywhere inside the property named by the class's log
					// identifier.
					query.add(AuditEntity.property(classeLog.getIdentificador()).like(filtro.getContendo(), MatchMode.ANYWHERE));
				}

				if (!NullUtil.isEmpty(filtro.getOperacoesLog())) {
					// The selected operation types are OR-ed together, so a row matches if it has
					// any one of them.
					AuditDisjunction ou = AuditEntity.disjunction();
					for (TipoOperacaoLog op : filtro.getOperacoesLog()) {
						ou.add(AuditEntity.revisionType().eq(op.getRevisionType()));
					}
					query.add(ou);
				}

				List<Object[]> audits = listaAudits(query);
				// Grouped classes produce one summary line per revision instead of one line per
				// entity. That line has no entity id.
				if (classeLog.isAgrupado()) {
					if (!audits.isEmpty()) {
						LinhaLog dado = new LinhaLog();
						dado.setRevisao(rem.getRevisao());
						dado.setClasseEntidade(rem.getEntidade());
						dado.setEntidadeId(null);
						dado.setDescricao(classeLog.getDescricao());
						// The choice pattern picks the suffix from the count: 1 gives "1
						// alteração", 3 gives "3 alterações".
						dado.setIdentificador(MessageFormat.format("{0} alteraç{0,choice,1#ão|1<ões}", audits.size()));
						dado.setOperacao(null);
						dado.setAgrupada(true);

						for (Object[] aud : audits) {
							// The line keeps the operation shared by every row. Mixed rows, for
							// example an insert plus a delete, become ALTERACAO.
							TipoOperacaoLog tipo = TipoOperacaoLog.valueOf((RevisionType) aud[2]);
							if (dado.getOperacao() == null) {
								dado.setOperacao(tipo);
							} else if (dado.getOperacao() != tipo) {
								dado.setOperacao(TipoOperacaoLog.ALTERACAO);
							}
						}

						retorno.add(dado);
					}
				} else {
					for (Object[] aud : audits) {
						Object entidade = aud[0];
						RevisionType revisionType = (RevisionType) aud[2];

						LinhaLog dado = new LinhaLog();
						dado.setRevisao(rem.getRevisao());
						dado.setClasseEntidade(rem.getEntidade());
						dado.setEntidadeId(entidade instanceof Persistent ? ((Persistent) entidade).getId() : null);
						dado.setDescricao(classeLog.getDescricao());
						// The identifier is read reflectively from the property configured for the
						// class. String values are cut to 512 characters with a "(...)" marker.
						dado.setIdentificador(ClassUtil.getValorPropriedade(entidade, classeLog.getIdentificador()));
						dado.setOperacao(TipoOperacaoLog.valueOf(revisionType));
						dado.setAgrupada(false);

						if (dado.getIdentificador() instanceof String) {
							dado.setIdentificador(StringUtil.limitaTamanho(dado.getIdentificador().toString(), 512, "(...)"));
						}

						retorno.add(dado);
					}
				}
			}
		}

		return retorno;
	}

	@SuppressWarnings("unchecked")
	private List<Object[]> listaAudits(AuditQuery query) {
		try {
			return query.getResultList();
		} catch (NullPointerException e) {
			logger.error("NullPointerException ao listar os dados. Bug do Envers?", e);
			return Collections.emptyList();
		}
	}

	@Override
	public DadoRevisao busca(LinhaLog linhaLog) {
		// Grouped lines carry no entity id, so the whole revision of that class is reloaded
		// instead.
		if (linhaLog.isAgrupada()) {
			return buscaGrupo(obtemClasse(linhaLog.getClasseEntidade()), linhaLog.getRevisao());
		} else {
			return busca(obtemClasse(linhaLog.getClasseEntidade()), linhaLog.getEntidadeId(), linhaLog.getRevisao().getId());
		}
	}

	@SuppressWarnings("unchecked")
	private DadoRevisao buscaGrupo(Class<?> classeEntidade, RevisaoEntidade revisao) {
		List<Object[]> audits =
			getAuditReader().createQuery().forRevisionsOfEntity(classeEntidade, false, true).add(AuditEntity.revisionNumber().eq(revisao.getId()))
				.getResultList();

		DadoRevisao dado = new DadoRevisao();
		dado.setRevisao(revisao);
		dado.setDetalhes(new ArrayList<DadoRevisao>(audits.size()));

		for (Object[] valores : audits) {
			DadoRevisao det = montaDadoRevisao(valores);
			if (dado.getValor() == null) {
				dado.setValor(det.getValor());
			}
			atualizaTipoRevisaoMestreDetalhe(dado, det);
			dado.getDetalhes().add(det);
		}

		return dado;
	}

	@SuppressWarnings("unchecked")
	private DadoRevisao busca(Class<?> classeEntidade, Long entidadeId, Long revisaoId) {
		List<Object[]> audits =
			getAuditReader().createQuery().forRevisionsOfEntity(classeEntidade, false, true).add(AuditEntity.id().eq(entidadeId))
				.add(AuditEntity.revisionNumber().eq(revisaoId)).getResultList();
		return montaDadoRevisao(CollectionUtil.primeiro(audits));
	}

	@Override
	public DadoRevisao revisaoAnterior(DadoRevisao revisao) {
		// A non-null detalhes list marks a grouped revision built by buscaGrupo,
		// revisaoAnteriorComposta or proximaRevisao.
		if (revisao.getDetalhes() != null) {
			return revisaoAnteriorComposta(revisao);
		} else {
			return revisaoAnteriorSimples(revisao);
		}
	}

	/**
	 * Finds the previous revision of each detail separately. The master takes the highest of those
	 * revision numbers, for example 7 and 9 give 9. Details with no earlier revision are left out,
	 * and the method returns null when none have one.
	 */
	private DadoRevisao revisaoAnteriorComposta(DadoRevisao revisao) {
		DadoRevisao dado = new DadoRevisao();
		dado.setDetalhes(new ArrayList<DadoRevisao>());

		for (DadoRevisao detOrig : revisao.getDetalhes()) {
			DadoRevisao rev = revisaoAnteriorSimples(detOrig);
			if (rev != null) {
				if (dado.getRevisao() == null || rev.getRevisao().getId() > dado.getRevisao().getId()) {
					dado.setRevisao(rev.getRevisao());
					dado.setValor(rev.getValor());
				}

				atualizaTipoRevisaoMestreDetalhe(dado, rev);
				dado.getDetalhes().add(rev);
			}
		}

		return dado.getDetalhes().isEmpty() ? null : dado;
	}

	@SuppressWarnings("unchecked")
	private DadoRevisao revisaoAnteriorSimples(DadoRevisao revisao) {
		// maximize() with revisionNumber < current, scoped to the same id, selects the latest
		// revision strictly before the given one.
		List<Object[]> audits =
			getAuditReader().createQuery().forRevisionsOfEntity(revisao.getValor().getClass(), false, true)
				.add(AuditEntity.id().eq(revisao.getValor().getId())).add(AuditEntity.revisionNumber().maximize()
					.add(AuditEntity.revisionNumber().lt(revisao.getRevisao().getId())).add(AuditEntity.id().eq(revisao.getValor().getId()))).getResultList();

		return montaDadoRevisao(CollectionUtil.primeiro(audits));
	}

	@Override
	public DadoRevisao proximaRevisao(DadoRevisao revisao) {
		if (revisao.getDetalhes() != null) {
			DadoRevisao dado = new DadoRevisao();
			dado.setDetalhes(new ArrayList<DadoRevisao>());

			for (DadoRevisao detOrig : revisao.getDetalhes()) {
				DadoRevisao rev = proximaRevisaoSimples(detOrig);
				if (rev != null) {
					// For the next revision the master takes the lowest revision number among the
					// details, mirroring revisaoAnteriorComposta.
					if (dado.getRevisao() == null || rev.getRevisao().getId() < dado.getRevisao().getId()) {
						dado.setRevisao(rev.getRevisao());
						dado.setValor(rev.getValor());
					}

					atualizaTipoRevisaoMestreDetalhe(dado, rev);
					dado.getDetalhes().add(rev);
				}
			}

			return dado.getDetalhes().isEmpty() ? null : dado;
		} else {
			return proximaRevisaoSimples(revisao);
		}
	}

	/**
	 * The first detail sets the master type. Any later detail with a different type turns it into
	 * MOD, for example ADD then DEL gives MOD.
	 */
	private void atualizaTipoRevisaoMestreDetalhe(DadoRevisao mestre, DadoRevisao detalhe) {
		if (mestre.getTipo() == null) {
			mestre.setTipo(detalhe.getTipo());
		} else if (mestre.getTipo() != detalhe.getTipo()) {
			mestre.setTipo(RevisionType.MOD);
		}
	}

	@SuppressWarnings("unchecked")
	private DadoRevisao proximaRevisaoSimples(DadoRevisao revisao) {
		// minimize() with revisionNumber > current selects the earliest revision strictly after
		// the given one.
		List<Object[]> audits =
			getAuditReader().createQuery().forRevisionsOfEntity(revisao.getValor().getClass(), false, true)
				.add(AuditEntity.id().eq(revisao.getValor().getId())).add(AuditEntity.revisionNumber().minimize()
					.add(AuditEntity.revisionNumber().gt(revisao.getRevisao().getId())).add(AuditEntity.id().eq(revisao.getValor().getId()))).getResultList();

		return montaDadoRevisao(CollectionUtil.primeiro(audits));
	}

	@Override
	public Collection<ClasseLog> classesSuportadas() {
		return getClasseLogDAO().lista();
	}

	@Override
	public Date dataPrimeiraRevisao(Persistent o) {
		if (o == null) {
			return null;
		}
		// Projects the minimum dataHora of the revision entity over every revision of this id,
		// deletions included, giving the date of the first audited change.
		return (Date) getAuditReader().createQuery().forRevisionsOfEntity(o.getClass(), true, true).addProjection(AuditEntity.revisionProperty("dataHora").min()).add(AuditEntity.id().eq(o.getId())).getSingleResult();
	}

	/**
	 * containsKey is checked rather than get, so a cached null for a missing class is not retried.
	 * The lock makes check-then-put atomic across threads.
	 */
	private synchronized Class<?> obtemClasse(String nomeClasse) {
		if (nomeClasse == null) {
			return null;
		}

		if (!classesEntidades.containsKey(nomeClasse)) {
			try {
				classesEntidades.put(nomeClasse, Class.forName(nomeClasse));
			} catch (ClassNotFoundException e) {
				logger.error("Não conseguiu encontrar a classe " + nomeClasse, e);
				classesEntidades.put(nomeClasse, null);
			}
		}

		return classesEntidades.get(nomeClasse);
	}

	public ClasseLogDAO getClasseLogDAO() {
		// The DAO must be injected before any log query or class listing, otherwise a
		// ConfigurationException is thrown.
		if (classeLogDAO == null) {
			throw new ConfigurationException("DAO de configuração dos logs das classes não informado.");
		}
		return classeLogDAO;
	}

	public void setClasseLogDAO(ClasseLogDAO classeLogDAO) {
		this.classeLogDAO = classeLogDAO;
	}

}
