/*
 * Hibernate access for stock adjustments (AcertoEstoque), extending the grouped DAO so rows can
 * also be read as DocumentoAcertoEstoque groups. Serial links are kept in step with the in-memory
 * adjustment: listaSeriaisExcluidos finds stored serials whose ids are absent from it, and
 * salvaRelacoesSeriais deletes those before saving each current one. Report and consultation
 * queries build their restrictions with AtsCriterionFactory. Paginated listings instead override
 * the base class's HQL hooks. retornaDocumentoRelacMovEstoque maps adjustment-movement ids to
 * their adjustment's document.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.estoque.model.dao.AcertoEstoqueDAO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.enumeration.TipoAcertoEstoque;
import com.ats.estoque.model.pojo.enumeration.TipoRelatorioMovimento;
import com.ats.estoque.model.pojo.filtro.DocumentoAcertoEstoqueFilter;
import com.ats.estoque.model.pojo.filtro.RelatorioEntradasSaidasFilter;
import com.ats.estoque.model.pojo.filtro.enumeration.TipoPeriodoAcertoEstoque;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.dao.impl.HibernateGroupedDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Implementação específica de hibernateDAO para classe AcertoEstoque
 *
 * <br><b>Veja seção relacionadas</b>
 * @see HibernateGroupedDAO
 */
