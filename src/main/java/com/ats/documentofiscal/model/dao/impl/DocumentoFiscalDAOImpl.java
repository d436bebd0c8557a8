/*
 * Hibernate data access for fiscal documents, generic over any DocumentoFiscal subtype, built on
 * the session and paging support of HibernateGenericDAO. Most lookups are Criteria queries
 * assembled with AtsCriterionFactory, while the monthly totals and counts are HQL strings whose
 * WHERE clause and named parameters come from AtsHqlBuilder. The Sintegra and SPED lists keep only
 * documents whose operation has the book flag on: entry documents, or exit documents whose
 * electronic note is authorized or cancelled or which are manual. Three paging hooks of the base
 * class are overridden so that the filter type decides the FROM clause, the extra restrictions and
 * the default order. These hooks depend on each other: the "pedidos" alias used in the filters
 * exists only when the FROM clause has joined it.
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.StatusDisponibilizacaoNota;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.dao.DocumentoFiscalDAO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.auxiliar.ValorMensalNotasFaturadas;
import com.ats.documentofiscal.model.pojo.enumeration.MecanismoIntegracaoNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.filtro.GestaoNFEmissorFilter;
import com.ats.documentofiscal.model.pojo.filtro.GestaoNFeFilter;
import com.ats.documentofiscal.model.pojo.filtro.NotaVariosPedidosFilter;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

/**
 * Both public SPED methods always throw, and the protected overloads take the date property name
 * as an argument instead. The message thrown names DocumentoEntradaDAO and DocumentoSaidaDAO as
 * the classes to call. Every Criteria lookup goes through criaCriterio(), which is inherited, so
 * the Pojo type parameter sets the root entity of each query.
 */
public class DocumentoFiscalDAOImpl<Pojo extends DocumentoFiscal> extends HibernateGenericDAO<Pojo, Long> implements DocumentoFiscalDAO<Pojo> {

	private static final long serialVersionUID = -8508564341999398662L;

	@Override
	@SuppressWarnings("unchecked")
	public Pojo buscaDocumento(String numero, String serie) {
		// uniqueResult returns null when no document matches. If more than one document shares the
		// number and series, it fails with a Hibernate NonUniqueResultException, which can happen
		// here because no branch is given.
		return (Pojo) criaCriterio()
				.add(new AtsCriterionFactory().igual("numero", numero).igual("serie", serie).criterio())
				.uniqueResult();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo buscaDocumento(Filial filial, String numero, String serie) {
		return (Pojo) criaCriterio()
				.add(new AtsCriterionFactory().igual("numero", numero).igual("serie", serie).igual("filial", filial)
						.criterio())
				.uniqueResult();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo buscaDocumentoParaCancelar(Filial filial, String numero, String serie) {
		// The disjunction requires the id to belong to a DocumentoSaida or to a
		// DocumentoProprioEntrada with the same number, series and branch. A document of any other
		// subtype with the same triple is therefore not returned, even though the outer
		// restriction alone would match it.
		return (Pojo) criaCriterio()
				.add(new AtsCriterionFactory().igual("numero", numero).igual("serie", serie).igual("filial", filial)
						.criterio())
				.add(Restrictions.disjunction()
						.add(Subqueries.propertyIn("id",
								DetachedCriteria.forClass(DocumentoSaida.class, "docSaid")
										.setProjection(Projections.property("docSaid.id"))
										.add(new AtsCriterionFactory().igual("docSaid.numero", numero)
												.igual("docSaid.serie", serie).igual("docSaid.filial", filial)
												.criterio())))
						.add(Subqueries.propertyIn("id",
								DetachedCriteria.forClass(DocumentoProprioEntrada.class, "docEnt")
										.setProjection(Projections.property("docEnt.id"))
										.add(new AtsCriterionFactory().igual("docEnt.numero", numero)
												.igual("docEnt.serie", serie).igual("docEnt.filial", filial)
												.criterio()))))
				.uniqueResult();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection<Pojo> listaDocumentosSintegra(SintegraFilter filtro) {
		// Filtra de acordo com os parâmetros especificados:
		// 0) operacoes que geram livros
		// 1) notas de saida autorizadas, canceladas ou manuais
		Criteria criteria = criaCriterio();
		// These restrictions act on the root query. The subqueries below repeat the same period
		// and branch, so each subquery only scans the rows already in range.
		AtsCriterionFactory crits = new AtsCriterionFactory()
				.periodoOpcional("dataEmissao", filtro.getPeriodo())
				.igualOpcional("filial", filtro.getFilial());
		crits.preenche(criteria);
		
		// igualCampo ties each subquery id to the outer id, which makes these correlated
		// subqueries. The LEFT_JOIN on the electronic note keeps exit documents that have no note
		// at all. Without it, a manual note with no NFe row would be dropped before the notaManual
		// test could accept it.
		final Disjunction disjuncao = Restrictions.disjunction();
		
		disjuncao.add(Subqueries.propertyIn("id", DetachedCriteria.forClass(DocumentoEntrada.class, "docEnt")
				.createAlias("docEnt.operacao", "operEnt")
				.setProjection(Projections.property("docEnt.id"))
				.add(
						new AtsCriterionFactory()
						.igual("operEnt.geraLivros", true)
						.igualCampo("docEnt.id","id")
						.periodoOpcional("docEnt.dataEmissao",filtro.getPeriodo())
						.igualOpcional("docEnt.filial", filtro.getFilial())
						.criterio())))
				.add(Subqueries.propertyIn("id", DetachedCriteria.forClass(DocumentoSaida.class, "docSaid")
					.createAlias("docSaid.operacao", "operSaid")
					.createAlias("docSaid.notaFiscalEletronica", "nfe", CriteriaSpecification.LEFT_JOIN)
					.setProjection(Projections.property("docSaid.id"))
					.add(
							new AtsCriterionFactory()
							.igual("operSaid.geraLivros", true)
							.igualCampo("docSaid.id", "id")
							.periodoOpcional("docSaid.dataEmissao", filtro.getPeriodo())
							.igualOpcional("docSaid.filial", filtro.getFilial())
							.criterio())
					.add(Restrictions.disjunction()
							.add(Restrictions.disjunction()
								.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.AUTORIZADA))
								.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.CANCELADA)))
							.add(Restrictions.eq("docSaid.notaManual", true)))));
		
