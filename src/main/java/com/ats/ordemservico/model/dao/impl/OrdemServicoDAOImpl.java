/*
 * Hibernate data access for service orders (OrdemServico), built on the order DAO it extends. Most
 * methods build an HQL string, native SQL or a Criteria from a filter object, bind the filter
 * values and map the rows into auxiliary report objects or entities. HQL conditions come from an
 * AtsHqlBuilder: its toHQL text is appended after WHERE and its getParams map is then copied onto
 * the Query, so text and bindings must come from the same builder instance. The daily sales
 * movement is a chain: buscaMovimentacaoDiariaVendas picks order ids, then
 * buscaNFMovimentoDiarioVendas and buscaCFMovimentoDiarioVendas read the invoices and fiscal
 * coupons of those orders through one shared row mapper.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.ordemservico.model.dao.OrdemServicoDAO;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.Veiculo;
import com.ats.ordemservico.model.pojo.auxiliar.ApuracaoValorDevolucaoCompraAux;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoMarcaModeloAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.DiarioVendasAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.MovimentoDiarioAuxiliarTransferencia;
import com.ats.ordemservico.model.pojo.auxiliar.NumeroDocumentoOSAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.OrdemServicoPorDiaHora;
import com.ats.ordemservico.model.pojo.auxiliar.RevisaoPeriodicaAuxiliar;
import com.ats.ordemservico.model.pojo.enumeration.DataMovimentoDiario;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.ordemservico.model.pojo.filtro.AtendimentoMarcaModeloFilter;
import com.ats.ordemservico.model.pojo.filtro.ConsultaProdutividadeIndividualFilter;
import com.ats.ordemservico.model.pojo.filtro.EstatisticaAberturaOSFilter;
import com.ats.ordemservico.model.pojo.filtro.GarantiaOSFilter;
import com.ats.ordemservico.model.pojo.filtro.HistoricoVeiculoFilter;
import com.ats.ordemservico.model.pojo.filtro.MovimentacaoDiariaVendasFilter;
import com.ats.ordemservico.model.pojo.filtro.OrdemServicoFilter;
import com.ats.ordemservico.model.pojo.filtro.RevisaoPeriodicaFilter;
import com.ats.venda.model.dao.impl.PedidoDAOImpl;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.enumeration.TipoNfSaidaDigitada;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;

/**
 * Pojo is bound to OrdemServico or a subtype and is the type returned by the criteria-based
 * lookups; the unchecked suppression covers the casts of raw query lists throughout the class.
 */
@SuppressWarnings("unchecked")
public class OrdemServicoDAOImpl<Pojo extends OrdemServico> extends PedidoDAOImpl<Pojo> implements OrdemServicoDAO<Pojo> {

	private static final long serialVersionUID = 7125202492187431590L;

