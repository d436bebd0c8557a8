/*
 * Reads user records (Usuario or a subtype) through Hibernate for login, password, branch,
 * cash-register and access checks, and tests whether a user is already referenced by other
 * business records. Queries are built in one of two ways: as a Criteria from criaCriterio with
 * conditions from AtsCriterionFactory, or as HQL strings run on getSession(). Lookup helpers such
 * as verificaExistencia, listaPorCriterio and the default busca come from the inherited generic
 * DAO. Each method builds and runs its own query and keeps nothing between calls. Several HQL
 * queries use FlushMode.MANUAL, so Hibernate does not flush pending session changes before running
 * them.
 */
package com.ats.framework.model.dao.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.acesso.UsuarioDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic over Pojo so that subtypes of Usuario reuse the same queries with a Long id; results are
 * typed as Pojo, not plain Usuario.
 */
public class UsuarioDAOImpl<Pojo extends Usuario> extends HibernateGenericDAO<Pojo, Long> implements UsuarioDAO<Pojo> {

	private static final long serialVersionUID = 8714269379123582235L;

	private static final Logger logger = LoggerFactory.getLogger(UsuarioDAOImpl.class);

	@Override
	public boolean isUsuarioRepetido(Pojo pojo) {
		// Compares the login exactly as stored on the pojo, without upper-casing. The id
		// inequality keeps a saved user from matching its own row when it is edited.
		AtsCriterionFactory crit = new AtsCriterionFactory()
			.igual("login", pojo.getLogin()).diferenteOpcional("id", pojo.getId());
		return verificaExistencia(crit.criterios());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloLogin(String login) {
		// The login is upper-cased before the comparison, so "joao" is searched as "JOAO" and a
		// match depends on logins being stored in upper case.
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("login", NullUtil.stringNotNull(login).toUpperCase());
		
		List<Pojo> lista = listaPorCriterio(1, crit.criterios());
		
		// A null or empty list gives null, so callers must handle a login that is not found.
		return (!NullUtil.isEmpty(lista)
				?
				lista.iterator().next()
				:
				null);
	}

	@Override
	public Pojo buscaPeloNome(String nome) {
		// The name goes through textoSemelhante rather than igual, so several users may qualify;
		// whichever comes first in the returned list is the result.
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.textoSemelhante("nome", nome);
		
		List<Pojo> lista = listaPorCriterio(1, crit.criterios());
		
		return (!NullUtil.isEmpty(lista)
				?
				lista.iterator().next()
				:
				null);
	}
	
	@Override
	public String senhaAtual(Pojo pojo) {
		// Grouping by senha, with a filter on one id, yields at most one value; uniqueResult
		// returns null when no row has that id.
		return (String) criaCriterio()
				.add( Restrictions.eq("id", pojo.getId()) )
				.setProjection( Projections.groupProperty("senha") )
				.uniqueResult();
	}
	
	@Override
	public String senhaOperadorAtual(Pojo pojo) {
		// Uses a plain property projection, so the result is null both when the id is unknown and
		// when the column is null.
		return (String) criaCriterio()
				.add( Restrictions.eq("id", pojo.getId()) )
				.setProjection( Projections.property("senhaOperador") )
				.uniqueResult();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Usuario> getUsuariosOperadoresParaSincronizacaoECF(Date version) {
		
		Criteria criteria = criaCriterio();
		
		// Selects cash operators whose version is later than the given date, so only users changed
		// since the last sync are returned.
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.naoNulo("id")
				.igual("operadorCaixa", true)
				.maior("version", version);
		
		crit.preenche(criteria);
		
		// Copies the Criteria result into a new ArrayList before returning it.
		List<Pojo> lista = new ArrayList<>(criteria.list());
		
		// Because of erasure, the cast from a List of Pojo to a Collection of Usuario is unchecked
		// and does not copy the list.
		return (Collection<Usuario>)lista;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> getUsuariosOperadoresFilial(Filial filial) {
		
		Criteria criteria = criaCriterio();
		// The alias "filial" lets the igual("filial", filial) condition below test the joined
		// branch instead of a property of the user.
		criteria.createAlias("filiais", "filial");
		// Removes repeated users produced by the collection join; this is done in memory after the
		// rows are fetched.
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.naoNulo("id")
				.igual("operadorCaixa", true)
				.igual("filial", filial);
		
		crit.preenche(criteria);
		
		return criteria.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> getUsuariosFilial(Filial filial) {
		
		Criteria criteria = criaCriterio();
		// Same join and de-duplication as getUsuariosOperadoresFilial, but without the
		// operadorCaixa filter.
		criteria.createAlias("filiais", "filial");
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.naoNulo("id")
				.igual("filial", filial);
		
		crit.preenche(criteria);
		
		return criteria.list();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> getUsuariosOperadoresFilialCaixaAberto(Filial filial) {
		
		StringBuilder hql = new StringBuilder();
		// The tab and space padding in these fragments is only whitespace in the HQL. With no
		// DISTINCT, a user with two open AberturaCaixa rows in the branch is returned twice.
		hql.append("SELECT user FROM AberturaCaixa caixa\t\t");
		hql.append("\tJOIN caixa.usuario user              \t");
		hql.append("\tJOIN caixa.filial filial\t    \t   \t");
		hql.append(" WHERE user.bloqueado = false\t\t       \t");
		hql.append(" AND user.operadorCaixa = true\t \t      \t");
		hql.append(" AND caixa.fechado = false\t\t \t      \t");
		hql.append(" AND filial.id = :idFilial\t\t \t      \t");
		
		Query query = getSession().createQuery(hql.toString());
		query.setFlushMode(FlushMode.MANUAL);
		// filial must be non-null because its id is read here.
		query.setParameter("idFilial", filial.getId());
		
		return query.list();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> getUsuariosTransferenciaBancaria() {
		// DISTINCT gives each user once even with many transfers, and the list is sorted by name
		// in ascending order.
		StringBuilder hql = new StringBuilder()
				.append("Select distinct user From TransferenciaBancaria transf ")
				.append(" Join transf.usuario user ")
				.append(" Order by user.nome Asc ");
		
		Query query = getSession().createQuery(hql.toString());
		query.setFlushMode(FlushMode.MANUAL);
		
		return NullUtil.collectionNotNull(query.list());
	}
	
	@Override
	public Boolean verificaUsuarioJaUtilizado(Usuario usu) {
		
		// Creates all 24 count queries up front, but creating a query does not touch the database.
		// Only uniqueResult in the checks below runs one, so the method stops at the first
		// positive count. For example, a user with 3 RevisaoEntidade rows costs a single query. A
		// new referencing entity needs both a query here and a matching check below.
		String hqlRevisaoEntidade = "select Count(p.id) from RevisaoEntidade p where (p.usuario = :param1)";
		Query qRevisaoEntidade = getSession().createQuery(hqlRevisaoEntidade);
		qRevisaoEntidade.setEntity("param1", usu);
		
		String hqlFilial = "select Count(p.id) from Filial p where (p.usuarioGerenteLoja = :param1)";
		Query qFilial = getSession().createQuery(hqlFilial);
		qFilial.setEntity("param1", usu);
		
		// Either the boleto user or the remessa user counts as a use; the same parameter is bound
		// once for both.
		String hqlCobrancaBancaria = "select Count(p.id) from CobrancaBancaria p where (p.usuarioBoleto = :param1) or (p.usuarioRemessa = :param1)";
		Query qCobrancaBancaria = getSession().createQuery(hqlCobrancaBancaria);
		qCobrancaBancaria.setEntity("param1", usu);
		
		String hqlDepositoCheque = "select Count(p.id) from DepositoCheque p where (p.usuario = :param1)";
		Query qDepositoCheque = getSession().createQuery(hqlDepositoCheque);
		qDepositoCheque.setEntity("param1", usu);
		
		String hqlMovimentoBancario = "select Count(p.id) from MovimentoBancario p where (p.usuario = :param1) or (p.usuarioConciliacao = :param1)";
		Query qMovimentoBancario = getSession().createQuery(hqlMovimentoBancario);
		qMovimentoBancario.setEntity("param1", usu);
		
		String hqlOcorrenciaCheque = "select Count(p.id) from OcorrenciaCheque p where (p.usuario = :param1)";
		Query qOcorrenciaCheque = getSession().createQuery(hqlOcorrenciaCheque);
		qOcorrenciaCheque.setEntity("param1", usu);
		
		String hqlAcertoEstoque = "select Count(p.id) from AcertoEstoque p where (p.usuario = :param1)";
		Query qAcertoEstoque = getSession().createQuery(hqlAcertoEstoque);
		qAcertoEstoque.setEntity("param1", usu);
		
		String hqlInicioEstoque = "select Count(p.id) from InicioEstoque p where (p.usuario = :param1)";
		Query qInicioEstoque = getSession().createQuery(hqlInicioEstoque);
		qInicioEstoque.setEntity("param1", usu);
		
		String hqlInventario = "select Count(p.id) from Inventario p where (p.usuario = :param1)";
		Query qInventario = getSession().createQuery(hqlInventario);
		qInventario.setEntity("param1", usu);
		
		String hqlSerial = "select Count(p.id) from Serial p where (p.usuario = :param1)";
		Query qSerial = getSession().createQuery(hqlSerial);
		qSerial.setEntity("param1", usu);
		
		String hqlTransferenciaEstoque = "select Count(p.id) from TransferenciaEstoque p where (p.usuarioOrigem = :param1) or (p.usuarioDestino = :param1)";
		Query qTransferenciaEstoque = getSession().createQuery(hqlTransferenciaEstoque);
		qTransferenciaEstoque.setEntity("param1", usu);
		
		String hqlItemNotaTemporaria = "select Count(p.id) from ItemNotaTemporaria p where (p.usuario = :param1)";
		Query qItemNotaTemporaria = getSession().createQuery(hqlItemNotaTemporaria);
		qItemNotaTemporaria.setEntity("param1", usu);
		
		String hqlCredito = "select Count(p.id) from Credito p where (p.usuario = :param1)";
		Query qCredito = getSession().createQuery(hqlCredito);
		qCredito.setEntity("param1", usu);
		
		String hqlLiquidacaoCredito = "select Count(p.id) from LiquidacaoCredito p where (p.usuario = :param1)";
		Query qLiquidacaoCredito = getSession().createQuery(hqlLiquidacaoCredito);
		qLiquidacaoCredito.setEntity("param1", usu);
		
		String hqlMovimentoDocumento = "select Count(p.id) from MovimentoDocumento p where (p.usuario = :param1)";
		Query qMovimentoDocumento = getSession().createQuery(hqlMovimentoDocumento);
		qMovimentoDocumento.setEntity("param1", usu);
		
		String hqlFavoritoRelatorio = "select Count(p.id) from FavoritoRelatorio p where (p.usuario = :param1)";
		Query qFavoritoRelatorio = getSession().createQuery(hqlFavoritoRelatorio);
		qFavoritoRelatorio.setEntity("param1", usu);
		
		String hqlRelatorio = "select Count(p.id) from Relatorio p where (p.usuario = :param1)";
		Query qRelatorio = getSession().createQuery(hqlRelatorio);
		qRelatorio.setEntity("param1", usu);
		
		String hqlContestacao = "select Count(p.id) from Contestacao p where (p.usuario = :param1)";
		Query qContestacao = getSession().createQuery(hqlContestacao);
		qContestacao.setEntity("param1", usu);
		
		String hqlImportacaoExtrato = "select Count(p.id) from ImportacaoExtrato p where (p.usuario = :param1)";
		Query qImportacaoExtrato = getSession().createQuery(hqlImportacaoExtrato);
		qImportacaoExtrato.setEntity("param1", usu);
		
		String hqlAberturaCaixa = "select Count(p.id) from AberturaCaixa p where (p.usuario = :param1)";
		Query qAberturaCaixa = getSession().createQuery(hqlAberturaCaixa);
		qAberturaCaixa.setEntity("param1", usu);
		
		String hqlFechamentoCaixa = "select Count(p.id) from FechamentoCaixa p where (p.usuarioResponsavel = :param1)";
		Query qFechamentoCaixa = getSession().createQuery(hqlFechamentoCaixa);
		qFechamentoCaixa.setEntity("param1", usu);
		
		String hqlSangriaSuprimentoCaixa = "select Count(p.id) from SangriaSuprimentoCaixa p where (p.usuarioResponsavel = :param1)";
		Query qSangriaSuprimentoCaixa = getSession().createQuery(hqlSangriaSuprimentoCaixa);
		qSangriaSuprimentoCaixa.setEntity("param1", usu);
		
		String hqlUsuarioPedidoDevolucao = "select Count(p.id) from UsuarioPedidoDevolucao p where (p.usuario = :param1)";
		Query qUsuarioPedidoDevolucao = getSession().createQuery(hqlUsuarioPedidoDevolucao);
		qUsuarioPedidoDevolucao.setEntity("param1", usu);
		
		// SubCaixa holds users in a collection, so the count joins p.usuarios rather than
		// comparing a single column.
		String hqlSubCaixa = "select Count(p.id) from SubCaixa p inner join p.usuarios u where (u = :param1)";
		Query qSubCaixa = getSession().createQuery(hqlSubCaixa);
		qSubCaixa.setEntity("param1", usu);
		
		// A count query returns a Long here, which is unboxed for the comparison with zero.
		if ((Long) qRevisaoEntidade.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qFilial.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qCobrancaBancaria.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qDepositoCheque.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qMovimentoBancario.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qOcorrenciaCheque.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qAcertoEstoque.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qInicioEstoque.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qInventario.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qSerial.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qTransferenciaEstoque.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qItemNotaTemporaria.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qCredito.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qLiquidacaoCredito.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qMovimentoDocumento.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qFavoritoRelatorio.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qRelatorio.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qContestacao.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qImportacaoExtrato.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qAberturaCaixa.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qFechamentoCaixa.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qSangriaSuprimentoCaixa.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qUsuarioPedidoDevolucao.uniqueResult() > 0l) {
			return true;
		}
		if ((Long) qSubCaixa.uniqueResult() > 0l) {
			return true;
		}
		
		// Reached only when all 24 counts are zero.
		return false;
	}
	
	@Override
	public List<Pojo> getUsuariosSubCaixa(Long idSubCaixa) {
		// Returns the users linked to the SubCaixa with that id, or an empty list when none are
		// linked or the id is unknown.
		StringBuilder hql = new StringBuilder()
				.append("Select usuarios \t\t\t\t\t\t")
				.append("  From SubCaixa sub Inner join sub.usuarios usuarios ")
				.append(" where sub.id = :idSubCaixa\t\t\t");
		
		Query query = getSession().createQuery(hql.toString());
		query.setParameter("idSubCaixa", idSubCaixa);
		query.setFlushMode(FlushMode.MANUAL);
		
		return query.list();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> getUsuariosGerentes() {
		// Only users whose gerente flag is true are returned.
		return criaCriterio()
				.add(Restrictions.eq("gerente", true))
				.list();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaUsuariosPerfil(PerfilAcesso perfil) {
		// criterio() yields a single Criterion, as add needs, while criterios() elsewhere yields
		// the array taken by the inherited helpers.
		return criaCriterio()
				.add(new AtsCriterionFactory()
						.igual("perfil", perfil)
						.criterio())
				.list();
	}
	
	@Override
	public Boolean getPossuiAcessoCentroDistribuicao(Usuario usuario) {
		// Counts the user's branches that are active, not blocked and marked as a distribution
		// centre. Coalesce turns a null ativo into false, which excludes the branch, and a null
		// bloqueado into false, which lets it count.
		StringBuilder hql = new StringBuilder()
				.append(" Select Count(fil.id)                                 ")
				.append(" From Usuario us                                      ")
				.append(" Inner Join us.filiais fil                            ")
				.append(" Where Coalesce(fil.ativo, false)   = true            ")
				.append(" And Coalesce(fil.bloqueado, false) = false           ")
				.append(" And Coalesce(fil.centroDeDistribuicao, false) = true ")
				.append(" And us = :paramUser                                  ");
		
		Query query = getSession().createQuery(hql.toString()).setParameter("paramUser", usuario);
		
		Object resultado = query.uniqueResult();
		
		// A non-null count above zero gives true. For example, a count of 2 gives true and a count
		// of 0 gives false.
		return resultado != null ? NullUtil.longNotNull((Long) resultado) > 0L : false; 
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> getUsuarios(Filial filial) {
		// No DISTINCT: the inner join over filiais with one fixed branch returns each user once
		// for each time that branch appears in their collection.
		StringBuilder hql = new StringBuilder()
				.append(" Select us From Usuario us ")
				.append(" Inner Join us.filiais fil ")
				.append(" Where fil = :paramFilial  ");
		
		Query query = getSession().createQuery(hql.toString()).setParameter("paramFilial", filial);
		
		return NullUtil.listNotNull(query.list());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaUsuariosNaoBloqueados() {
		// Only users whose bloqueado field matches false are returned.
		return criaCriterio()
				.add(new AtsCriterionFactory()
						.igual("bloqueado", false)
						.criterio())
				.list();
	}

	@Override
	public boolean existeLogin(String login) {
		// An exact, case-sensitive login match with no id exclusion, unlike isUsuarioRepetido.
		return verificaExistencia(new Criterion[] { Restrictions.eq("login", login) });
	}

	@Override
	public Paginator<Pojo> busca(SearchFilter filtro) {
		
		// The extra term is added to the object returned by ClassUtil.copiaObjeto rather than to
		// filtro itself.
		SearchFilter filtroModificado = ClassUtil.copiaObjeto(filtro);
		
		// Every search through this DAO carries the term "-temporario: true"; its syntax is
		// interpreted by the inherited busca.
		filtroModificado.getFiltrosAdicionais().add("-temporario: true");
		
		return super.busca(filtroModificado);
	}

	@Override
	public Boolean getDeveSalvarFiltroUsuario(Long idUsuario) {
		// When no user has that id, or the column is null, uniqueResult gives null; that null goes
		// to NullUtil.booleanNotNull rather than being unboxed here.
		return NullUtil.booleanNotNull((Boolean) criaCriterio()
				.add(new AtsCriterionFactory()
						.igual("id", idUsuario)
						.criterio())
				.setProjection(Projections.property("salvarFiltrosAbaPesquisa"))
				.uniqueResult());
	}
	
}