public class AcertoEstoqueDAOImpl extends HibernateGroupedDAO<AcertoEstoque,
		DocumentoAcertoEstoque, Long> implements AcertoEstoqueDAO<AcertoEstoque, DocumentoAcertoEstoque> {
	
	@Override
	public Collection<AcertoEstoqueSerial> listaSeriais(AcertoEstoque pojo) {
		if (pojo != null && pojo.getId() != null) {
			Criteria crit = this.getSessao().createCriteria(AcertoEstoqueSerial.class);
			crit.add(Restrictions.eq("acertoEstoque.id", pojo.getId()));
			return (Collection<AcertoEstoqueSerial>) crit.list();
		}
		// A null adjustment or one without an id yields null, not an empty collection.
		return null;
	}
	
	@Override
	public Collection<AcertoEstoqueSerial> listaSeriaisExcluidos(AcertoEstoque pojo) {
		if (pojo != null && pojo.getId() != null) {
			Criteria crit = this.getSessao().createCriteria(AcertoEstoqueSerial.class);
			crit.add(Restrictions.eq("acertoEstoque.id", pojo.getId()));
			
			if (!NullUtil.isEmpty(pojo.getSeriais())) {
				Collection<Long> listaIds = new ArrayList<>();

				for (AcertoEstoqueSerial serial : pojo.getSeriais()) {
					// Only ids above zero count as stored, so unsaved serials never shield a
					// stored row from being returned.
					if (serial.getId() != null && serial.getId() > 0) {
						listaIds.add(serial.getId());
					}
				}
				
				// If no in-memory serial has a stored id, no exclusion is added and every stored
				// serial of the adjustment is returned, as it also is when the in-memory
				// collection is empty.
				if (!NullUtil.isEmpty(listaIds)) {
					// Example: stored serials 1, 2 and 3, in memory 1, 3 and a new one with a null
					// id; the query returns serial 2.
					crit.add(Restrictions.not(Restrictions.in("id", listaIds)));
				}
			}
			
			return (Collection<AcertoEstoqueSerial>) crit.list();
		}
		return null;
	}

	@Override
	public Collection<AcertoEstoque> retornaAcertoEstoqueFiltrados(RelatorioEntradasSaidasFilter filtro) {
		Criteria criteria = this.criaCriterio();
		// The it alias lets the ordering below use the item's codigo or descricao.
		criteria.createAlias("item","it");
		AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem.periodoOpcional("dataAcerto", filtro.getPeriodo()).dentre("usuario", filtro.getUsuario());
		if (filtro.getFiliais().length > 0) {
			filtragem.dentre("filial", filtro.getFiliais());
		}
		
		// Any other report type adds no movement-type restriction, so entries and exits are both
		// returned.
		if (filtro.getTipoRelatorio() == TipoRelatorioMovimento.ENTRADAS) {
			filtragem.igual("tipoMovEstoque", TipoMovEstoque.ENTRADA_ES);
		} else if (filtro.getTipoRelatorio() == TipoRelatorioMovimento.SAIDAS) {
			filtragem.igual("tipoMovEstoque", TipoMovEstoque.SAIDA_ES);
		}
			
		filtragem.preenche(criteria);
		
		Order ordem;
		if(filtro.getOrdenaProduto().toString() == "CODIGO") {
			ordem = Order.asc("it.codigo");
		} else {
			ordem = Order.asc("it.descricao");
		}

		// Rows are ordered by document first, then by the chosen item field within each document.
		criteria
			.addOrder(Order.asc("documento"))
			.addOrder(ordem);

		List<AcertoEstoque> retorno = new ArrayList<>(criteria.list());
		return retorno;

	}
	
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder,Filter filtro) {
		// Base filters are applied first; the date and movement-type restrictions are only added
		// for DocumentoAcertoEstoqueFilter.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		
		if (filtro != null && filtro instanceof DocumentoAcertoEstoqueFilter) {
			DocumentoAcertoEstoqueFilter filter = (DocumentoAcertoEstoqueFilter) filtro;
			
			hqlBuilder.periodoOpcional("dataAcerto", filter.getDataMovimento());
			
			if (filter.getTipoAcertoEstoque() == TipoAcertoEstoque.ENTRADA) {
				hqlBuilder.igual("tipoMovEstoque", TipoMovEstoque.ENTRADA_ES);
			} else if (filter.getTipoAcertoEstoque() == TipoAcertoEstoque.SAIDA) {
				hqlBuilder.igual("tipoMovEstoque", TipoMovEstoque.SAIDA_ES);
			} else if (filter.getTipoAcertoEstoque() == TipoAcertoEstoque.AMBOS) {
				// AMBOS limits rows to the two adjustment movement types; a null type adds no
				// restriction.
				hqlBuilder.dentre("tipoMovEstoque", new Object[] {TipoMovEstoque.ENTRADA_ES, TipoMovEstoque.SAIDA_ES});
			}
		}
	}
	
	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		if (filtro != null && filtro instanceof DocumentoAcertoEstoqueFilter) {
			// For this filter each AcertoEstoque is selected once, under the alias pojo; other
			// filters keep the base clause.
			hql.append("select distinct(pojo) from AcertoEstoque pojo ");
		} else {
			super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		}
	}

	@Override
	public void salvaRelacoesSeriais(AcertoEstoque pojo) {
		// Faz a iteração excluindo as relações.
		Collection<AcertoEstoqueSerial> excluidos = this.listaSeriaisExcluidos(pojo);
		// Stale links are deleted before the current ones are saved, and the stale set is computed
		// from the collection as it stands before the loop below.
		for (AcertoEstoqueSerial excl : excluidos) {
			this.getHibernateTemplate().delete(excl);
		}
		
		if (!NullUtil.isEmpty(pojo.getSeriais())) {
			// Faz a iteração salvando as relações.
			for (AcertoEstoqueSerial relacao : pojo.getSeriais()) {
				// Sets the back-reference so each saved link points to this adjustment.
				relacao.setAcertoEstoque(pojo);
				getHibernateTemplate().save(relacao);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<DocumentoAcertoEstoque> listaDadosConsulta(DocumentoAcertoEstoqueFilter filtro) {
		Criteria cri = getSessao().createCriteria(getPersistentClass())
				.createAlias("filial", "filial");
		
		// Starts from the base class's group projection; one group column per requested column is
		// appended in the loop below.
		ProjectionList list = (ProjectionList) this.montaProjectionGrupo();

		AtsCriterionFactory filtragem = new AtsCriterionFactory();

		// When a document is given, the date and branch filters are skipped and the lookup goes by
		// document alone.
		if (filtro.getDataMovimento() != null
				&& NullUtil.stringNotNull(filtro.getDocumento()).isEmpty()) {			
			// DATA_ACERTO filters on dataAcerto; any other period type filters on version.
			if (filtro.getTipoPeriodoAcertoEstoque().equals(TipoPeriodoAcertoEstoque.DATA_ACERTO)) {
				filtragem.periodoDataHoraOpcional("dataAcerto", filtro.getDataMovimento());				
			} else {
				filtragem.periodoDataHoraOpcional("version", filtro.getDataMovimento());
			}
		}
		if (filtro.getFiliais() != null && filtro.getFiliais().length > 0 
				&& NullUtil.stringNotNull(filtro.getDocumento()).isEmpty()) {
			filtragem.dentre("filial", filtro.getFiliais());
		}
				
		// Unlike the paginated listing, AMBOS or a null type adds no restriction here.
		if (filtro.getTipoAcertoEstoque() == TipoAcertoEstoque.ENTRADA) {
			filtragem.igual("tipoMovEstoque", TipoMovEstoque.ENTRADA_ES);
		} else if (filtro.getTipoAcertoEstoque() == TipoAcertoEstoque.SAIDA) {
			filtragem.igual("tipoMovEstoque", TipoMovEstoque.SAIDA_ES);
		}
	
		filtragem.igualOpcional("documento", filtro.getDocumento());
	
		filtragem.preenche(cri);
		
		// Each column with a field is ordered only if ASCENDENTE or DESCENDENTE, but it is always
		// added as a group property.
		for (SearchFilterColumn col : NullUtil.listNotNull(filtro.getColunas())) {
			if (col != null && !NullUtil.isEmpty(col.getCampo())) {
				if (TipoOrdenacao.ASCENDENTE.equals(col.getOrdenacao())) {
					cri.addOrder(Order.asc(col.getCampo()));
				} else if (TipoOrdenacao.DESCENDENTE.equals(col.getOrdenacao())) {
					cri.addOrder(Order.desc(col.getCampo()));
				}

				list.add(Projections.groupProperty(col.getCampo()));
			}
		}

		// The projection is set after the loop so that the added group columns are included in it.
		cri.setProjection(list);

		List<DocumentoAcertoEstoque> lista = new ArrayList<>();

		for (Object o : cri.list()) {
			// montaGrupo turns each projected row into a DocumentoAcertoEstoque.
			DocumentoAcertoEstoque doc = this.montaGrupo(o);
			// The branch of each group is initialized before the list is returned.
			PersistentUtil.inicializa(doc.getFilial());
			lista.add(doc);
		}
		return lista;
	}
	
	@Override
	public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> idsRelacMovEstoque) {
		// An empty or null id list returns an empty map without querying.
		if (NullUtil.isEmpty(idsRelacMovEstoque)){
			return new HashMap<Long, String>();
		}
			
		// Builds the comma-separated id list for the in clause; for example, ids 5 and 9 give "5,
		// 9".
		String idsRelacMovEst = "";
		for (Long id : NullUtil.collectionNotNull(idsRelacMovEstoque)) {
			if (!NullUtil.isEmpty(idsRelacMovEst)) {
				idsRelacMovEst += ", " + id;
			} else {
				idsRelacMovEst = "" + id;
			}
		}
		
		String hql = new StringBuilder()
			.append("Select acertEstMov.id as idRelacMovEst,								\n")
			.append("		acerto.documento as documento									\n")
			.append("from AcertoEstoqueMovimento acertEstMov								\n")
			.append("		left join acertEstMov.acerto acerto								\n")
			.append("where acertEstMov.id in (").append(idsRelacMovEst).append(")			\n")
			.toString();
		
		@SuppressWarnings("unchecked")
		List<Object[]> retorno = this.getSessao().createQuery(hql).
				setFlushMode(FlushMode.MANUAL).list();
		Map<Long, String> mapRetorno = new HashMap<Long, String>();
		// Each row maps a movement id to its adjustment's document, with a null document stored as
		// the string from stringNotNull; ids not found are absent from the map.
		for (Object[] object : retorno) {
			mapRetorno.put((Long) object[0],
					NullUtil.stringNotNull((String) object[1]));
		}
				
		return mapRetorno;
	}

}