		criteria.add(disjuncao);
		
		// FlushMode.MANUAL stops the session from flushing pending changes before this read.
		// DISTINCT_ROOT_ENTITY runs in memory after the query and merges repeated rows of the same
		// document into one entity.
		return criteria
				.setFlushMode(FlushMode.MANUAL)
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
				.list();
	}
	
	protected ItemNota buscaItemNota(Long id) {
		// Session.get returns null when no ItemNota has this id, instead of throwing.
		return (ItemNota) getSession().get(ItemNota.class, id);
	}
	
	@SuppressWarnings("unchecked")
	protected List<ItemNota> buscaItemsNota(Collection<Long> ids) {
		// Returning early avoids building an IN restriction with no values. The list returned in
		// this case is the shared immutable empty list, so callers must not add to it.
		if (NullUtil.isEmpty(ids)) {
			return Collections.EMPTY_LIST;
		}
		
		return getSession().createCriteria(ItemNota.class)
				.add(new AtsCriterionFactory().dentre("id", ids).criterio()).list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection<Documento> listaContasGeradas(Pojo pojo) {
		// A document with no payment cannot have generated accounts, so an immutable empty list is
		// returned without any query.
		if (pojo.getPagamento() == null) {
			return Collections.emptyList();
		}
		
		// The path runs from NumDocOrig to its payment, filtered to the document's payment id, and
		// then into its financial documents. Only the distinct document ids are projected, so each
		// Documento is counted once even when several NumDocOrig rows point to it.
		Criteria crit = getSession().createCriteria(NumDocOrig.class, "ndo")
				.createCriteria("ndo.pagamento", "pag")
				.add(Restrictions.eq("pag.id", pojo.getPagamento().getId()))
				.createCriteria("ndo.documentos", "doc")
				.setProjection(Projections.distinct(Projections.property("doc.id")));
		
		List<Long> ids = crit.list();
		List<Documento> docs = new ArrayList<Documento>();
		
		// Each id is loaded on its own through the template, which costs one lookup per id. The
		// list follows the order of the id query, and that query has no ORDER BY.
		for (Long id : ids) {
			docs.add(getHibernateTemplate().get(Documento.class, id));
		}
		
		return docs;
	}

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// The base restrictions are added first, and the block below only appends to them. At most
		// one filter branch applies, chosen by the runtime type of the filter.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		
		if((filtro != null) && (filtro instanceof GestaoNFeFilter)) {
			
			GestaoNFeFilter gestaoNFeFilter = (GestaoNFeFilter) filtro;
			// Every NFe management search is limited to the branch, to documents that have an
			// electronic note, and to models other than NFC-e.
			hqlBuilder
				.igual("filial", gestaoNFeFilter.getFilial())
				.naoNulo("notaFiscalEletronica")
				.diferente("pojo.modeloNotaFiscal", ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA);
			
			
			// The criteria take precedence in this order: number, then access key, then period.
			// For example, a filter holding both a number and a key searches by number only, and
			// both the key and the period are ignored. This type calls isEmpty directly on numero
			// and chaveAcesso, so both must be non-null strings.
			if(!gestaoNFeFilter.getNumero().isEmpty()) {
				
				hqlBuilder
					.semelhante("numero", gestaoNFeFilter.getNumero())
					.naoVazio("notaFiscalEletronica.codigoStatus");
			} else if(!gestaoNFeFilter.getChaveAcesso().isEmpty()) {
				hqlBuilder
					.igualOpcional("notaFiscalEletronica.chaveAcesso", gestaoNFeFilter.getChaveAcesso())
					.naoVazio("notaFiscalEletronica.codigoStatus");
			} else {
				
				hqlBuilder
					.periodoOpcional("dataEmissao", gestaoNFeFilter.getEmissao())
					.naoVazio("notaFiscalEletronica.codigoStatus");
				
				// The status code list narrows only the period search, not the number or key
				// searches.
				if (!NullUtil.isEmpty(gestaoNFeFilter.getListaCodigoStatus())) {
					hqlBuilder.dentre("notaFiscalEletronica.codigoStatus", gestaoNFeFilter.getListaCodigoStatus());
				}
			}
			
		} else if((filtro != null) && (filtro instanceof NotaVariosPedidosFilter)){
			
			// Here the precedence is number, then access key, then order code, then the period
			// search. A number search and an order-code search both leave out cancelled notes.
			NotaVariosPedidosFilter notaVariosPedidosFilter = (NotaVariosPedidosFilter) filtro; 
			hqlBuilder.igual("pojo.filial", notaVariosPedidosFilter.getFilial());
			
			if(!NullUtil.isEmpty(notaVariosPedidosFilter.getNumero())) {
				
				hqlBuilder.
					igualOpcional("pojo.numero", notaVariosPedidosFilter.getNumero())
					.naoVazio("pojo.notaFiscalEletronica.codigoStatus")
					.igual("pojo.cancelada", false);
				
			}else if(!NullUtil.isEmpty(notaVariosPedidosFilter.getChaveAcesso())) {
				
				hqlBuilder.
					igualOpcional("pojo.notaFiscalEletronica.chaveAcesso", notaVariosPedidosFilter.getChaveAcesso())
					.naoVazio("pojo.notaFiscalEletronica.codigoStatus");
				
			}else if(!NullUtil.isEmpty(notaVariosPedidosFilter.getCodigoPedido()) && Integer.parseInt(notaVariosPedidosFilter.getCodigoPedido()) > 0) {
				
				// "pedidos" is the alias created by the left join fetch in
				// montaClausulaFromListaOrdenada. It exists only when codigoPedido is non-null,
				// and this branch can only run when it is.
				hqlBuilder.igual("pedidos.codigoPedido", Integer.parseInt(notaVariosPedidosFilter.getCodigoPedido()))
				.igual("pojo.cancelada", false);
				
			}else {
				
				// The period search keeps only non-cancelled electronic NF documents of the NF
				// species that have a series. The client restriction uses the client id, and only
				// when a client is set.
				hqlBuilder
					.periodoOpcional("dataEmissao", notaVariosPedidosFilter.getEmissao())
					.igual("pojo.modeloNotaFiscal", ModeloNotaFiscal.NF_ELETRONICA)
					.igual("pojo.especieNotaFiscal", EspecieNotaFiscal.NF)
					.igual("pojo.cancelada", false)
					.naoVazio("pojo.serie");
				
				if(notaVariosPedidosFilter.getCliente() != null) {
					hqlBuilder.igualOpcional("pojo.pessoa.id", notaVariosPedidosFilter.getCliente().getId());
				}
				
			}
			
		}else if((filtro != null) && (filtro instanceof GestaoNFEmissorFilter)) {
			
			// The precedence is number, then access key, then period plus client. Inside the
			// period branch, the somenteGravadas flag chooses between notes with no electronic
			// note record and a filter on the electronic note status.
			GestaoNFEmissorFilter gestaoNFEmissorFilter = (GestaoNFEmissorFilter) filtro; 
			hqlBuilder.igual("pojo.filial", gestaoNFEmissorFilter.getFilial());
			
			if(!NullUtil.isEmpty(gestaoNFEmissorFilter.getNumero())) {
				
				hqlBuilder.igualOpcional("pojo.numero", gestaoNFEmissorFilter.getNumero());
				
			} else if(!NullUtil.isEmpty(gestaoNFEmissorFilter.getChaveAcesso())) {
				
				hqlBuilder.igualOpcional("pojo.notaFiscalEletronica.chaveAcesso", gestaoNFEmissorFilter.getChaveAcesso());
				
			} else {
				hqlBuilder.periodoOpcional("dataEmissao", gestaoNFEmissorFilter.getEmissao())
				.igualOpcional("pojo.pessoa", gestaoNFEmissorFilter.getCliente());
				
				if(NullUtil.booleanNotNull(gestaoNFEmissorFilter.getSomenteGravadas())) {
					hqlBuilder.nulo("pojo.notaFiscalEletronica");
				}else {
					hqlBuilder.igualOpcional("pojo.notaFiscalEletronica.statusInterno", gestaoNFEmissorFilter.getStatus());
					
				}
				
			}
			// This test sits outside the if-chain, so the exit-only restriction applies together
			// with whichever search branch ran.
			if(NullUtil.booleanNotNull(gestaoNFEmissorFilter.getApenasNotasDeSaida())) {
				hqlBuilder.adicionaHQL("exists(Select docSaida.id From DocumentoSaida docSaida where docSaida.id = pojo.id)", null);
			}
			
		}
	}
	
	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		
		// This is the only place that can switch the root entity to DocumentoSaida. It does so so
		// that the order code restriction has the pedidos collection to test. Every other filter
		// type keeps the inherited FROM clause.
		if((filtro != null) && (filtro instanceof NotaVariosPedidosFilter)) {
			//faz join com pedido para filtrar pelo codigo quando passar codigo
			if(((NotaVariosPedidosFilter) filtro).getCodigoPedido() != null) {
				 // A left join fetch loads the orders together with each note. Because the join is
				 // on a collection, a note with several orders can appear on several rows.
				 hql.append("select pojo from ").append(DocumentoSaida.class.getCanonicalName()).append(" pojo left join fetch pojo.pedidos as pedidos").append("\n");
			}else {
				// The alias must stay "pojo", because the restrictions built in
				// montaFiltrosDadosOrdenadosParaPaginacao refer to pojo.* paths.
				hql.append("select pojo from ").append(getPersistentClass().getCanonicalName()).append(" pojo").append("\n");
			}
		}else {
			super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		}
	}
	
	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro) {
		if((filtro != null) && (filtro instanceof GestaoNFeFilter)) {
			// For GestaoNFeFilter, the order supplied by the caller is always replaced by number
			// ascending and then emission date ascending.
			ordem = new String[2];
			ordem[0] = "asc numero";
			ordem[1] = "asc dataEmissao";
		} else if (NullUtil.isEmpty(ordem)) {
			// The list is read page by page: without an order the pages of the joined query overlap and skip documents.
			ordem = new String[] { "pojo.id" };
		}
		super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
	}

	/** GERACAO SPED **/
	/**
	 * Rotina nao suportada por DocumentoFiscalDAO; invoque-a
	 * via DocumentoEntradaDAO ou DocumentoSaidaDAO.
	 */
	@Override
	public Collection<Pojo> listaDocumentosSped(ArquivoEFDFilter filtro, ModeloNotaFiscal... modelos) {
		throw new UnsupportedOperationException("Rotina não suportada por DocumentoFiscalDAO; invoque-a via DocumentoEntradaDAO ou DocumentoSaidaDAO.");
	}
	
	/**
	 * Rotina nao suportada por DocumentoFiscalDAO; invoque-a
	 * via DocumentoEntradaDAO ou DocumentoSaidaDAO.
	 */
	@Override
	public Collection<Pojo> listaDocumentosSpedContribuicao(Filial filial, Periodo periodo, ModeloNotaFiscal... modelos) {
		throw new UnsupportedOperationException("Rotina não suportada por DocumentoFiscalDAO; invoque-a via DocumentoEntradaDAO ou DocumentoSaidaDAO.");
	}
	
	@SuppressWarnings("unchecked")
	protected Collection<Pojo> listaDocumentosSped(String campoData, ArquivoEFDFilter filtro, ModeloNotaFiscal... modelos) {
		// Filtra de acordo com os parametros especificados:
		// 0) operacoes que geram livros
		// 1) notas de saida autorizadas, canceladas ou manuais
		Criteria criteria = criaCriterio();
		// The branch restriction uses igual, not igualOpcional, on this path. campoData names the
		// date property the period is compared against, so the same routine can filter by
		// different date fields.
		AtsCriterionFactory crits = new AtsCriterionFactory()
				.igual("filial", filtro.getFilial())
				.periodoOpcional(campoData, filtro.getPeriodo());
		
		// A call with no models applies no model restriction at all, so documents of every model
		// are listed.
		if (!NullUtil.isEmpty(modelos)) {
			crits.dentre("modeloNotaFiscal", modelos);
		}
		
		crits.preenche(criteria);
		
		final Disjunction disjuncao = Restrictions.disjunction();
		
		// Unlike the Sintegra list, these subqueries do not repeat the period, and the query keeps
		// the session's default flush mode. The status and manual-note rules for exit documents
		// are the same as in the Sintegra list.
		disjuncao.add(Subqueries.propertyIn("id", DetachedCriteria.forClass(DocumentoEntrada.class, "docEnt")
				.createAlias("docEnt.operacao", "operEnt")
				.setProjection(Projections.property("docEnt.id"))
				.add(
						new AtsCriterionFactory()
						.igual("operEnt.geraLivros", true)
						.igualCampo("docEnt.id","id")
						.igualOpcional("docEnt.filial", filtro.getFilial())
						.criterio())))
				.add(Subqueries.propertyIn("id", DetachedCriteria.forClass(DocumentoSaida.class, "docSaid")
					.createAlias("docSaid.operacao", "operSaid")
					.createAlias("docSaid.notaFiscalEletronica", "nfe", CriteriaSpecification.LEFT_JOIN)
					.setProjection(Projections.property("docSaid.id"))
					.add(
							new AtsCriterionFactory()
							.igual("operSaid.geraLivros", true)
							.igualCampo("docSaid.id", "id")
							.igualOpcional("docSaid.filial", filtro.getFilial())
							.criterio())
					.add(Restrictions.disjunction()
							.add(Restrictions.disjunction()
								.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.AUTORIZADA))
								.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.CANCELADA)))
							.add(Restrictions.eq("docSaid.notaManual", true)))));
		
		criteria.add(disjuncao);		
				
		return criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
	}
	
	@SuppressWarnings("unchecked")
	protected Collection<Pojo> listaDocumentosSpedContribuicao(String campoData, Filial filial, Periodo periodo, ModeloNotaFiscal... modelos) {
		// Filtra de acordo com os parametros especificados:
		// 0) documentos de lotes finalizados cujas operacoes geram SPED Contribuicoes
		// 1) notas de saida autorizadas, canceladas ou manuais cujas operacoes geram SPED Contribuicoes
		Criteria criteria = criaCriterio("docFisc");
		// The root alias docFisc is needed because the correlated subqueries compare their ids
		// with docFisc.id.
		AtsCriterionFactory crits = new AtsCriterionFactory()
				.igual("docFisc.filial", filial)
				.periodoOpcional(campoData, periodo);
		
		if (!NullUtil.isEmpty(modelos)) {
			crits.dentre("docFisc.modeloNotaFiscal", modelos);
		}
		
		crits.preenche(criteria);
		
		final Disjunction disjuncao = Restrictions.disjunction();
		
		// Entry documents count only through a finalized LoteNota whose operation has
		// geraSPEDContribuicoes set. An entry document that belongs to no batch, or only to an
		// open one, is excluded.
		disjuncao.add(Subqueries.propertyIn("docFisc.id", DetachedCriteria.forClass(LoteNota.class, "lote")
				.createAlias("lote.documentos", "docEnt")
				.createAlias("docEnt.operacao", "operEnt")
				.setProjection(Projections.property("docEnt.id"))
				.add(
						new AtsCriterionFactory()
						.igual("operEnt.geraSPEDContribuicoes", true)
						.igualCampo("docEnt.id","docFisc.id")
						.igualOpcional("docEnt.filial", filial)
						.igual("lote.finalizado", true)
						.criterio())))
				.add(Subqueries.propertyIn("docFisc.id", DetachedCriteria.forClass(DocumentoSaida.class, "docSaid")
					.createAlias("docSaid.operacao", "operSaid")
					.createAlias("docSaid.notaFiscalEletronica", "nfe", CriteriaSpecification.LEFT_JOIN)
					.setProjection(Projections.property("docSaid.id"))
					.add(
							new AtsCriterionFactory()
							.igual("operSaid.geraSPEDContribuicoes", true)
							.igualCampo("docSaid.id", "docFisc.id")
							.igualOpcional("docSaid.filial", filial)
							.criterio())
					.add(Restrictions.disjunction()
							.add(Restrictions.disjunction()
								.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.AUTORIZADA))
								.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.CANCELADA)))
							.add(Restrictions.eq("docSaid.notaManual", true)))));
		
		criteria.add(disjuncao);
		
		return criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public boolean existeChaveNFe(String chaveNFe) {
		// The inner join leaves out documents that have no electronic note. Capping the result at
		// one row is enough to decide whether the key exists, and the method returns true when a
		// row is found.
		return !criaCriterio("doc")
				.createAlias("doc.notaFiscalEletronica", "nfe")
				.setProjection(Projections.property("doc.id"))
				.add(Restrictions.eq("nfe.chaveAcesso", chaveNFe))
				.setMaxResults(1)
				.list().isEmpty();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public DocumentoFiscal buscaDocumentoFiscalChave(String chave) {
		
		// With two documents holding the same access key, uniqueResult throws instead of choosing
		// one. With none, it returns null.
		return (DocumentoFiscal) criaCriterio("doc")
				.createAlias("doc.notaFiscalEletronica", "nfe")
				.add(Restrictions.eq("nfe.chaveAcesso", chave)).uniqueResult();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public DocumentoFiscal buscaDocumentoFiscalAutorizadoChave(String chave) {
		
		// A key that exists but whose note is in any state other than AUTORIZADA returns null.
		return (DocumentoFiscal) criaCriterio("doc")
				.createAlias("doc.notaFiscalEletronica", "nfe")
				.add(Restrictions.eq("nfe.chaveAcesso", chave))
				.add(Restrictions.eq("nfe.statusInterno", StatusInternoNFe.AUTORIZADA))
				.uniqueResult();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Paginator<Long> listaEnviosPendentes() {
		// These are the authorized or cancelled notes that are not NFC-e and have not yet been
		// made available. The explicit nulo alternatives are needed because, in SQL, neither IN
		// nor inequality is true for a NULL column. Without them, notes with no availability
		// status or no integration mechanism would be left out.
		final List<Long> lista = criaCriterio("doc")
				.createAlias("doc.notaFiscalEletronica", "nfe")
				.setProjection(Projections.property("doc.id"))
				.add(
						new AtsCriterionFactory()
						.dentre("nfe.statusInterno", StatusInternoNFe.AUTORIZADA, StatusInternoNFe.CANCELADA)
						.diferente("nfe.tipoNotaEletronica", TipoNotaEletronica.NFC_E)
						.adicionaCriterio(
								new AtsCriterionFactory()
								.disjuncao()
								.nulo("nfe.statusDisponibilizacao")
								.dentre("nfe.statusDisponibilizacao", StatusDisponibilizacaoNota.NAO_ENVIADO, StatusDisponibilizacaoNota.ERRO_ENVIO))
						.adicionaCriterio(
								new AtsCriterionFactory()
								.disjuncao()
								.nulo("nfe.mecanismoIntegracao")
								.diferente("nfe.mecanismoIntegracao", MecanismoIntegracaoNotaEletronica.NEOGRID))
						.criterio())
				.addOrder(Order.asc("doc.id"))
				.list();
		// The whole id list is fetched and ordered by id before PaginatorUtil splits it into
		// pages.
		return PaginatorUtil.paginate(lista);
	}

	@Override
	public Collection<Pojo> listaNotas(Filial[] filiais, Periodo periodo) {

		// Notes for any of the given branches in the period are kept, after excluding the three
		// sets below.
		Criteria criteria = criaCriterio("pojo").createAlias("pojo.filial", "filial");

		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem.dentre("filial", filiais).periodoOpcional("pojo.dataEmissao", periodo);

		// notas de saida canceladas
		criteria.add(Property.forName("pojo.id")
				.notIn(DetachedCriteria.forClass(DocumentoSaida.class, "docS")
						.add(new AtsCriterionFactory().dentre("docS.filial", filiais).igual("docS.cancelada", true)
								.periodoOpcional("docS.dataEmissao", periodo).criterio())
						.setProjection(Projections.property("docS.id"))));

		// documentos nao finalizados
		criteria.add(Property.forName("pojo.id")
				.notIn(DetachedCriteria.forClass(DocumentoProprioEntrada.class, "docP")
						.add(new AtsCriterionFactory().dentre("docP.filial", filiais).igual("docP.faturado", false)
								.periodoOpcional("docP.dataEmissao", periodo).criterio())
						.setProjection(Projections.property("docP.id"))));

		// notas nao finalizadas
		criteria.add(Property.forName("pojo.id")
				.notIn(DetachedCriteria.forClass(LoteNota.class, "lote").createAlias("lote.documentos", "docLote")
						.add(new AtsCriterionFactory().dentre("docLote.filial", filiais)
								.igual("lote.finalizado", false).periodoOpcional("docLote.dataEmissao", periodo)
								.criterio())
						.setProjection(Projections.property("docLote.id"))));

		// The filter is added after the exclusions, but all of these restrictions are joined with
		// AND, so the order does not change the result.
		filtragem.preenche(criteria);

		return criteria.list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo buscaDocumento(Filial filial, String numero, String serie, Pessoa pessoa) {
		// This is the same lookup by number, series and branch, narrowed further by the issuer or
		// recipient person.
		return (Pojo) criaCriterio()
				.add(new AtsCriterionFactory().igual("numero", numero).igual("serie", serie).igual("filial", filial)
						.igual("pessoa", pessoa).criterio())
				.uniqueResult();
	}

	@Override
	public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> idsRelacMovEstoque) {

		// An empty input returns a new mutable map without running a query.
		if(NullUtil.isEmpty(idsRelacMovEstoque))
			return new HashMap<>();
		
		// The ids are joined into a comma-separated literal. For example, [10, 20, 30] becomes
		// "10, 20, 30", and the first id has no leading comma because the text is still empty at
		// that point.
		String idsRelacMovEst = "";
		for (Long id : NullUtil.collectionNotNull(idsRelacMovEstoque)) {
			if(!NullUtil.isEmpty(idsRelacMovEst)) {
				idsRelacMovEst +=", "+ id; 
			}else {
				idsRelacMovEst = ""+ id; 
			}
		}
		
		// The left joins keep a stock item even when it has no note item or no note. In that case,
		// the row's note number comes back null.
		String hql = "Select itNotEst.id as idRelacMovEst,								\n"
				+ "		nota.numero as documento										\n"
				+ "from ItemNotaEstoque itNotEst										\n"
				+ "		left join itNotEst.itemNota itN									\n"
				+ "		left join itN.nota nota											\n"
				+ "where itNotEst.id in ("+idsRelacMovEst+")							\n";
				
		
		List<Object[]> retorno = getSession().createQuery(hql).setFlushMode(FlushMode.MANUAL).list();
		Map<Long, String> mapRetorno = new HashMap<>();
		// Each map key is a stock item id. Ids that matched no row are simply absent from the map.
		for (Object[] object : retorno) {
			mapRetorno.put((Long) object[0], NullUtil.stringNotNull((String) object[1]));
		}
		return mapRetorno;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo buscaDocumento(String cnpjFilial, String numero, String serie) {
		// The branch is identified by the CNPJ of its person record, through inner joins. A branch
		// without tipoPessoa can never match.
		return (Pojo) criaCriterio("doc")
				.createAlias("doc.filial", "fil")
				.createAlias("fil.tipoPessoa", "tip")
				.add(new AtsCriterionFactory()
					.igual("tip.cnpj", cnpjFilial)
					.igual("doc.numero", numero)
					.igual("doc.serie", serie).criterio()).uniqueResult();
	}
	
	@Override
	public StatusInternoNFe statusDocumento(Long id) {
		// Restrictions.idEq applies to the root document, and the inner join to the note makes the
		// result null when the document has no electronic note or the id is unknown.
		return (StatusInternoNFe) criaCriterio("doc")
				.createAlias("doc.notaFiscalEletronica", "nfe")
				.setProjection(Projections.property("nfe.statusInterno"))
				.add(Restrictions.idEq(id))
				.uniqueResult();
	}

	@Override
	public Collection<Pojo> listaNotas(Filial filial, Periodo periodo) {
		// The inner join on the note, together with the AUTORIZADA test, leaves out documents that
		// have no electronic note or whose note is in any other state.
		Criteria criteria = criaCriterio("pojo")
				.createAlias("pojo.filial", "filial")
				.createAlias("pojo.notaFiscalEletronica", "nfe");
		
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem.igual("filial", filial);
		filtragem.periodoOpcional("pojo.dataEmissao", periodo);
		filtragem.igual("nfe.statusInterno", StatusInternoNFe.AUTORIZADA);
		
		filtragem.preenche(criteria);
		return criteria.list();
	}

	@Override
	public List<ValorMensalNotasFaturadas> retornaValorFaturado(Filial filial, Periodo periodo) {

		// Each fragment ends with padding so that appending the next fragment keeps the HQL tokens
		// separated. The query adds up the total note value of authorized notes for each month and
		// year of emission.
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT SUM(tnf.valorTotalNota) as valor,				");
		sqlBuilder.append("       EXTRACT(month from pojo.dataEmissao) as mes,	");
		sqlBuilder.append("       EXTRACT(year from pojo.dataEmissao) as ano	");
		sqlBuilder.append("FROM DocumentoFiscal pojo    						");
		sqlBuilder.append(" INNER JOIN pojo.filial filial						");
		sqlBuilder.append(" INNER JOIN pojo.notaFiscalEletronica nfe			");
		sqlBuilder.append(" INNER JOIN pojo.valorNF vnf							");
		sqlBuilder.append(" INNER JOIN vnf.totalNF tnf							");
		
		
		final AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		hqlBuilder.igual("filial", filial).periodoOpcional("pojo.dataEmissao", periodo).igual("nfe.statusInterno", StatusInternoNFe.AUTORIZADA);
		// toHQL yields only the condition text, and its named parameters are bound to the query
		// afterwards.
		sqlBuilder.append("WHERE ").append(hqlBuilder.toHQL());
		sqlBuilder.append(" GROUP BY EXTRACT(month from pojo.dataEmissao), EXTRACT(year from pojo.dataEmissao) ");
		// The rows come back in calendar order. For example, months 11 and 12 of one year come
		// before month 1 of the next year, because the year is sorted first.
		sqlBuilder.append(" ORDER BY EXTRACT(year from pojo.dataEmissao), EXTRACT(month from pojo.dataEmissao) ");
		 
		Query qry =  getSession().createQuery(sqlBuilder.toString());
		if (hqlBuilder.getParams() != null) {
			for (Map.Entry<String, Object> en : hqlBuilder.getParams().entrySet()) {
				qry.setParameter(en.getKey(), en.getValue());
			}
		}
		List<ValorMensalNotasFaturadas> retorno = new ArrayList<ValorMensalNotasFaturadas>();
		List<Object[]> lista = qry.list();
		for (Object[] objects : NullUtil.listNotNull(lista)) {
			ValorMensalNotasFaturadas valores = new ValorMensalNotasFaturadas();
			// The casts require the SUM result to map to BigDecimal and both EXTRACT results to
			// map to Integer.
			valores.setValor((BigDecimal) objects[0]);
			valores.setMes((Integer) objects[1]);
			valores.setAno((Integer) objects[2]);
			retorno.add(valores);
		}
		return retorno;
	}

	@Override
	public Integer retornaQuantidadeNotasEmitidas(Filial filial, Periodo periodo) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT COUNT(pojo.id)							");
		sqlBuilder.append("FROM DocumentoFiscal pojo    				");
		sqlBuilder.append(" INNER JOIN pojo.filial filial				");
		sqlBuilder.append(" INNER JOIN pojo.notaFiscalEletronica nfe	");
		
		final AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		hqlBuilder.igual("filial", filial).periodoOpcional("pojo.dataEmissao", periodo).igual("nfe.statusInterno", StatusInternoNFe.AUTORIZADA);
		sqlBuilder.append("WHERE ").append(hqlBuilder.toHQL());
		
		Query qry =  getSession().createQuery(sqlBuilder.toString());
		if (hqlBuilder.getParams() != null) {
			for (Map.Entry<String, Object> en : hqlBuilder.getParams().entrySet()) {
				qry.setParameter(en.getKey(), en.getValue());
			}
		}
		// An HQL COUNT returns a Long. The cast unboxes it and narrows it to int.
		return (int) (long) (Long) qry.uniqueResult();
	}

	@Override
	public Integer retornaQuantidadeNotasPendentes(Filial filial, Periodo periodo) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT COUNT(pojo.id)							");
		sqlBuilder.append("FROM DocumentoFiscal pojo    				");
		sqlBuilder.append(" INNER JOIN pojo.filial filial				");
		
		final AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		// A pending document is one with no electronic note record at all. That is why this count
		// joins only the branch and tests the note for null.
		hqlBuilder.igual("filial", filial).periodoOpcional("pojo.dataEmissao", periodo).nulo("pojo.notaFiscalEletronica");
		sqlBuilder.append("WHERE ").append(hqlBuilder.toHQL());
		
		Query qry =  getSession().createQuery(sqlBuilder.toString());
		if (hqlBuilder.getParams() != null) {
			for (Map.Entry<String, Object> en : hqlBuilder.getParams().entrySet()) {
				qry.setParameter(en.getKey(), en.getValue());
			}
		}
		return (int) (long) (Long) qry.uniqueResult();
	}
}