	/**
	 * Adds the service-order conditions after the base class filters: dataPedido within the
	 * period, filial always compared for equality, and type, status and client through the
	 * optional variants. The filter is cast to OrdemServicoFilter, so any other Filter subtype
	 * fails here with ClassCastException.
	 */
	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro){
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		OrdemServicoFilter filter = (OrdemServicoFilter) filtro;
		hqlBuilder.periodoOpcional("dataPedido", filter.getPeriodo()).igual("filial", filter.getFilial()).igualOpcional("tipoOrdemServico", filter.getTipo()).igualOpcional("status", filter.getStatus()).igualOpcional("pessoa", filter.getCliente());
	}

	/**
	 * Looks up one order by its codigoPedido within a filial, so the same number in two filiais
	 * does not collide; the distinct transformer collapses repeated root rows to one entity.
	 */
	@Override
	public Pojo buscaOrdemServicoRetorno(Integer numero, Filial filial) {
		Criteria criteria					= criaCriterio();
		AtsCriterionFactory 	crit	= criaAtsCriterionFactory().igual("codigoPedido", numero).igual("filial", filial);
		aplicaDistinct(criteria);
		crit.preenche(criteria);
		return (Pojo) criteria.uniqueResult();
	}
	
	/**
	 * The ordem argument is replaced before use, so the paging list is always sorted newest
	 * dataPedido first and, within a day, highest codigoPedido first; the same replaced array is
	 * passed on to the superclass.
	 */
	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro){
		ordem = new String[2];
		ordem[0] = "desc dataPedido";
		ordem[1] = "desc codigoPedido";
		montaOrderBy(hql, ordem);
		super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
	}
	
	/**
	 * Finds the latest item line sold to a person for an item, and for a grade when one is given,
	 * leaving out lines of the order being edited. Ordering by item id descending with
	 * setMaxResults(1) returns the line with the highest id, and the limit also keeps uniqueResult
	 * from failing when several lines match. Returns null when there is no such line.
	 */
	@Override
	public PedidoItem buscaUltimoPrecoPraticado(Item item, RelacionamentoGrade grade, Pessoa pessoa, OrdemServico atual) {
		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		atsHql.igual("p.pessoa", pessoa).igual("it.item", item).igualOpcional("it.grade", grade).diferenteOpcional("p.id", PersistentUtil.nullOrId(atual));
		StringBuilder hql = new StringBuilder("SELECT it FROM PedidoItem it JOIN it.pedido p ")
				.append("	WHERE ").append(atsHql.toHQL())
				.append(" ORDER BY it.id DESC");
		Query query = getSession().createQuery(hql.toString());
		// Every named parameter the builder produced must be bound, or Hibernate rejects the query
		// when it runs.
		for(String key : atsHql.getParams().keySet()) { 
			query.setParameter(key, atsHql.getParams().get(key)); 
		} 
		return (PedidoItem)query.setMaxResults(1).uniqueResult();
	}
	
	/**
	 * Open orders of a vehicle: the status must be in the StatusOsEmAberto list, and the result is
	 * sorted by code, then date, then status.
	 */
	@Override
	public List<Pojo> osEmAberto(Veiculo veiculo) {
		Criteria criteria = criaCriterio().add(criaAtsCriterionFactory().igual("veiculo", veiculo).dentre("status", StatusOrdemSevico.StatusOsEmAberto()).criterio());		
		aplicaDistinct(criteria);
		criteria.addOrder(Order.asc("codigoPedido")).addOrder(Order.asc("dataPedido")).addOrder(Order.asc("status"));
		return aplicaCollectionNotNull(criteria.list());
	}
	
	/**
	 * Same query as the vehicle variant, keyed on the client (pessoa) instead.
	 */
	@Override 
	public List<Pojo> osEmAberto(Pessoa cliente) {
		Criteria criteria = criaCriterio().add(criaAtsCriterionFactory().igual("pessoa", cliente).dentre("status", StatusOrdemSevico.StatusOsEmAberto()).criterio());		
		aplicaDistinct(criteria);
		criteria.addOrder(Order.asc("codigoPedido")).addOrder(Order.asc("dataPedido")).addOrder(Order.asc("status"));
		return aplicaCollectionNotNull(criteria.list());
	}
	

	/**
	 * Counts orders and sums their totals per opening date and hour. There is one row per
	 * (dataPedido, hour) pair that has at least one matching order; hours without orders are
	 * absent rather than zero.
	 */
	@Override
	public List<OrdemServicoPorDiaHora> osPorDataHora(EstatisticaAberturaOSFilter filtro){
		StringBuilder hqlString = new StringBuilder();

		// Each OS counts once: the joins with its items (and the client's addresses) only select the
		// orders, in a subquery, so an OS of five item lines is neither counted nor summed five times.
		hqlString.append("SELECT o.dataPedido, 							");
		// HOUR takes the hour of horaPedido, so an order opened at 14:35 lands in the row for its
		// date and hour 14, together with every order from 14:00 to 14:59 that day.
		hqlString.append("		 HOUR(o.horaPedido),						");
		hqlString.append("		 COUNT(o.id),								");
		hqlString.append("		 SUM(o.totalPedido) FROM OrdemServico o		");
		hqlString.append("	WHERE o.id IN (SELECT os.id FROM OrdemServico os	");
		hqlString.append("	LEFT JOIN os.itens itens						");
		hqlString.append("	JOIN itens.item item							");
		// These are inner joins: an order without items, client, client address or city never
		// enters the subquery, even when no filter touches those fields.
		hqlString.append("	JOIN os.pessoa cliente							");
		hqlString.append("	JOIN cliente.endereco ender						");
		hqlString.append("	JOIN ender.cidade cidade						");
		
		AtsHqlBuilder hql 		= new AtsHqlBuilder();
		
		hql.dentre("os.filial", filtro.getFiliais()).igualOpcional("os.vendedor", filtro.getVendedor()).//
		periodoOpcional("os.dataPedido", filtro.getPeriodo()).//
		igualOpcional("os.tipoOrdemServico", filtro.getTipo()).//
		igualOpcional("item.familia", filtro.getFamilia()).//
		igualOpcional("item.grupo", filtro.getGrupo()).//
		igualOpcional("item.subGrupo", filtro.getSubGrupo()).//
		igualOpcional("cliente", filtro.getCliente()).//
		igualOpcional("cliente.segmento", filtro.getSegmento()).//
		igualOpcional("cidade", filtro.getCidade()).//
		igualOpcional("cidade.estado", filtro.getEstado());		

		// A null apenasFaturado is read as false, so the faturado restriction is added only when
		// the flag is true.
		if(NullUtil.booleanNotNull(filtro.getApenasFaturado()))
			hql.igual("os.faturado", true);
		
		// Client classification and product brand belong to the Cliente and Produto subclasses, so
		// they are tested with IN subqueries on the id rather than a path on the joined person or
		// item.
		if(filtro.getClassificacaoCliente() != null) { 
			Map<String, Object> param = new HashMap<>();
			param.put("pClassificacaoCliente", filtro.getClassificacaoCliente());
			hql.adicionaHQL("cliente.id IN (SELECT cl.id FROM Cliente cl WHERE cl.classificacaoCliente = :pClassificacaoCliente)",param);
		}
		
		if(filtro.getMarca()!= null) {
			Map<String, Object> param = new HashMap<>();
			param.put("pMarca", filtro.getMarca());
			hql.adicionaHQL("item.id IN (SELECT pr.id FROM Produto pr WHERE pr.marca = :pMarca)",param);
		}
		// WHERE is added only when the builder produced text. The closing parenthesis below is
		// needed either way, because it ends the IN subquery opened above.
		if(!hql.toHQL().isEmpty())
			hqlString.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());
		hqlString.append(") GROUP BY o.dataPedido, HOUR(o.horaPedido)");
		
		Query query = getSession().createQuery(hqlString.toString());
		 
		// Bindings come from the same builder as the text, including the pClassificacaoCliente and
		// pMarca entries given to adicionaHQL.
		Map<String, Object> params = hql.getParams();
		if(params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()){ 
				query.setParameter(en.getKey(), en.getValue());
			}
		} 
		
		List<Object[]> list = query.list();
		List<OrdemServicoPorDiaHora> retorno = new ArrayList<OrdemServicoPorDiaHora>();
		// Each row follows the SELECT order [date, hour, count, sum]; the casts take the hour as
		// Integer, the count as Long and the sum as Double.
		for(Object[] obj: NullUtil.listNotNull(list)) {
			OrdemServicoPorDiaHora item = new OrdemServicoPorDiaHora();
			item.setData((Date)obj[0]);
			item.setHora((Integer)obj[1]);
			item.setQuantidadeOS((Long)obj[2]);
			item.setValorTotal((Double)obj[3]); 
			retorno.add(item);
		} 
		return retorno; 
	}

	/**
	 * Vehicle history: orders released (dataLiberacao) in the period, in the chosen filiais,
	 * optionally for one plate. createAlias is an inner join, so orders without a vehicle are
	 * never returned, and the alias must exist before the veic.placa criterion is filled in.
	 */
	@Override
	public List<OrdemServico> historicoVeiculo(HistoricoVeiculoFilter filtro) {
		AtsCriterionFactory criterion 	=	criaAtsCriterionFactory();
		criterion.periodoOpcional("dataLiberacao", filtro.getPeriodo()).dentre("filial", filtro.getFiliais())
				.igualOpcional("veic.placa", filtro.getPlaca());
		Criteria criteria	= criaCriterio();
		criteria.createAlias("veiculo", "veic");
		criterion.preenche(criteria);
		return criteria.list();
	}
	
	/**
	 * Pairs each given order's code with the number of every DocumentoSaida linked to it. An order
	 * with two documents yields two entries, an order with none yields no entry, and cancelled
	 * documents are included.
	 */
	@Override
	public List<NumeroDocumentoOSAuxiliar> numerosNFOrdensServico(List<OrdemServico> ordensServico) {
	
		StringBuilder hqlString = new StringBuilder();
		
		hqlString.append("SELECT p.codigoPedido, ds.numero FROM DocumentoSaida ds		"); 
		hqlString.append("  JOIN ds.pedidos p											"); 
		hqlString.append(" WHERE p IN :pedidos										");	
				
		Query query = getSession().createQuery(hqlString.toString());
		// The orders are bound as entities here, while numerosCFOrdensServico binds their ids.
		query.setParameterList("pedidos", ordensServico); 
		List<NumeroDocumentoOSAuxiliar> retorno = new ArrayList<>();
		for(Object[] obj: (List<Object[]>) query.list()) {
			NumeroDocumentoOSAuxiliar aux = new NumeroDocumentoOSAuxiliar();
			aux.setCodigoOS((Integer)obj[0]);
			aux.setNumeroDocumento(obj[1]);
			retorno.add(aux);
		}
		
		return retorno;
	}
	
	/**
	 * Pairs each order code with the code and total of its fiscal coupon. Orders are passed by id,
	 * and orders without a coupon drop out through the inner join.
	 */
	@Override
	public List<NumeroDocumentoOSAuxiliar> numerosCFOrdensServico(List<OrdemServico> ordensServico) {
		StringBuilder hql = new StringBuilder();
		hql.append("SELECT os.codigoPedido, cf.codigoPedido, cf.totalPedido		");
		hql.append("  FROM OrdemServico os JOIN os.cupomFiscal cf			");
		hql.append("WHERE os.id IN :ordensServico							");
		
		List<Object[]> result = getSession().createQuery(hql.toString()).setParameterList("ordensServico", PersistentUtil.coletaIds(ordensServico)).list();
		List<NumeroDocumentoOSAuxiliar> retorno = new ArrayList<>();
		
		for(Object[] obj: NullUtil.listNotNull(result)) {
			NumeroDocumentoOSAuxiliar aux = new NumeroDocumentoOSAuxiliar();
			aux.setCodigoOS((Integer)obj[0]);
			aux.setNumeroDocumento(obj[1]);
			aux.setValorDocumento(new BigDecimal( (Double) obj[2]));
			retorno.add(aux);
		}
		return retorno; 
	}

	/**
	 * Counts orders per vehicle brand, model and status. Grouping by ma.id and mo.id while
	 * selecting the entities lets each row carry the Marca and Modelo objects. Orders whose
	 * vehicle lacks a model or brand are excluded by the inner joins. Example: 3 open and 2 billed
	 * orders for one model give two rows, with counts 3 and 2.
	 */
	@Override
	public List<AtendimentoMarcaModeloAuxiliar> osPorMarcaModelo(AtendimentoMarcaModeloFilter filtro) {

		StringBuilder hqlString = new StringBuilder();

		hqlString.append("SELECT COUNT(os.id), ma, mo, os.status			");
		hqlString.append("	FROM OrdemServico os							");
		hqlString.append("	JOIN os.veiculo veic							");
		hqlString.append("	JOIN veic.modelo mo								");
		hqlString.append("	JOIN mo.marca ma								");
		
		AtsHqlBuilder hql 		= new AtsHqlBuilder();

		hql.dentre("os.filial", filtro.getFiliais()).igualOpcional("os.vendedor", filtro.getVendedor()).//
		periodoOpcional("os.dataPedido", filtro.getPeriodo()).//
		igualOpcional("os.tipoOrdemServico", filtro.getTipo()).//
		igualOpcional("ma", filtro.getMarca());

		if(NullUtil.booleanNotNull(filtro.getApenasFaturado()))
			hql.igual("os.faturado", true);
		
		if(!hql.toHQL().isEmpty())
			hqlString.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());
		// Sorting by name keeps brands alphabetical, models alphabetical within each brand, and
		// statuses last.
		hqlString.append(" GROUP BY ma.id, mo.id, os.status");
		hqlString.append(" ORDER BY ma.nome, mo.nome, os.status");
		
		Query query = getSession().createQuery(hqlString.toString());
		
		Map<String, Object> params = hql.getParams();
		if(params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()){ 
				query.setParameter(en.getKey(), en.getValue());
			}
		} 
		
		List<Object[]> list = query.list();
		List<AtendimentoMarcaModeloAuxiliar> retorno = new ArrayList<AtendimentoMarcaModeloAuxiliar>();
		for(Object[] obj: NullUtil.listNotNull(list)) {
			AtendimentoMarcaModeloAuxiliar aux = new AtendimentoMarcaModeloAuxiliar();
			aux.setQtdOS(((Long)obj[0]).intValue());
			aux.setMarca((Marca)obj[1]);
			aux.setModelo((Modelo)obj[2]);
			aux.setStatus((StatusOrdemSevico)obj[3]);
			retorno.add(aux);
		} 
		return retorno; 
	}
	
	/**
	 * Builds the periodic revision list: one row per item, grade and vehicle found on released,
	 * finished or billed vehicle orders whose item has additional data with a scheduled change
	 * period above zero.
	 */
	@Override
	public List<RevisaoPeriodicaAuxiliar> osParaRetornoPeriodico(RevisaoPeriodicaFilter filtro) {
		StringBuilder hql = new StringBuilder()
				.append("SELECT																									")
				.append("	(SELECT p FROM Item p WHERE p.id = i.id) as item,													")
				.append("	(SELECT p FROM RelacionamentoGrade p WHERE p.id = g.id) as grade,									")
				.append("	(SELECT p FROM Veiculo p WHERE p.id = v.id) as veiculo,												")
				.append("	(SELECT p.kmMediaMensal FROM OrdemServicoVeiculo p WHERE p.id = MAX(os.id)) as kmMediaMensal,		")
				.append("	(SELECT p.dataLiberacao FROM OrdemServicoVeiculo p WHERE p.id = MAX(os.id)) as dataLiberacao		")
				.append("FROM OrdemServicoVeiculo os																			")
				.append("	JOIN os.itens pi																					")
				.append("	LEFT JOIN pi.item i																					")
				.append("	LEFT JOIN pi.grade g																				")
				.append("	JOIN os.veiculo v																					")
				.append("	LEFT JOIN v.modelo mo																				")
				.append("	LEFT JOIN mo.marca ma																				")
				.append("	JOIN os.pessoa cl																					")
				.append("	LEFT JOIN cl.endereco en																			")
				.append("	LEFT JOIN en.cidade ci																				")
				.append("	JOIN i.dadosAdicionais da																			");
		
		// The last join on i.dadosAdicionais is an inner join, so order lines whose item is null
		// or has no additional data drop out despite the left joins before it.
		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		atsHql
			.dentre("os.filial", filtro.getFiliais()).igualOpcional("os.tipoOrdemServico", filtro.getTipoOrdemServico())
			.igualOpcional("ma", filtro.getMarcaVeiculo()).igualOpcional("mo", filtro.getModelo())
			.igualOpcional("i", filtro.getItem()).igualOpcional("i.familia", filtro.getFamilia())
			.igualOpcional("i.grupo", filtro.getGrupo()).igualOpcional("i.subGrupo", filtro.getSubGrupo())
			.igualOpcional("cl", filtro.getCliente()).igualOpcional("cl.segmento", filtro.getSegmento())
			.igualOpcional("ci", filtro.getCidade()).igualOpcional("ci.estado", filtro.getEstado())
			.dentre("os.status", Arrays.asList(StatusOrdemSevico.LIBERADA, StatusOrdemSevico.FINALIZADA, StatusOrdemSevico.FATURADA));

		// Only additional-data records referenced by a DadosAdicionaisTrocaProgramada with
		// periodicidadeTroca above zero qualify. The clause has no parameters, hence the null map.
		atsHql.adicionaHQL("da.id IN (SELECT sda.listaDadosAdicionais.id FROM DadosAdicionaisTrocaProgramada sda WHERE sda.periodicidadeTroca > 0)", null);
		
		if(NullUtil.booleanNotNull(filtro.getApenasFaturado()))
			atsHql.igual("os.faturado", true);

		if(filtro.getClassificacaoCliente() != null) {
			Map<String, Object> param = new HashMap<String, Object>();
			// The classification is bound by its id and matched through a join on Cliente, because
			// the classification belongs to the Cliente subclass of the joined person.
			param.put("pClassCliente", filtro.getClassificacaoCliente().getId());
			atsHql.adicionaHQL(
					"cl.id IN (SELECT scl.id FROM Cliente scl JOIN scl.classificacaoCliente cc "
					+ " WHERE cc.id = :pClassCliente)", 
					param);
		}
		
		// WHERE is appended without a check because the status list and the clause above are
		// always added, so toHQL is never empty here.
		hql.append(new StringBuilder(" WHERE ").append(atsHql.toHQL()).toString());
		hql.append(" GROUP BY i.id, g.id, v.id");
		
		Query query = getSession().createQuery(hql.toString())
				.setResultTransformer(new AliasToBeanResultTransformer(RevisaoPeriodicaAuxiliar.class));
		
		Map<String, Object> params = atsHql.getParams();
		if(params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()){ 
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		
		return query.list();
	}	
	
	/**
	 * Seeds each criteria factory of this class with an id not null condition, which every
	 * persisted row meets, before callers chain their own conditions.
	 */
	private AtsCriterionFactory criaAtsCriterionFactory(){
		return new AtsCriterionFactory().naoNulo("id");
	}
	/**
	 * DISTINCT_ROOT_ENTITY removes repeated root entities in memory after the SQL runs, so an
	 * order repeated by joins comes back once.
	 */
	private void aplicaDistinct(Criteria criteria){
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
	}
	private List<Pojo> aplicaCollectionNotNull(List<Pojo> list){
		return NullUtil.listNotNull(list);
	}
	
	
	/**
	 * Picks the orders for the daily sales movement in three steps: ids of billed orders
	 * delivered, couponed or invoiced in the period; for ULTIMO_MOVIMENTO, removal of ids that
	 * also move after the final date; then loading the remaining orders by code. Example: with a
	 * period of the 1st to the 15th, order 7 invoiced on the 10th and couponed again on the 20th
	 * is kept unless the mode is ULTIMO_MOVIMENTO.
	 */
	@Override
	public List<OrdemServico> buscaMovimentacaoDiariaVendas(MovimentacaoDiariaVendasFilter filtro) {
		
		Set<Long> ids = movimentacaoDiariaVendasDentroPeriodo(filtro);
		
		if(filtro.getDataMovimentoDiario() == DataMovimentoDiario.ULTIMO_MOVIMENTO){
			// no último movimento descarta as OS que tiveram movimento depois da data final
			Set<Long> idsPosterioresDataFinal = movimentacaoDiariaVendasForaPeriodo(filtro, ids);
			// ids is the HashSet built by the query method, so it is changed in place here.
			ids.removeAll(idsPosterioresDataFinal);
		}
		
		// Returning early keeps an empty id list out of the IN restriction below.
		if (NullUtil.isEmpty(ids)){
			return Collections.emptyList();
		}
		
		// The orders are read again through Criteria, so full entities rather than ids are
		// returned, ordered by codigoPedido.
		Criteria criteria = criaCriterio()
			.addOrder(Order.asc("codigoPedido"))
			.add(new AtsCriterionFactory()
				.dentre("id", ids).criterio());

		return NullUtil.listNotNull(criteria.list());
	}
	
	/**
	 * Native SQL despite the variable name; the tables are joined on their shared id column. The
	 * base conditions require a billed order of the chosen filiais, with a status from
	 * nomeStatusFiltroMovimentoDiarioVenda and dataEntrega within the period.
	 */
	private Set<Long> movimentacaoDiariaVendasDentroPeriodo(MovimentacaoDiariaVendasFilter filtro){
		StringBuilder hqlPrincipal = new StringBuilder()
				.append(" Select os.id ")
				.append(" From OrdemServico os  ")
				.append(" Inner Join Pedido ped on ped.id = os.id                  ")
				.append(" Inner Join DoctoPedidoDevolucao   doc on doc.id = ped.id ")
				.append(" Left Join OrdemServicoVeiculo     osv on osv.id = os.id  ")
				.append(" Left Join OrdemServicoEquipamento ose on ose.id = os.id  ")
				.append(" Where os.id is not null " )
				.append(" And doc.faturado = true ")
				.append(" And doc.filial_id in (:filiais) ")
				.append(" And os.status in (:status)") 
				.append(" And os.dataEntrega between :periodoInicial and :periodoFinal ");
		
		// When informacaoCancelados is true, the coupon and invoice block is joined with And and
		// somenteCancelados is true, so only orders with a cancelled coupon or invoice in the
		// period remain. Otherwise the block is joined with Or; since And binds tighter, a
		// non-cancelled coupon or invoice in the period is then enough on its own for an order to
		// be selected.
		if(NullUtil.booleanNotNull(filtro.getInformacaoCancelados())) {
			hqlPrincipal.append("And ( Exists ( Select max(cup.id)");
		}else {
			hqlPrincipal.append(" Or ( Exists ( Select max(cup.id) ");
		}
		 
		// The coupon is tied to the order through numerodav: its first two characters are the
		// order type and the rest the order code, both cast to integer. Example: numerodav
		// '0512345' matches an order of type 5 with code 12345 in the same filial.
		hqlPrincipal.append("                From CupomFiscal cup ")
				.append("                Inner Join DoctoPedidoDevolucao doccf on doccf.id = cup.id ")
				.append("                Where cup.numeroDAV is not null ")
				.append("                And doc.codigoPedido = Cast(substring(cup.numerodav from 3 for Length(cup.numerodav)) AS INTEGER) ")
				.append("                And doc.tipoPedido =   Cast(substring(numerodav from 1 for 2) AS INTEGER) ")
				.append("                And doc.filial_id = doccf.filial_id")
				.append("                And cup.dataHoraCupom >= :periodoInicial ")
				.append("                And cup.dataHoraCupom <= :periodoFinal ")
				.append("                AND cup.cancelado = :somenteCancelados ")
				.append("                Group by cup.id ) ")
				.append(" Or Exists ( Select docnf.id ")
				.append("             From DocumentoSaida docs ")
				.append("             Inner Join DocumentoFiscal docf on docf.id = docs.id ")
				.append("             Inner Join documentosaida_pedido docped on docped.documentosaida_id = docs.id")
				.append("             Inner Join DoctoPedidoDevolucao docnf on docnf.id = docped.pedido_id ")
				.append("             Left Outer Join Pedido ped on docnf.id = ped.id ")
				.append("             Left Outer Join OrdemServico osnf on osnf.id = ped.id ")
				.append("             Left Outer Join OrdemServicoEquipamento osenf on ped.id = osenf.id ")
				.append("             Left Outer Join OrdemServicoVeiculo osvnf on ped.id = osvnf.id ")
				.append("             Where docnf.id = os.id ")
				.append("             And docs.dataSaida between :periodoInicial and :periodoFinal ")
				.append("             And docs.cancelada = :somenteCancelados ")
				.append("             Group by docnf.id ) )")
				.append(" Group by os.id ");
		
		// somenteCancelados falls back to false when the flag is null; both period bounds feed the
		// delivery, coupon and invoice date tests.
		Query query = getSession().createSQLQuery(hqlPrincipal.toString());
		query
		.setParameter("somenteCancelados", filtro.getInformacaoCancelados() != null ? filtro.getInformacaoCancelados() : false)
		.setParameterList("filiais", filtro.getFiliais())
		.setParameterList("status", StatusOrdemSevico.nomeStatusFiltroMovimentoDiarioVenda())
		.setParameter("periodoInicial", filtro.getPeriodo().getDataInicio())
		.setParameter("periodoFinal", filtro.getPeriodo().getDataFinal())
		.setResultTransformer(new BasicTransformerAdapter() {
			private static final long serialVersionUID = 1L;

			// The id column comes back as whatever numeric type the driver uses, so it passes
			// through toString to become a Long.
			@Override
			public Object transformTuple(Object[] tuple, String[] aliases) {
				return Long.parseLong(tuple[0].toString());
			}
		});
		List<Long> resultadoQuery = query.list();
		// The result is a mutable HashSet, which buscaMovimentacaoDiariaVendas relies on when it
		// removes ids from it.
		return new HashSet<Long>(resultadoQuery);
	}
	
	/**
	 * No último movimento da ordem serviço nós devemos somente pegar o movimento que acontece até a data final;
	 * então nós devemos pegar tudo > 'data final'
	 * e apagar da lista os ids originais que tiver valor > 'data final'
	 * @param filtro
	 * @param idsOriginais
	 * @return Ids que são posteriores à data final
	 */
	private Set<Long> movimentacaoDiariaVendasForaPeriodo(MovimentacaoDiariaVendasFilter filtro, Collection<Long> idsOriginais){
		 // With no candidate ids or no final date there is nothing after the period to look for,
		 // so nothing is removed.
		 if(NullUtil.isEmpty(idsOriginais) || filtro.getPeriodo().getDataFinal() == null){
			return Collections.emptySet();
		}
		
		// The open-ended period starts the day after the final date: a final date of the 15th
		// gives the 16th onward, with no upper bound.
		Periodo diaSeguinteParaFrente = new Periodo(DateUtil.incrementaDia(filtro.getPeriodo().getDataFinal()), null);
		
		// The root alias must be osv, because criterioFiltragemData refers to osv.id,
		// osv.cupomFiscal.id and osv.dataLiberacao; grouping on osv.id returns each order id once.
		List<Long> lista = criaCriterio("osv")
			.setProjection(Projections.groupProperty("osv.id"))
			.add(new AtsCriterionFactory().adicionaCriterio(criterioFiltragemData(diaSeguinteParaFrente)).dentre("osv.id", idsOriginais).criterio())
			.list();
		 
		return new HashSet<Long>(lista);
	}
	
	/**
	 * Builds a disjunction that holds for an order, aliased osv by the caller, released in the
	 * period, or with a non-cancelled linked DocumentoSaida whose dataSaida is in the period, or
	 * whose own CupomFiscal is non-cancelled with dataHoraCupom in the period.
	 */
	private Criterion criterioFiltragemData(Periodo periodo){
		// subquery para NF
		DetachedCriteria criterioNF = DetachedCriteria.forClass(DocumentoSaida.class, "doc")
				.createAlias("doc.pedidos", "dcp")
				.setProjection(Projections.groupProperty("dcp.id"))
				.add(new AtsCriterionFactory()
						.igualCampo("dcp.id", "osv.id")
						.periodoOpcional("doc.dataSaida", periodo)
						.igual("doc.cancelada", false).criterio());
		
		// subquery para cupom
		DetachedCriteria criterioCupom = DetachedCriteria.forClass(CupomFiscal.class, "cup")
			.setProjection(Projections.groupProperty("cup.id"))
			.add(new AtsCriterionFactory()
					.igualCampo("cup.id", "osv.cupomFiscal.id")
					.periodoDataHoraOpcional("cup.dataHoraCupom", periodo)
					.igual("cup.cancelado", false).criterio());
		
		return new AtsCriterionFactory().disjuncao()
				.periodoOpcional("osv.dataLiberacao", periodo)
				.existe(criterioNF)
				.existe(criterioCupom).criterio();
					
	}
	 

	/**
	 * Reads invoice rows for the daily sales movement, one per pairing of a DocumentoSaida with a
	 * given order, in the 23-column layout runQueryMovimentoDiarioVendas expects. A null or empty
	 * order list returns an empty list without querying.
	 */
	@Override
	public List<DiarioVendasAuxiliar> buscaNFMovimentoDiarioVendas(List<OrdemServico> ordensServico) {
		
		if(NullUtil.isEmpty(ordensServico)){
			return Collections.emptyList();
		}
		
		StringBuilder hql = new StringBuilder();
		
		hql.append("SELECT	'NF',																		");
		hql.append("		ped.id,																		");
		hql.append("		ped.codigoPedido,															");
		hql.append("		doc.numero,																	");
		hql.append("		doc.dataSaida,																");
		hql.append("		doc.cancelada,                         										"); 
		hql.append("		totNF.valorTotalNota,														");
		hql.append("		totNF.valorTotalProdutos,													");
		hql.append("		totNF.valorTotalServicos,													");
		hql.append("		issNF.valor,																");
		hql.append("		issNF.valorRetido,															");
		hql.append("		pisNF.valorRetido,															");
		hql.append("		cofinsNF.valorRetido,														");
		hql.append("		irrfNF.valorRetido,															");
		hql.append("		csllNF.valorRetido,															");
		hql.append("		op.consideraVendas,															");
		hql.append("		pes.nome,																	");
		// Column 17 selects the closing record: 1 when op.geraFinanceiro is true, 2 when only the
		// order operation's is, 0 otherwise; the mapper then takes doc.encerramento,
		// ped.encerramento or null.
		hql.append("		(CASE op.geraFinanceiro WHEN true THEN 1 ELSE (CASE opPed.geraFinanceiro	");
		hql.append("			WHEN true THEN 2 ELSE 0 END) END),										");
		hql.append("		doc.encerramento,															");
		hql.append("		ped.encerramento,															");
		hql.append(" 		ped.cooECFImportado,														");
		hql.append("		nfe.dataHoraRecibo, 														");
		hql.append("		ped.totalPedido																");
		hql.append("FROM DocumentoSaida doc                                       					");
		hql.append("  JOIN doc.valorNF valNF 						            						");
		hql.append("  JOIN valNF.totalNF totNF 						            						");
		hql.append("  JOIN valNF.iss issNF 				      		            						");
		hql.append("  JOIN valNF.pis pisNF 				      		            						");
		hql.append("  JOIN valNF.cofins cofinsNF 			      		            						");
		hql.append("  JOIN valNF.irrf irrfNF 				      		            						");
		hql.append("  JOIN valNF.csll csllNF 													      		");
		hql.append("  JOIN doc.operacao op															");
		// ped is a left join, but the IN condition on ped keeps only documents linked to one of
		// the given orders.
		hql.append("  LEFT JOIN doc.pedidos ped	 \t \t           									");
		hql.append("  LEFT JOIN ped.operacao opPed 	           									");
		hql.append("  JOIN doc.pessoa pes		 	           									");
		hql.append("  LEFT JOIN doc.notaFiscalEletronica nfe			           									");
		
		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		atsHql.dentre("ped",ordensServico);
		
		return runQueryMovimentoDiarioVendas(hql, atsHql);
	}
	
	/**
	 * Builds coupon rows in the same 23-column layout as the invoice query, filling the columns
	 * coupons lack with constants so one mapper reads both.
	 */
	@Override
	public List<DiarioVendasAuxiliar> buscaCFMovimentoDiarioVendas(List<OrdemServico> ordensServico) {
		
		if(NullUtil.isEmpty(ordensServico)){
			return Collections.emptyList();
		}
		
		StringBuilder hql = new StringBuilder();
		hql.append("SELECT	'CF',																		");
		// The order id and code come from the OrdemServico whose cupomFiscal is this coupon.
		hql.append("		(SELECT os.id FROM OrdemServico os    										"); 
		hql.append("         Where  os.cupomFiscal.id = cf.id),	   									");
		hql.append("		(SELECT os.codigoPedido FROM OrdemServico os WHERE							");
		hql.append("			os.cupomFiscal.id = cf.id),												");
		hql.append("		cf.coo,																		");
		hql.append("		cf.dataHoraCupom,															");
		hql.append("		cf.cancelado,                                          						");
		hql.append("		cf.totalPedido,																");
		// The coupon's rated line totals are split by item kind: lines whose item is a Produto go
		// to the products column, those whose item is a Servico to the services column.
		hql.append("		(SELECT SUM(pIt.totalItemRateado) FROM PedidoItem pIt 						");
		hql.append("			JOIN pIt.item i WHERE pIt.pedido.id = cf.id AND i.id = (				");
		hql.append("			SELECT p.id FROM Produto p WHERE p.id = i.id)),							");
		hql.append("		(SELECT SUM(pIt.totalItemRateado) FROM PedidoItem pIt 						");
		hql.append("			JOIN pIt.item i WHERE pIt.pedido.id = cf.id AND i.id = (				");
		hql.append("			SELECT s.id FROM Servico s WHERE s.id = i.id)),							");
		// Columns 9 to 14 are the literal 0.0 and column 15 the text 'false', which the mapper
		// parses to false.
		hql.append("			0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 'false',			    					");
		hql.append("		pes.nome,																	");
		hql.append("		(CASE op.geraFinanceiro WHEN true THEN 1 ELSE 0 END),						");
		// Column 17 can only be 1 or 0 here, so the mapper takes cf.encerramento or null; the
		// 'null' text in column 21 is not a Date and yields a null approval date.
		hql.append("		cf.encerramento, 'null', '', 'null', 0.0									");
		hql.append("FROM CupomFiscal cf		                                       						");
		hql.append(" JOIN cf.pessoa pes		                                       						");
		hql.append(" JOIN cf.operacao op																");
		
		// Only orders with a saved coupon add an id; the set drops repeats, and when no order has
		// a coupon no query runs.
		Set<Long> idsCupons = new HashSet<Long>();
		for(OrdemServico os: ordensServico){
			if(os.getCupomFiscal() != null && os.getCupomFiscal().getId() != null){
				idsCupons.add(os.getCupomFiscal().getId());
			}
		}
		if(NullUtil.isEmpty(idsCupons)){
			return Collections.emptyList();
		}
		AtsHqlBuilder atsHql = new AtsHqlBuilder();
		atsHql.dentre("cf.id",idsCupons);
		return runQueryMovimentoDiarioVendas(hql, atsHql);
	}
	
	/**
	 * Shared mapper for the invoice and coupon queries: it appends the builder's WHERE, binds its
	 * parameters and reads each row by an advancing column index, so both SELECT lists must keep
	 * the same order and number of columns.
	 */
	private List<DiarioVendasAuxiliar> runQueryMovimentoDiarioVendas(StringBuilder hql, AtsHqlBuilder atsHql) {
		if(!atsHql.toHQL().isEmpty())
			hql.append(new StringBuilder(" WHERE ").append(atsHql.toHQL()).toString());
		
		Query query = getSession().createQuery(hql.toString());
		if(atsHql.getParams() != null) {
			for (Map.Entry<String, Object> en : atsHql.getParams().entrySet()){ 
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		List<Object[]> result = query.list();
		
		List<DiarioVendasAuxiliar> retorno = new ArrayList<>();
		for(Object[] obj: NullUtil.listNotNull(result)) {
			// coluna restarts at 0 for each row; adding a column to one query without the other
			// shifts every later field.
			int coluna = 0;
			DiarioVendasAuxiliar aux = new DiarioVendasAuxiliar();
			aux.setTipoDoc((String)obj[coluna++]);
			aux.setIdDoc((Long)obj[coluna++]);
			aux.setCodigoPedido((Integer)obj[coluna++]);
			aux.setNumeroDoc(NullUtil.stringNotNull(obj[coluna++]));
			aux.setDataDoc((Date)obj[coluna++]);
			aux.setDocCancelado(NullUtil.booleanNotNull((Boolean)obj[coluna++]));
			aux.setValorTotal(BigDecimalUtil.currency((Number)obj[coluna++]));
			aux.setValorProdutos(BigDecimalUtil.currency((Number)obj[coluna++]));
			aux.setValorServicos(BigDecimalUtil.currency((Number)obj[coluna++]));
			aux.setValorIss(BigDecimalUtil.currency((Number)obj[coluna++]));
			aux.setValorIssRetido(BigDecimalUtil.currency((Number)obj[coluna++]));
			aux.setValorPisRetido(BigDecimalUtil.currency((Number)obj[coluna++]));
			aux.setValorCofinsRetido(BigDecimalUtil.currency((Number)obj[coluna++]));
			aux.setValorIrrfRetido(BigDecimalUtil.currency((Number)obj[coluna++]));
			aux.setValorCsllRetido(BigDecimalUtil.currency((Number)obj[coluna++]));
			// The value is turned into text first, so a null from the query becomes "null" and
			// parses to false, as does the coupon's literal 'false'.
			aux.setConsideraVendas(Boolean.parseBoolean("" + obj[coluna++]));
			aux.setNomeCliente((String)obj[coluna++]);
			// indica qual dos dois encerramentos seguintes usar (1 = documento, 2 = pedido)
			int usaEncerramento = (Integer)obj[coluna++];
			Object enc1 = obj[coluna++];
			Object enc2 = obj[coluna++];
			// Example: a row with 2 as selector and ped.encerramento E yields E; with 0 the result
			// is null even when a closing record exists.
			aux.setEncerramento((Encerramento)(usaEncerramento == 1 ? enc1 : (usaEncerramento == 2 ? enc2 : null)));
			aux.setNfCupom(NullUtil.stringNotNull(obj[coluna++]));
			Object dataAprovacao = obj[coluna++]; // Data aprovação recibo
			// Only a real Date is kept; a missing receipt date or the coupon query's text gives
			// null.
			aux.setDataAprovacaoNF((Date)(dataAprovacao instanceof Date ? dataAprovacao : null));
			aux.setTotalPedido(BigDecimalUtil.currency((Number)obj[coluna++]));
			retorno.add(aux);
		} 
		return retorno; 
	}

	/**
	 * Returns a non-cancelled DocumentoSaida linked to the order, a null cancelada counting as not
	 * cancelled. With several matches the first row returned is used, and no ORDER BY fixes which
	 * one. When PersistentUtil.isNull reports the order, no query runs and null is returned.
	 */
	@Override
	public DocumentoSaida retornaDocumentoSaida(OrdemServico ordemServico) {
		DocumentoSaida ds = null;
		if(!PersistentUtil.isNull(ordemServico)){
			StringBuilder hql = new StringBuilder()
					.append("Select ds ")
					.append("From DocumentoSaida ds ")
					.append("Join ds.pedidos p ")
					.append("Where p = :ordemServico ")
					.append("And (ds.cancelada = false or ds.cancelada is null)");
			Query query = getSession().createQuery(hql.toString());
			query.setParameter("ordemServico", ordemServico);
			
			ds = (DocumentoSaida) CollectionUtil.primeiro(NullUtil.collectionNotNull(query.list()));
		}
		
		return ds;
	}

	/**
	 * Sums item totals per seller, item group and item subgroup; each row is [vendedor id, grupo
	 * id, subGrupo id, sum of totalItem]. Group and subgroup are left joins, so items without them
	 * form rows with null ids.
	 */
	@Override
	public List<Object[]> retornaDadosConsultaProdutividade(ConsultaProdutividadeIndividualFilter filtro) {
		StringBuilder hql = new StringBuilder()
				.append("Select vendedor.id, grupo.id, subGrupo.id, Sum(itens.totalItem) ")
				.append("From OrdemServico os ")
				.append("Join os.vendedor vendedor ")
				.append("Join os.itens itens ")
				.append("Join itens.item item ")
				.append("Left Join item.grupo grupo ")
				.append("Left Join item.subGrupo subGrupo ");

		AtsHqlBuilder hqlFiltro = filtroConsultaProdutividade(filtro);
		
		if(!hqlFiltro.toHQL().isEmpty()){
			hql.append(new StringBuilder(" Where ").append(hqlFiltro.toHQL()).toString());
		}
		
		// This And needs the Where above: filtroConsultaProdutividade always adds the cancelled
		// and excluded disjunctions, so its text is never empty. The brand id is written into the
		// HQL text rather than bound.
		if(NullUtil.coalesce(filtro.getMarca()) != null){
			hql.append(" And item.id in (Select prd.id From Produto prd Where prd.marca.id = ").append(filtro.getMarca().getId()).append(" ) ");
		}
		
		hql.append(" Group By grupo.id, subGrupo.id, vendedor.id ");
		// Positional ordering: group id, then subgroup id, then seller id.
		hql.append(" Order By 2, 3, 1");
		Query query = getSession().createQuery(hql.toString());
		preencheParametros(query, hqlFiltro);
		
		return NullUtil.listNotNull(query.list());
	}
	
	/**
	 * Criteria counterpart for the totals, summing totalItem per seller code and item. It keeps
	 * the same status, type, cancelled and excluded rules as filtroConsultaProdutividade, but
	 * compares group and subgroup through item.grupo and item.subGrupo and checks the brand
	 * through an equivalent Produto.
	 */
	@Override
	public List<Object[]> retornaDadosTotalizadoresConsultaProdutividade(ConsultaProdutividadeIndividualFilter filtro){
		Criteria crit = getSession().createCriteria(OrdemServico.class, "os")
			    .createAlias("vendedor","vendedor")
			    .createAlias("itens","itens")
			    .createAlias("itens.item","item")
			    .setProjection(Projections.projectionList()
			    		.add(Projections.groupProperty("vendedor.codigo"))
			    		.add(Projections.groupProperty("itens.item"))
			    		.add(Projections.sum("itens.totalItem")));
		
		// faturado is handed TRUE only when apenasVendasFaturadas is set, and null otherwise.
		AtsCriterionFactory criterios = new AtsCriterionFactory()
				.dentre("filial", filtro.getFiliais())
				.periodoOpcional("dataPedido", filtro.getPeriodo())
				.igualOpcional("faturado", NullUtil.booleanNotNull(filtro.getApenasVendasFaturadas()) ? Boolean.TRUE : null)
				.igualOpcional("item",filtro.getItem())
				.igualOpcional("item.familia", filtro.getFamilia())
				.igualOpcional("item.grupo", filtro.getGrupo())
				.igualOpcional("item.subGrupo", filtro.getSubGrupo())
				.igualOpcional("vendedor", filtro.getVendedor())
				.dentre("status",StatusOrdemSevico.filtroRelatorioProdutividade())
				.dentre("tipoOrdemServico",TipoOrdemServico.filtroRelatorioProdutividade())
				;
		// Each disjuncao call starts its own OR group: excluido null or false, then
		// itens.cancelado null or false, so a null flag counts as active.
		criterios.disjuncao().nulo("excluido").igualOpcional("excluido", false);
		criterios.disjuncao().nulo("itens.cancelado").igualOpcional("itens.cancelado", false);
		
		if(filtro.getMarca() != null){
			criterios.existeEquivalente(Produto.class, "prod", "item", new AtsCriterionFactory().igualOpcional("prod.marca", filtro.getMarca()));
		}
		
		criterios.preenche(crit);
		crit.addOrder(Order.asc("vendedor.codigo"));
		
		return NullUtil.listNotNull(crit.list());
	}
	
	private void preencheParametros(Query query, AtsHqlBuilder filtros){
		Map<String, Object> params = filtros.getParams();
		
		if(params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()){ 
				query.setParameter(en.getKey(), en.getValue());
			}
			return;
		} 
		
	}
	
	/**
	 * Shared conditions for retornaDadosConsultaProdutividade; the paths use the aliases os, item,
	 * grupo, subGrupo, vendedor and itens declared in that query's FROM, so both must change
	 * together.
	 */
	private AtsHqlBuilder filtroConsultaProdutividade(ConsultaProdutividadeIndividualFilter filtro){
		AtsHqlBuilder hqlFiltro = new AtsHqlBuilder();

		hqlFiltro
				.dentre("os.filial", filtro.getFiliais()) 
				.periodoOpcional("os.dataPedido", filtro.getPeriodo())
				.igualOpcional("item", filtro.getItem())
				.igualOpcional("item.familia", filtro.getFamilia())
				.igualOpcional("grupo", filtro.getGrupo())
				.igualOpcional("subGrupo", filtro.getSubGrupo())
				.igualOpcional("vendedor", filtro.getVendedor())
				.dentre("os.status",StatusOrdemSevico.filtroRelatorioProdutividade())
				.dentre("os.tipoOrdemServico",TipoOrdemServico.filtroRelatorioProdutividade())
				;
		
		hqlFiltro.disjuncao().nulo("itens.cancelado").igual("itens.cancelado", false);
		hqlFiltro.disjuncao().nulo("os.excluido").igual("os.excluido", false);
		
		if(NullUtil.booleanNotNull(filtro.getApenasVendasFaturadas())){
			hqlFiltro.igual("os.faturado", true);
		}
		
		return hqlFiltro;
		
	}

	/**
	 * Returns true only while no OrdemServico exists at all: the count is compared with zero, and
	 * a null count is read as 0.
	 */
	@Override
	public Boolean ativaParametroTipoOrdemServico() {
		StringBuilder hql = new StringBuilder()
				.append("Select count(os.id)  ")
				.append("From OrdemServico os ");
		
		Query query = getSession().createQuery(hql.toString());
		return NullUtil.longNotNull((Long)query.uniqueResult()) <=0;
	}
	

	/**
	 * Billed orders for warranty, filtered by filial, opening and completion periods, client,
	 * seller and type, with the status fixed to FATURADA.
	 */
	@Override
	public List<OrdemServico> buscaOsGarantia(GarantiaOSFilter filtro){
		StringBuilder sql = new StringBuilder();
		AtsHqlBuilder  hqlBuilder= new AtsHqlBuilder();
		
		sql.append("SELECT pojo FROM OrdemServico pojo 	");
		sql.append(" LEFT JOIN pojo.pessoa pes 		");
		sql.append(" LEFT JOIN pojo.vendedor ven 		");
		
		
		hqlBuilder.dentre("pojo.filial", filtro.getFilial())			
			.periodoOpcional("pojo.dataPedido", filtro.getAberturaOS())
			.periodoOpcional("pojo.dataEntrega", filtro.getFinalizacaoOS())
			.igualOpcional("pes", filtro.getPessoaOS())
			.igualOpcional("ven", filtro.getVendedor())
			.igualOpcional("pojo.tipoOrdemServico", filtro.getTipoOS())
			.igualOpcional("pojo.status", StatusOrdemSevico.FATURADA)
				;
		
		// Keeps only orders with no linked non-cancelled DocumentoSaida. A null cancelada counts
		// as not cancelled. When no document exists the count is 0.
		hqlBuilder.adicionaHQL("COALESCE((SELECT COUNT(ds.id) FROM DocumentoSaida ds JOIN ds.pedidos p LEFT JOIN ds.notaFiscalEletronica nfe  WHERE p.id = pojo.id AND (ds.cancelada is null or ds.cancelada = false)),0 ) = 0", null);
		// WHERE is appended without a check because the COALESCE clause is always in the builder.
		sql.append(" WHERE ").append(hqlBuilder.toHQL());
		
		Query query = getSession().createQuery(sql.toString());
		
		Map<String, Object> params = hqlBuilder.getParams();
		if(params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()){ 
				query.setParameter(en.getKey(), en.getValue());
			}
		} 
		return query.list();
	}

	/**
	 * Orders for shipping control in one filial, which is always compared, optionally narrowed by
	 * period, client, seller, mechanic and status, sorted by code.
	 */
	@Override
	public Collection<OrdemServico> buscaOrdemServicoControleExpedicao(Periodo peridoOS, Pessoa pessoaOS, Filial filial, Profissional mecanicoOS, Vendedor vendedorOS, StatusOrdemSevico statusOS) {		
		Criteria criteria	= criaCriterio();
		AtsCriterionFactory crit = criaAtsCriterionFactory()
				.periodoOpcional("dataPedido", peridoOS)
				.igual("filial", filial)				 
				.igualOpcional("pessoa", pessoaOS)
				.igualOpcional("vendedor", vendedorOS)
				.igualOpcional("mecanico", mecanicoOS)
				.igualOpcional("status", statusOS);
		
		crit.preenche(criteria);
		criteria.addOrder(Order.asc("codigoPedido"));
		
		
		return criteria.list();
	}
	


	/**
	 * Highest codigoPedido among the filial's orders. MAX over no rows yields null, so a filial
	 * without orders returns null; filial must be non-null.
	 */
	@Override
	public Integer retornaMaiorNumeroOS(Filial filial) {
		StringBuilder hql = new StringBuilder()
				.append("Select max(os.codigoPedido) 	")
				.append("	From OrdemServico os 		")
				.append("		Inner Join os.filial f  ")
				.append("Where f.id = :idFilial			");
		
		Query query = getSession().createQuery(hql.toString());
		return (Integer) query.setParameter("idFilial", filial.getId()).uniqueResult();
		
	}

	/**
	 * Finds the latest (highest id) cancelled coupon whose numerodav holds the given order code,
	 * checked against doctopedidodevolucao rows with tipopedido 65, and returns its coo and that
	 * row's totalitens joined by a dash. Example: coo 4521 with totalitens 3 gives "4521-3".
	 */
	@Override
	public String retornaCfCanceladoPorDAV(Integer codigoPedido) {
		StringBuilder hqlAuxCup = new StringBuilder()
				.append(" Select cup.coo, doccp.totalitens ")
				.append(" From CupomFiscal cup, DoctoPedidoDevolucao doccp ")
				.append(" Where cup.numerodav is not null ")
				.append(" and cup.numerodav != '' ")
				.append(" And doccp.codigopedido = Cast(substring(cup.numerodav from 3 for Length(cup.numerodav)) AS INTEGER) ")
				.append(" And doccp.tipopedido = 65 ")
				.append(" And doccp.codigopedido = :codigoPedido ")
				.append(" And cup.cancelado = true ")
				.append(" order by cup.id desc");
		
		Query queryAux = getSession().createSQLQuery(hqlAuxCup.toString());
		return (String) CollectionUtil.primeiro(
				queryAux.setParameter("codigoPedido", codigoPedido).setMaxResults(1)
					.setResultTransformer(new BasicTransformerAdapter() {
						private static final long serialVersionUID = 1L;
						@Override
						public Object transformTuple(Object[] tuple, String[] aliases) {
							return tuple[0].toString() + "-" + tuple[1].toString();
						}
					}).list()
					);
	}

	/**
	 * All products whose classificacaoFiscal is the given entity.
	 */
	@Override
	public List<Produto> retornaItensPorClassificacaoFiscal(ClassificacaoFiscal cf) {
		StringBuilder hql = new StringBuilder();
		hql.append(" Select p from Produto p ")
			.append(" Where p.classificacaoFiscal = :cf");
		
		Query query = getSession().createQuery(hql.toString());
		query.setParameter("cf", cf);
		return query.list();
	}
	
	/**
	 * Finds a product whose own reference, manufacturer reference or any supplier item code equals
	 * the text. The left join keeps products without supplier links searchable, and
	 * setMaxResults(1) returns one match, with no ORDER BY deciding which, instead of failing when
	 * several match.
	 */
	@Override
	public Produto buscaProdutoEspecifico(String referencia) {
		StringBuilder hql = new StringBuilder();
		hql.append(" Select p from Produto p ")
			.append(" left join p.relacionamentosFornecedores relFor ")
			.append(" where p.referencia = :pRef ")
			.append(" or p.referenciaFabricante = :pRef")
		    .append(" or relFor.codigoItem = :pRef");
				
		Query query = getSession().createQuery(hql.toString() );
		query.setParameter("pRef", referencia).setMaxResults(1);
		
		return (Produto) query.uniqueResult();
	}

	/**
	 * Lists stock transfer invoices: non-cancelled DocumentoSaida, a null cancelada counting as
	 * not cancelled, whose output operation has notafiscalajuste equal to the
	 * TRANSFERENCIA_ESTOQUE name, dated in the period and linked to an order of the chosen
	 * filiais. A document linked to two orders appears twice.
	 */
	@Override
	public List<MovimentoDiarioAuxiliarTransferencia> buscaTransferenciasFiliais(MovimentacaoDiariaVendasFilter filtro) {
		StringBuilder sql = new StringBuilder();
		sql.append(" select ds.datasaida, ")
		   .append(" ped.codigopedido, ")
		   .append(" pes.nome, ")
		   .append(" df.numero, ")
		   .append(" vnf.valortotalnota, ")
		   .append(" fil.codigofilial ")
		   .append(" from documentofiscal df ")
		   .append(" inner join documentosaida ds on df.id = ds.id ")
		   .append(" inner join documentosaida_pedido dsp on dsp.documentosaida_id = ds.id ")
		   .append(" inner join doctopedidodevolucao ped on dsp.pedido_id = ped.id ")
		   .append(" inner join filial fil on ped.filial_id = fil.id ")
		   .append(" inner join operacaosaida ops on ds.operacao_id = ops.id ")
		   .append(" inner join pessoa pes on ped.pessoa_id = pes.id ")
		   .append(" inner join valornf vnf on df.valornf_id = vnf.id ")
		   .append(" where coalesce(ds.cancelada, false) = false ")
		   .append(" and ops.notafiscalajuste = :tipoNotaAjuste ")
		   .append("  and ds.datasaida between :dataInicio and :dataFim ")
		   .append(" and ped.filial_id in :filiais ");

		Query query = getSession().createSQLQuery(sql.toString());
		query.setParameter("tipoNotaAjuste", NFAjuste.TRANSFERENCIA_ESTOQUE.name())
		.setParameterList("filiais", filtro.getFiliais())
		.setParameter("dataInicio", filtro.getPeriodo().getDataInicio())
		.setParameter("dataFim", filtro.getPeriodo().getDataFinal());
		 

		List<MovimentoDiarioAuxiliarTransferencia> retorno = new ArrayList<>();
		List<Object[]> result = query.list();
		for(Object[] row: result) {
			MovimentoDiarioAuxiliarTransferencia mov = new MovimentoDiarioAuxiliarTransferencia();
			mov.setData((Date) row[0]);
			mov.setNumero(row[1].toString());
			mov.setNomeCliente(row[2].toString());
			mov.setNumeroNFe(row[3].toString());
			
			// The invoice total fills both the invoice value and the sale total of the row.
			mov.setValorNFe(Double.parseDouble(row[4].toString()));
			mov.setTotalVenda(Double.parseDouble(row[4].toString()));
			
			mov.setCodFilial(row[5].toString());
			retorno.add(mov);
		}
		return NullUtil.listNotNull(retorno);
	}
	
	/**
	 * Daily totals of the same transfer invoices as buscaTransferenciasFiliais, summed per order
	 * filial and exit date. Example: transfers of 100 and 50 on one day in one filial give a
	 * single row of 150.
	 */
	@Override
	public List<ApuracaoValorDevolucaoCompraAux> buscaTotaisMovimentosTransferencia(MovimentacaoDiariaVendasFilter filtro) {
		StringBuilder sql = new StringBuilder();
		sql.append(" select ped.filial_id, ")
		.append(" ds.datasaida, ")
		.append(" sum(vnf.valortotalnota) ")
		.append(" from documentofiscal df ")
		.append(" inner join documentosaida ds on df.id = ds.id ")
		.append(" inner join documentosaida_pedido dsp on dsp.documentosaida_id = ds.id ")
		.append(" inner join doctopedidodevolucao ped on dsp.pedido_id = ped.id ")
		.append(" inner join operacaosaida ops on ds.operacao_id = ops.id ")
		.append(" inner join valornf vnf on df.valornf_id = vnf.id ")
		.append(" where coalesce(ds.cancelada, false) = false ")
		.append(" and ops.notafiscalajuste = :tipoNotaAjuste ")
		.append("  and ds.datasaida between :dataInicio and :dataFim ")
		.append(" and ped.filial_id in :filiais ")
		.append(" group by ped.filial_id, ds.datasaida ");
		
		Query query = getSession().createSQLQuery(sql.toString());
		query.setParameter("tipoNotaAjuste", NFAjuste.TRANSFERENCIA_ESTOQUE.name())
		.setParameterList("filiais", filtro.getFiliais())
		.setParameter("dataInicio", filtro.getPeriodo().getDataInicio())
		.setParameter("dataFim", filtro.getPeriodo().getDataFinal());
	
		
		List<ApuracaoValorDevolucaoCompraAux> retorno = new ArrayList<>();
		List<Object[]> result = query.list();
		for(Object[] row: result) {
			ApuracaoValorDevolucaoCompraAux apu = new ApuracaoValorDevolucaoCompraAux();
			// Numeric columns go through toString, so any numeric type the driver returns can be
			// parsed.
			apu.setIdFilial(Long.parseLong(row[0].toString()));
			apu.setDataDevolucao((Date)row[1]);
			apu.setTotalDiario(Double.parseDouble(row[2].toString()));
			retorno.add(apu);
		}
		 

		return NullUtil.listNotNull(retorno);
	}

	/**
	 * Daily totals of purchase returns: billed, non-excluded digitized notes of type
	 * DEVOLUCAO_COMPRA with a devolucaocompra link, summed by filial and dataPedido within the
	 * period. The date goes into dataDevolucao of the same auxiliary class the transfer totals
	 * use.
	 */
	@Override
	public List<ApuracaoValorDevolucaoCompraAux> retornaValorTotalDevolucoesComprePeriodo(MovimentacaoDiariaVendasFilter filtro) {
		StringBuilder sql = new StringBuilder();
		sql.append(" select ped.filial_id, ped.datapedido, sum(ped.totalpedido) from digitacaoemissaonf dnf ") 
				.append(" 	inner join doctopedidodevolucao ped on dnf.id = ped.id ")
				.append(" where dnf.devolucaocompra_id is not null ")
				.append(" and dnf.tiponota = :tipoDevolucao ")
				.append(" and ped.faturado = true ")
				.append(" and ped.datapedido between :dataInicio and :dataFim ")
				.append(" and coalesce(dnf.excluido, false) = false ")
				.append(" and ped.filial_id in :filiais ")
				.append(" group by ped.filial_id, ped.datapedido ");
		
		Query query = getSession().createSQLQuery(sql.toString());
		query.setParameter("tipoDevolucao", TipoNfSaidaDigitada.DEVOLUCAO_COMPRA.name())
		.setParameterList("filiais", filtro.getFiliais())
		.setParameter("dataInicio", filtro.getPeriodo().getDataInicio())
		.setParameter("dataFim", filtro.getPeriodo().getDataFinal());
		
		List<ApuracaoValorDevolucaoCompraAux> listaRetorno = new ArrayList<>();
		List<Object[]> result = query.list();
		for(Object[] row: result) {
			ApuracaoValorDevolucaoCompraAux apu = new ApuracaoValorDevolucaoCompraAux();
			apu.setIdFilial(Long.parseLong(row[0].toString()));
			apu.setDataDevolucao((Date)row[1]);
			apu.setTotalDiario(Double.parseDouble(row[2].toString()));
			
			listaRetorno.add(apu);
		}
		 
		return listaRetorno;
	}

	/**
	 * Lists purchase returns row by row for the daily movement, with the number of the entry
	 * document each return refers to. A return linked to two entry documents yields two rows, each
	 * with the full totalpedido: a return of 300 over two invoices shows 300 twice.
	 */
	@Override
	public List<MovimentoDiarioAuxiliar> buscaDevolucoesCompraMovimentoDiario(MovimentacaoDiariaVendasFilter filtro) {
		StringBuilder sql = new StringBuilder();
		sql.append(" select ped.datapedido, ")
		.append(" 	    ped.codigopedido, ")
		.append(" 	    pes.nome, ")
		.append(" 	    df.numero, ")
		.append(" 	    ped.totalpedido ")
		.append(" from digitacaoemissaonf dnf ")
		.append(" 	inner join devolucaocompra dc on dnf.devolucaocompra_id = dc.id ")
		.append(" 	inner join devolucaocompra_documentoentrada dcde on dcde.devolucaocompra_id = dc.id ")
		.append(" 	inner join documentofiscal df on dcde.documentosentrada_id = df.id ")
		.append(" 	inner join doctopedidodevolucao ped on dnf.id = ped.id ")
		.append(" 	inner join pessoa pes on pes.id = ped.pessoa_id ")
		
		.append(" where dnf.devolucaocompra_id is not null ")
		.append(" and dnf.tiponota = :tipoDevolucao ")
		.append(" and ped.faturado = true ")
		.append(" and ped.datapedido between :dataInicio and :dataFim ")
		.append(" and coalesce(dnf.excluido, false) = false ")
		.append(" and ped.filial_id in :filiais ");
		
		Query query = getSession().createSQLQuery(sql.toString());
		query.setParameter("tipoDevolucao", TipoNfSaidaDigitada.DEVOLUCAO_COMPRA.name())
		.setParameterList("filiais", filtro.getFiliais())
		.setParameter("dataInicio", filtro.getPeriodo().getDataInicio())
		.setParameter("dataFim", filtro.getPeriodo().getDataFinal());
		
		List<MovimentoDiarioAuxiliar> retorno = new ArrayList<>();
		List<Object[]> result = query.list();
		for(Object[] row: result) {
			MovimentoDiarioAuxiliar mov = new MovimentoDiarioAuxiliar();
			mov.setData((Date) row[0]);
			mov.setNumero(row[1].toString());
			mov.setNomeCliente(row[2].toString());
			mov.setNumeroNFe(row[3].toString());
			
			// totalpedido fills both the invoice value and the sale total.
			mov.setValorNFe(Double.parseDouble(row[4].toString()));
			mov.setTotalVenda(Double.parseDouble(row[4].toString()));
			retorno.add(mov);
		}
		return NullUtil.listNotNull(retorno);
	}
	
}
