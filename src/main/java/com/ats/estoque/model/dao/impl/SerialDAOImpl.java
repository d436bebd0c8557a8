/*
 * Reads the movement history of item serial numbers through Hibernate. Each Serial row is one
 * movement of a serial for an item: sequencia numbers the movements, ultimoMov flags the latest
 * one, and the code treats tipoMovEstoque codes below 50 as entries and codes above 50 as exits.
 * Lookups use either Criteria built with AtsCriterionFactory on top of the inherited criaCriterio
 * and listaPorCriterio helpers, or hand-written HQL for date-bounded stock, report rows and order
 * checks. Batch methods split serial lists into chunks of 100 for their IN clauses. The order
 * checks read the current filial from the injected AcessoService, so setAcessoService must run
 * before them.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.exception.SerialException;
import com.ats.estoque.model.dao.SerialDAO;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.auxiliar.MovimentoSerieAux;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.pojo.enumeration.TipoRelatorioMovimento;
import com.ats.estoque.model.pojo.filtro.RelatorioSeriesMovimentacaoFilter;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.EntityException;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.collect.Iterables;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;

/**
 * Generic over the Serial subtype so that subclasses reuse every query; the inherited helpers run
 * against the mapped Pojo, while a few methods query Serial.class directly.
 */
public class SerialDAOImpl<Pojo extends Serial> extends HibernateGenericDAO<Pojo, Long>
	implements SerialDAO<Pojo>
{

	private static final long serialVersionUID = -219044432832323718L;

	private static final Logger logger = Logger.getLogger(SerialDAOImpl.class);
	/**
	 * Supplies the current filial for the order queries; it is read only through getAcessoService,
	 * which fails fast when it has not been set.
	 */
	private AcessoService<Permissao> acessoService;

	/**
	 * HQL that finds order or return documents at a filial that carry the given item and serial.
	 * It skips documents whose id belongs to a deleted Pedido, a cancelled CupomFiscal or a
	 * deleted DigitacaoEmissaoNF. It selects the id, order code, invoiced flag, order type and the
	 * time the item was added.
	 */
	private static final String HQL_PEDIDO_SERIAL =
					"SELECT DISTINCT(docto.id), docto.codigoPedido, docto.faturado, "+ 
					"\t\t\t\t\t      \tdocto.tipoPedido, itens.dataHoraInclusao"+
					"\t\t\t\t\t\t\t\t    FROM DoctoPedidoDevolucao docto"+
					"\t\t\t\t\t\t\t\t\t\t\t\t    JOIN docto.itens itens"+
					"\t\t\t\t\t\t\t\t\t\t\t\t\t\t    JOIN itens.seriaisPedido seriais"+
					"\t\t\t\t\t\t\t\t\t\t\t\t   WHERE itens.item = :item AND seriais.serial = :serial And docto.filial = :filial"+
					"    AND NOT EXISTS (SELECT ped.id FROM Pedido ped WHERE ped.id = docto.id "+
					"\t\t  \t   AND ped.excluido = true)"+
					"\t\t\t\t\t\t\t\t\t\t\t\t\t     AND NOT EXISTS (SELECT cf.id FROM CupomFiscal cf WHERE cf.id = docto.id "+
					"\t\t  \t   AND cf.cancelado = true)"+
					"\t\t\t\t\t\t\t\t\t\t\t\t\t     AND NOT EXISTS (SELECT de.id FROM DigitacaoEmissaoNF de WHERE de.id = docto.id "+
					"\t   AND de.excluido = true)"+
					"\t\t\t\t\t\t\t\t\t\t\t\t\t  ";
	
	@Override
	public boolean possuiMovimentacao(Pojo pojo)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Entrando em possuiMovimentacao("+ pojo +")");
		}
		// Projects only the id and caps the result at one row, so the check stops at the first
		// movement found. montaFiltroSerial reads pojo.getItem().getId(), so the item must be
		// non-null here.
		Criteria crit = criaCriterio().setProjection(Projections.property("id"))
			.add(montaFiltroSerial(pojo))
			.setMaxResults(1);
		Long id = (Long) crit.uniqueResult();
		if (id != null)
		{
			return true;
		}
		return false;
	}

	@Override
	public Pojo ultimaMovimentacao(Pojo pojo)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Entrando em ultimaMovimentacao("+ pojo +")");
		}
		// Without an item and a serial the filter cannot be built, so this returns null instead of
		// failing inside montaFiltroSerial.
		if (!filtroSerialValido(pojo))
		{
			return null;
		}
		Collection<Pojo> lista = listaPorCriterio(new Criterion[] { montaFiltroSerial(pojo),
			Restrictions.eq("ultimoMov", true) });
		// At most one movement per item and serial may carry ultimoMov; two or more means the
		// history is inconsistent, so this throws instead of picking one.
		if (lista.size() > 1)
		{
			throw new SerialException(pojo, "Existe mais de uma movimentação marcada como sendo a última.");
		}
		return CollectionUtil.primeiro(lista);
	}

	@Override
	public Pojo ultimaMovimentacao(Long idProduto, String numeroSerial)
	{
		// Same lookup as the Pojo overload but keyed by raw ids. It does not check the inputs
		// first, and it makes the empty case explicit by returning null.
		Collection<Pojo> lista = listaPorCriterio(new Criterion[] { montaFiltroSerial(idProduto, numeroSerial),
			Restrictions.eq("ultimoMov", true) });
		if (NullUtil.isEmpty(lista))
		{
			return null;
		}
		else if (lista.size() > 1)
		{
			throw new SerialException("Existe mais de uma movimentação do serial \"" + numeroSerial + "\" marcada como sendo a última.");
		}
		else
		{
			return lista.iterator().next();
		}
	}

	@Override
	public Integer geraSequencia(Pojo pojo)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Entrando em geraSequencia("+ pojo +")");
		}
		if (!filtroSerialValido(pojo))
		{
			return null;
		}
		// Builds the criteria on Serial.class. MAX(sequencia) is null when the serial has no
		// movements, which the next step maps to 0, so the first movement gets 1.
		Criteria crit = getSession().createCriteria(Serial.class);
		crit.setProjection(Projections.max("sequencia"));
		crit.add(montaFiltroSerial(pojo));
		Integer cnt = (Integer) crit.uniqueResult();
		if (cnt == null)
		{
			cnt = 0;
		}
		// Example: existing movements numbered 1, 2 and 3 give a max of 3, so the next sequence is
		// 4.
		return cnt+1;
	}
	
	@Override
	public Map<String,Integer> geraSequencias(Iterable<Pojo> seriais)
	{
		// The item of the first element is used for every serial, so callers must pass serials
		// that all belong to the same item.
		if (NullUtil.isEmpty(seriais))
		{
			return Collections.emptyMap();
		}
		Map<String,Integer> sequencias = new HashMap<>();
		Item item = seriais.iterator().next().getItem();
		List<String> numerosSerie = new ArrayList<>();
		for (Pojo pojo : seriais)
		{
			numerosSerie.add(pojo.getSerial());
			// Every serial starts at 1; only serials found in the query below are overwritten with
			// max+1, so serials with no history keep 1.
			sequencias.put(pojo.getSerial(), 1);
		}
		// Splits the serials into IN lists of at most 100. For 250 serials this runs three grouped
		// queries of 100, 100 and 50 numbers.
		for (List<String> aProcessar : Iterables.partition(numerosSerie, 100))
		{
			List<Object[]> lista = criaCriterio().setProjection(Projections.projectionList().add(Projections.groupProperty("serial"))
				.add(Projections.max("sequencia")))
				.add(new AtsCriterionFactory().igual("item", item)
					.adicionaCriterio(Restrictions.in("serial", aProcessar))
					.criterio())
				.setFlushMode(FlushMode.MANUAL)
				.list();
			for (Object[] tupla: lista)
			{
				// Example: if serial "X" has movements up to sequence 5, the tuple ("X", 5) stores
				// 6 for "X".
				int sequencia = NullUtil.integerNotNull((Integer)tupla[1]) + 1;
				sequencias.put((String)tupla[0], sequencia);
			}
		}
		return sequencias;
	}
	
	

	@Override
	public Collection<Pojo> listaMovimentacao(Pojo pojo)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Entrando em listaMovimentacao("+ pojo +")");
		}
		// Flushes pending changes first so that movements saved in this session show up in the
		// list.
		flush();
		Criteria crit = getSession().createCriteria(Serial.class);
		crit.add(montaFiltroSerial(pojo));
		crit.addOrder(Order.asc("sequencia"));
		return crit.list();
	}

	
	@Override
	public Map<String,Collection<Pojo>> listaMovimentacoes(Iterable<Pojo> seriais)
	{
		// Serials with no stored movement never get a map entry, so callers must handle a missing
		// key. As in geraSequencias, the first element's item applies to all serials.
		if (NullUtil.isEmpty(seriais))
		{
			return Collections.emptyMap();
		}
		Map<String,Collection<Pojo>> movimentacoesPorSerie = new HashMap<>();
		Item item = seriais.iterator().next().getItem();
		List<String> numerosSerie = new ArrayList<>();
		for (Pojo pojo : seriais)
		{
			numerosSerie.add(pojo.getSerial());
		}
		// The query orders rows by sequencia before they are grouped, and each list keeps that
		// order because rows are appended as read.
		for (List<String> aProcessar : Iterables.partition(numerosSerie, 100))
		{
			List<Pojo> lista = criaCriterio().add(
				new AtsCriterionFactory().igual("item", item)
					.adicionaCriterio(Restrictions.in("serial", aProcessar))
				.criterio())
			.addOrder(Order.asc("sequencia"))
			.list();
			for (Pojo serie: lista)
			{
				String numSerie = serie.getSerial();
				Collection<Pojo> movs = movimentacoesPorSerie.get(numSerie);
				if (movs == null)
				{
					movs = new ArrayList<>();
					movimentacoesPorSerie.put(numSerie, movs);
				}
				movs.add(serie);
			}
		}
		return movimentacoesPorSerie;
	}

	@Override
	public Collection<Pojo> listaMovimentacaoAnteriorInclusao(Pojo pojo)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Entrando em listaMovimentacaoAnteriorInclusao("+ pojo +")");
		}
		// Returns the rows flagged as last movement for this item and serial other than the pojo
		// itself, for example an earlier row still flagged when a new movement is being added.
		List<Pojo> movimentacoes = criaCriterio().add(montaFiltroSerial(pojo))
			.add(new AtsCriterionFactory()
			.igual("ultimoMov", true)
			.diferente("id", pojo.getId())
			.criterio())
		.list();
		return movimentacoes;
	}
	
	/**
	 * Verifica se o serial possui produto e número de serial
	 * preenchidos.
	 * 
	 * @param pojo
	 * @return boolean
	 */
	protected boolean filtroSerialValido(Pojo pojo)
	{
		// Used as a guard before montaFiltroSerial, which would otherwise dereference a null item.
		if (pojo.getItem() == null || NullUtil.isEmpty(pojo.getSerial()))
		{
			return false;
		}
		return true;
	}
	
	protected Criterion montaFiltroSerial(Pojo pojo)
	{
		return montaFiltroSerial(pojo.getItem().getId(), pojo.getSerial());
	}

	/**
	 * Shared filter on item id plus serial number, used by most single-serial lookups in the
	 * class.
	 */
	protected Criterion montaFiltroSerial(Long idProduto, String numeroSerial)
	{
		return Restrictions.and(
					Restrictions.eq("item.id", idProduto), 
					Restrictions.eq("serial", numeroSerial));
	}
	
	@Override
	public Collection<Pojo> listaSeriaisEmEstoque(Item item) 
	{			
		if (logger.isDebugEnabled())
		{
			logger.debug("Entrando em listaSeriaisEmEstoque("+ item +")");
		}
		// Passes null for the filial, which goes to igualOpcional in the two-argument overload.
		return listaSeriaisEmEstoque(item, null);
	}
	
	@Override
	public Collection<Pojo> listaSeriaisEmEstoque(Item item, Filial filial) 
	{			
		if (logger.isDebugEnabled())
		{
			logger.debug("Entrando em listaSeriaisEmEstoque("+ item +", "+ filial +")");
		}
		// In stock means the serial's latest movement is an entry (code below 50) for this item,
		// optionally limited to one filial.
		AtsCriterionFactory factory = new AtsCriterionFactory()
				.igual("item", item)
				.igual("ultimoMov", true)
				.menor("tipoMovEstoque", 50)
				.igualOpcional("filial", filial);
		return listaPorCriterio(factory.criterios());
	}
	 

	@Override
	public Collection<Pojo> listaSeriaisEmEstoqueAnterioresAData(Item item, Filial filial, Date data) 
	{
		
		// Point-in-time stock. It picks entry movements dated on or before data, then drops any
		// serial that has an exit movement (code above 50) dated on or before data at the same
		// filial and item. It does not filter on ultimoMov, so a serial with two entries before
		// the date can appear twice. Example: entry on the 3rd, exit on the 8th; for data on the
		// 5th the serial is listed, for data on the 10th it is not.
		StringBuilder hql = new StringBuilder();
				hql.append(" Select ser                                       ")
				.append(" From Serial ser                                  ")
				.append(" Inner Join ser.item it                           ")
				.append(" Inner Join ser.filial fil                        ")
				.append(" Where fil = :filial                              ")
				.append(" And   it  = :item                                ")
				.append(" And   ser.tipoMovEstoque < 50                    ")
				.append(" And   ser.dataMovimento  <= :data                ")
				.append(" And Not Exists ( Select s                        ")
				.append("                  From Serial s                   ")
				.append("                  Inner Join s.item itm           ")
				.append("                  Inner Join s.filial fi          ")
				.append("                  Where fi   = :filial            ")
				.append("                  And   itm  = :item              ")
				.append("                  And   s.tipoMovEstoque > 50     ")
				.append("                  And   s.dataMovimento  <= :data ")
				.append("                  And   ser.serial = s.serial )   ");
		
		Query query = getSession().createQuery(hql.toString());
		// MANUAL flush mode: unflushed session changes are not written before this read and so are
		// not seen by it.
		query.setFlushMode(FlushMode.MANUAL)
		     .setParameter("filial", filial)
		     .setParameter("item", item)
		     .setParameter("data", data);
		
		return NullUtil.collectionNotNull(query.list());
	}
	
	@Override
	public Boolean existeMovimentoSaidaSerialAposAData(Item item, Filial filial, Date data, String serial)
	{
		StringBuilder hql = new StringBuilder();
			// Matches only exits dated strictly after data. An exit exactly at data is covered by
			// listaSeriaisEmEstoqueAnterioresAData instead.
			hql.append(" Select ser                       ")
			.append(" From Serial ser                  ")
			.append(" Inner Join ser.item it           ")
			.append(" Inner Join ser.filial fil        ")
			.append(" Where fil = :filial              ")
			.append(" And   ser.serial = :serial       ")
			.append(" And   it  = :item                ")
			.append(" And   ser.tipoMovEstoque > 50    ")
			.append(" And   ser.dataMovimento  > :data ");
		
		Query query = getSession().createQuery(hql.toString());
		query.setFlushMode(FlushMode.MANUAL)
		     .setParameter("filial", filial)
		     .setParameter("item", item)
		     .setParameter("data", data)
		     .setParameter("serial", serial);
		
		// True as soon as the list holds at least one exit row; collectionNotNull lets a null
		// result from query.list() count as empty.
		return !NullUtil.isEmpty(NullUtil.collectionNotNull(query.list()));
	}
	
	@Override
	public Collection<Pojo> listaSeriaisEmEstoque(String serial, Filial filial) 
	{			
		if (logger.isDebugEnabled())
		{
			logger.debug("Entrando em listaSeriaisEmEstoque("+ serial +", "+ filial +")");
		}
		// Searches by serial number alone, with no item restriction, so the same number can come
		// back for several items.
		AtsCriterionFactory factory = new AtsCriterionFactory()
			.igual("serial", serial)
			.igual("ultimoMov", true)
			.menor("tipoMovEstoque", 50)
			.igualOpcional("filial", filial);
		return listaPorCriterio(factory.criterios());
	}
	
	@Override
	public Pojo buscaPrimeiroMovimento(Pojo pojo)
	{
		// Passes an empty order code, so the error messages from validaEntradaInicial show a blank
		// order for calls made through this overload.
		return buscaPrimeiroMovimento(pojo.getItem().getId(), pojo.getItem().getDescricao(), "", pojo.getSerial());
	}
	
	@Override
	public Collection<Pojo> listaMovimentacao(Long idProduto, String numeroSerial)
		{
			// Unlike listaMovimentacao(Pojo), this overload does not flush the session first, so
			// unflushed movements may be missing from the list.
			return listaPorCriterio(0, new Order[] { Order.asc("sequencia") }, 
						new Criterion[] {
			                Restrictions.eq("item.id", idProduto),
			                Restrictions.eq("serial", numeroSerial) });  
		}
	
	
	@Override
	public Pojo buscaPrimeiroMovimento(Long idProduto, String descricaoItem, String pedido, String numeroSerial)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Entrando em buscaPrimeiroMovimento("+ idProduto +", "+ numeroSerial +")");
		}
		// The initial entry is the movement with sequencia 1. validaEntradaInicial throws unless
		// exactly one such row exists, which makes the following iterator().next() safe.
		Collection<Pojo> lista = listaPorCriterio(new Criterion[] { montaFiltroSerial(idProduto, numeroSerial),
				Restrictions.eq("sequencia", 1) });		
		validaEntradaInicial(numeroSerial, descricaoItem, pedido, lista);		
		return lista.iterator().next();
	}


	protected void validaEntradaInicial(String numeroSerial, String descricaoItem, String pedido,
			Collection<Pojo> lista) 
	{
		// When nothing is found, the message depends on whether a serial number was given at all.
		// An empty serial means the order item was never assigned one, not that its history is
		// broken.
		if (lista.isEmpty())
		{
			if (numeroSerial != null && !numeroSerial.isEmpty())
				throw new EntityException(MessageFormat.format("Não foi encontrada a entrada inicial para o serial {0} do item  {1} do pedido de código {2}. Recomenda-se verificar as movimentações do serial.", numeroSerial, descricaoItem, pedido));
			else
				throw new EntityException(MessageFormat.format("Não foi informado o serial para o item  {0} do pedido de código {1}. É necessário informar o serial do item para gerar o relatório de contas a receber.", descricaoItem, pedido));
		}
		else if (lista.size() > 1)
		{
			throw new EntityException(MessageFormat.format("Foi encontrada mais de uma entrada inicial para o serial {0} do item  {1} do pedido de código {2}. Recomenda-se verificar as movimentações do serial.", numeroSerial, descricaoItem, pedido));
		}
	}


	@Override
	public Collection<MovimentoSerieAux> listaSeriesRelMovimentos(RelatorioSeriesMovimentacaoFilter filtro) 
	{
		// Every join is a left join, so a serial movement with no filial, relation, stock movement
		// or person still appears with nulls in those columns. Each alias must match a property
		// name of MovimentoSerieAux for the bean transformer below.
		StringBuilder hqlSerie = new StringBuilder()
			.append("Select fil.codigo as codigoFilial, "+ 
					"\t\tfil.nome as nomeFilial, "+ 
					"\t\tpes.codigo as codigoPessoa, "+ 
					"\t\tpes.nome as nomePessoa, "+ 
					"\t\tit.descricao as descricaoItem, "+ 
					"\t\tit.referencia as referenciaItem, "+ 
					"\t\tser.serial as serial, "+ 
					"\t\tser.dataMovimento as dataMovimento, "+ 
					"\t\trelMovEst.id as idRelMovEstoque, "+ 
					"\t\tmovEst.tipoMovEstoque as codTipoMovEstoque "+
					"\tfrom Serial ser "+ 
					"\t\tleft join ser.filial fil "+ 
					"\t\tleft join ser.relacaoSerial relSer "+ 
					"\t\tleft join ser.item it "+
					"\t\tleft join relSer.relacaoEstoque relEst "+ 
					"\t\tleft join relEst.movimentoEstoque movEst "+ 
					"\t\tleft join movEst.relacaoMovimentoEstoque relMovEst "+ 
					"\t\tleft join movEst.pessoa pes "+ 
					"\n");
					
		AtsHqlBuilder hql = montaCriterioMovimentoSerie(filtro);
		// The WHERE keyword is added only when the builder produced conditions.
		if (!hql.toHQL().isEmpty()) 
		{
			hqlSerie.append(" WHERE " + hql.toHQL());			
		}
		// Sorts by date, then serial, then sequence, so movements of the same serial on the same
		// timestamp come out in recorded order.
		hqlSerie.append(" ORDER BY ser.dataMovimento asc, ser.serial asc, ser.sequencia asc, fil asc");
			
		Query query = getSession().createQuery(hqlSerie.toString());
		// Binds every named parameter gathered by the builder, including dataInicial and dataFinal
		// from montaCriterioMovimentoSerie.
		Map<String, Object> params = hql.getParams();
		if (params != null) 
		{
			for (Map.Entry<String, Object> en : params.entrySet()) 
			{
				query.setParameter(en.getKey(), en.getValue());
			}
		}		
				
		return query.setResultTransformer(new AliasToBeanResultTransformer(MovimentoSerieAux.class))
					    .list();			
	}


	private AtsHqlBuilder montaCriterioMovimentoSerie(RelatorioSeriesMovimentacaoFilter filtro) 
	{
		AtsHqlBuilder hql = new AtsHqlBuilder();
		Map<String, Object> mapa = new HashMap<>();
		mapa.put("dataInicial", filtro.getPeriodo().getDataInicio());
		// The end bound is exclusive (dataMovimento < dataFinal), so the final date is pushed
		// forward by one day through DateUtil.acrescentaDias. Movements made during the last day
		// of the period then stay inside the range.
		mapa.put("dataFinal", DateUtil.acrescentaDias(filtro.getPeriodo().getDataFinal(), 1));
		
		hql.dentre("fil", filtro.getFiliais());
		hql.adicionaHQL("ser.dataMovimento >= :dataInicial And ser.dataMovimento < :dataFinal", mapa);
		// Client and supplier both filter the same person alias. If both are set, both equality
		// conditions are applied to the same person.
		hql.igualOpcional("it", filtro.getProduto())
		   .igualOpcional("pes", filtro.getCliente())
		   .igualOpcional("pes", filtro.getFornecedor());
		if (!NullUtil.isEmpty(filtro.getSeriais()))
		{
			hql.dentre("ser.serial", filtro.getSeriais());
		}
		// ENTRADAS keeps codes below 50 and SAIDAS keeps codes above 50. Any other report type, or
		// null, applies no type filter.
		if (filtro.getTipoRelatorio() != null)
		{
			if (filtro.getTipoRelatorio().equals(TipoRelatorioMovimento.ENTRADAS))
				hql.menor("ser.tipoMovEstoque", 50);
			else if (filtro.getTipoRelatorio().equals(TipoRelatorioMovimento.SAIDAS))
				hql.maior("ser.tipoMovEstoque", 50);
		}
		
		return hql;
	}


	@Override
	public boolean serialEstaDisponivel(Filial filial, Item item, String serial) 
	{		
		if (logger.isDebugEnabled())
		{
			logger.debug("Entrando em serialEstaDisponivel("+ item +", "+ filial +", "+ serial +")");
		}
		
		// Available means this exact filial, item and serial has its latest movement as an entry;
		// any matching row makes the method return true.
		AtsCriterionFactory factory = new AtsCriterionFactory()
				.igual("filial", filial)
				.igual("item", item)
				.igual("serial", serial)
				.igual("ultimoMov", true)
				.menor("tipoMovEstoque", 50);
		Collection<Pojo> lista = listaPorCriterio(factory.criterios());		
		if (lista.size() !=0) 
		{
			return true;
		}
		
		return false;
	}	
	
	
	/**
	 * Same filter as serialEstaDisponivel but returns the rows, which serialPendenteEmPedido needs
	 * to compare dates and ids.
	 */
	private Collection<Pojo> serialDisponivel(Filial filial, Item item, String serial) 
	{		
		if (logger.isDebugEnabled())
		{
			logger.debug("Entrando em serialEstaDisponivel("+ item +", "+ filial +", "+ serial +")");
		}
		
		AtsCriterionFactory factory = new AtsCriterionFactory()
				.igual("filial", filial)
				.igual("item", item)
				.igual("serial", serial)
				.igual("ultimoMov", true)
				.menor("tipoMovEstoque", 50);
		return listaPorCriterio(factory.criterios());
	}
	
	
	@Override
	public boolean isSerialDisponivel(String serial)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Entrando em serialEstaDisponivel(" + serial + ")");
		}
		AtsCriterionFactory factory = new AtsCriterionFactory()
				.igual("serial", serial)
				.igual("ultimoMov", true)
				.menor("tipoMovEstoque", 50);
		// Checks across every filial and item, projects only the id and stops after one row.
		if (criaCriterio().setProjection(Projections.property("id"))
				.add(factory.criterio())
				.setMaxResults(1)
				.uniqueResult() != null) 
		{
			return true;
		}
		return false;
	}
	

	@Override
	public Set<String> seriaisDisponiveis(Iterable<String> seriais) 
	{
		if (seriais == null)
		{
			// A null input yields an empty set. Duplicate numbers in the input collapse because
			// the result is a set.
			return Collections.emptySet();
		}
		Set<String> retorno = new HashSet<>();
		// Each chunk of up to 100 numbers returns only those whose latest movement is an entry, so
		// the result is the available subset of the input.
		for (List<String> parte : Iterables.partition(seriais, 100))
		{
			List<String> disponiveisParte = criaCriterio()
				.setProjection(Projections.property("serial"))
				.add(new AtsCriterionFactory()
					.igual("ultimoMov", true)
					.menor("tipoMovEstoque", 50)
					.adicionaCriterio(Restrictions.in("serial", parte))
				.criterio())
			.list();
			retorno.addAll(disponiveisParte);
		}
		return retorno;
	}

	@Override
	public Date dataEmissao(Pojo entrada) {
		// Each link from serial to stock relation must be present; otherwise there is no stock
		// relation id to look up and the method returns null.
		if (entrada != null && entrada.getRelacaoSerial() != null && entrada.getRelacaoSerial().getRelacaoEstoque() != null) {
			// Treats the stock relation id as an ItemNotaEstoque id, follows it to the note, and
			// sorts ascending with a limit of one, so the earliest emission date wins.
			return CollectionUtil.primeiro((List<Date>)getSession().createQuery("select doc.dataEmissao \n"
					+ "from ItemNotaEstoque as ine \n"
					+ "inner join ine.itemNota as itnt \n"
					+ "inner join itnt.nota as doc \n"
					+ "where ine.id = :relacaoEstoqueId\n"
					+ "order by doc.dataEmissao")
					.setLong("relacaoEstoqueId", entrada.getRelacaoSerial().getRelacaoEstoque().getId())
					.setMaxResults(1)
					.list());
		} else {
			return null;
		}
	}

	@Override
	public Integer serialPendenteEmOutroPedido(Item item, String serial, Long idPedido)
	{
		// Passes the current order id so that the query and the later id comparison can leave that
		// order out.
		return serialPendenteEmPedido(item, serial, idPedido);
	}

	@Override
	public Integer serialPendenteEmPedido(Item item, String serial)
	{
		// With no order to exclude, every matching document counts.
		return serialPendenteEmPedido(item, serial, null);
	}

	
	/**
	 * Returns the code of the order that still holds the serial, or null when none does. The query
	 * finds documents at the current filial that carry the item and serial and are not deleted or
	 * cancelled. It also skips documents used in a trade payment, documents that already have
	 * PedidoItemEstoque rows, and orders whose code matches the numeric part of an issued cupom's
	 * DAV number when that cupom itself has PedidoItemEstoque rows.
	 */
	private Integer serialPendenteEmPedido(Item item, String serial, Long idPedidoOpcional)
	{
		StringBuilder hql = new StringBuilder();
		hql.append("SELECT DISTINCT(docto.id), docto.codigoPedido, docto.faturado, ")
			.append("\t   docto.tipoPedido, itens.dataHoraInclusao, oper.geraEstoque    ")
			.append("\tFROM DoctoPedidoDevolucao docto")
			.append("\tJOIN docto.itens itens")
			.append("\tJOIN itens.seriaisPedido seriais")
			.append("    JOIN docto.operacao oper                                                        ")
			.append("WHERE itens.item = :item AND seriais.serial = :serial And docto.filial = :filial ")
			.append("	AND NOT EXISTS (SELECT ped.id FROM Pedido ped WHERE ped.id = docto.id ")
			.append("		AND ped.excluido = true)")
			.append("	AND NOT EXISTS (SELECT cf.id FROM CupomFiscal cf WHERE cf.id = docto.id ")
			.append("		AND cf.cancelado = true)")
			.append("	AND NOT EXISTS (SELECT de.id FROM DigitacaoEmissaoNF de WHERE de.id = docto.id ")
			.append("		AND de.excluido = true)")
			.append("	AND docto.id NOT IN (SELECT ped.id FROM PagamentoPedidoTroca troca              ")
			.append("  							INNER JOIN troca.pedidoTroca ped)                       ")
			.append("	AND docto.id NOT IN (SELECT pedItEst.pedido.id FROM PedidoItemEstoque pedItEst")
			.append("  					WHERE pedItEst.pedido.id = docto.id)")
			.append("	AND docto.codigoPedido NOT IN( ")
			.append("			SELECT cast(substring(cf.numeroDAV, 3, Length(cf.numeroDAV)) AS int)")
			.append("				  FROM CupomFiscal cf")
			.append("            WHERE cf.numeroDAV is not null 	AND cf.numeroDAV <> ''")
			.append("                AND cast(substring(cf.numeroDAV, 3, Length(cf.numeroDAV)) AS int) =")
			.append("		   		 docto.codigoPedido")
			.append("		   		AND cf.id in ")
			.append("					(SELECT pedItEst.pedido.id FROM PedidoItemEstoque pedItEst")
			.append("  					WHERE pedItEst.pedido.id = cf.id))\t\t\t\t\t\t\t")
			;
		// The id is normalised through NullUtil.longNotNull, and the exclusion clause is appended
		// only for a positive id.
		idPedidoOpcional = NullUtil.longNotNull(idPedidoOpcional);
		if (idPedidoOpcional != null && idPedidoOpcional > 0) 
		{
			hql.append("And docto.id is not null And docto.id <> ").append(idPedidoOpcional);
		}
		// Highest document id first, so only the most recent matching document is examined below.
		hql.append(" Order by docto.id desc");
		Query query = getSession().createQuery(hql.toString());
		query.setFlushMode(FlushMode.MANUAL);
		query.setParameter("item", item);
		query.setString("serial", serial);
		// The filial comes from the AcessoService, which throws ConfigurationException if none was
		// injected.
		query.setParameter("filial", getAcessoService().getFilial());
		Object[] res = CollectionUtil.primeiro(NullUtil.listNotNull((List<Object[]>)query.list()));
		if (res != null)
		{
			Long idPedido = res[0] != null ? (Long)res[0] : null;
			Integer codigoPedido = res[1] != null ? (Integer)res[1] : null;
			Boolean faturado = res[2] != null ? (Boolean)res[2] : null;
			Integer tipoPedido = res[3] != null ? (Integer)res[3] : null;
			Date dataPedido = res[4] != null ? (Date)res[4] : null;
			Boolean geraEstoque = res[5] != null ? (Boolean)res[5] : null;
			
			idPedido = NullUtil.longNotNull(idPedido);
			codigoPedido = NullUtil.integerNotNull(codigoPedido);
			faturado = NullUtil.booleanNotNull(faturado);
			tipoPedido = NullUtil.integerNotNull(tipoPedido);
			// Decision order: a zero code or the excluded order gives null. An order not yet
			// invoiced still holds the serial, so its code is returned. An invoiced order is
			// checked against current stock below.
			if (codigoPedido == 0 || idPedido == idPedidoOpcional)
			{
				return null;
			}
			else if (!faturado)
			{
				return codigoPedido;
			}
			else
			{
				// For an invoiced order, the serial must still be in stock at the current filial.
				// If it is not, the order has already consumed it and null is returned.
				List<Serial> colecao = (List<Serial>) serialDisponivel(getAcessoService().getFilial(), item, serial);
				if (colecao.size() > 0)
				{
					// The order still counts only if the first in-stock movement is dated no later
					// than the order item's inclusion time and its id does not exceed the order
					// id. Example: stock entry dated the 2nd and order item added on the 5th
					// passes the date test.
					if (dataPedido != null && colecao.get(0).getDataMovimento().compareTo(dataPedido) <= 0
							&& idPedido != null && colecao.get(0).getId().compareTo(idPedido) <= 0)
					{
						// pedido do tipo cupom fiscal
						if (tipoPedido == 56)
						{
							// For this type, an operation that generates stock means the cupom has
							// already moved the serial, so it is not treated as pending; otherwise
							// it is pending only if the cupom is not cancelled.
							if (NullUtil.booleanNotNull(geraEstoque))
								return null;
							else
							{
								Boolean cancelado = isCupomCancelado(idPedido);
								return cancelado ? null : codigoPedido;
							}
						}
						return codigoPedido;
					}
					else
						return null;
				}
				else
				{
					return null;
				}
			}
		}
		return null;
	}
	
	
	@SuppressWarnings("unchecked")
	private Boolean isCupomCancelado(Long idCupom)
	{
		// Reads the cancelled flag of one cupom. The helper maps a missing row or a null flag to
		// false through booleanNotNull.
		String sql = new StringBuilder("Select cf.cancelado From CupomFiscal cf Where cf.id = ").append(idCupom).toString();
		Query query = getSession().createSQLQuery(sql);
		return NullUtil.booleanNotNull(CollectionUtil.primeiro((List<Boolean>)query.list()));
	}
	

	@Override
	public Collection<Pojo> listaSeriaisEmEstoque(String serial) 
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Entrando em listaSeriaisEmEstoque("+ serial +")");
		}
		// Same rule as the other stock lookups, keyed only by serial number, so one number can
		// match several items and filiais.
		AtsCriterionFactory factory = new AtsCriterionFactory().igual("serial", serial)
			.igual("ultimoMov", true)
			.menor("tipoMovEstoque", 50);
		return listaPorCriterio(factory.criterios());
	}

		

	@Override
	public Collection<Pojo> listaSeriaisEmEstoque(Item item, String serial, Filial filial) 
	{
		if (logger.isDebugEnabled())
		{
			// Builds the item id text only when debug is on. A null id prints as empty text, but
			// the item itself must not be null.
			String idItem = (item.getId() == null?"":item.getId().toString());
			logger.debug("Entrando em listaSeriaisEmEstoque("+ serial +", " + idItem + ", "+ filial +")");
		}
		AtsCriterionFactory factory = new AtsCriterionFactory()
			.igual("serial", serial)
			.igual("ultimoMov", true)
			.igual("item", item)		
			.menor("tipoMovEstoque", 50)
			.igualOpcional("filial", filial);
		return listaPorCriterio(factory.criterios());
	}
	
	@Override
	public Collection<Pojo> listaSeriaisEmEstoqueForaDaLista(List<String> serial, Filial filial) 
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Entrando em listaSeriaisEmEstoqueForaDaLista("+ serial +")");
		}
		// The outer criteria take the alias "serial", which the correlated subquery uses to reach
		// the outer row's id.
		Criteria crit = getSession().createCriteria(Serial.class, "serial");
		
        DetachedCriteria subQuery = DetachedCriteria.forClass(Serial.class, "ser");
        subQuery.setProjection(Projections.property("ser.id"));
        // The subquery matches the outer row by id and succeeds only when that row's serial number
        // is in the list. Under NOT EXISTS, the outer query therefore keeps the in-stock rows at
        // the filial whose serial is not in the given list.
        subQuery.add(Property.forName("ser.id").eqProperty("serial.id"));
        
        subQuery.add(Restrictions.eq("ser.ultimoMov", true));        
        subQuery.add(Restrictions.eq("ser.filial", filial));
        subQuery.add(Restrictions.le("ser.tipoMovEstoque", 50));
        
        subQuery.add(Restrictions.in("ser.serial", serial));

        AtsCriterionFactory factory = new AtsCriterionFactory()						
				.igual("ultimoMov", true)
				.menor("tipoMovEstoque", 50)
				.igual("filial", filial)
				.naoExiste(subQuery);
       
		crit.add(factory.criterio());		
		
		return crit.list();
	}

	@Override
	public Collection<Pojo> listaSeriaisEmTransito(Filial filial)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Entrando em listaSeriaisEmTransito()");
		}
		// Each createAlias is an inner join, so only movements linked to a stock transfer item and
		// its transfer are considered.
		Criteria crit = getSession().createCriteria(Serial.class, "serial")
			.createAlias("serial.relacaoSerial", "relacaoSerial")
			.createAlias("relacaoSerial.transferenciaEstoqueItem", "transfItem")
			.createAlias("transfItem.transferenciaEstoque", "transf");
		// First set: serials whose latest movement is a transfer exit at this filial and whose
		// transfer is confirmed at the origin, that is, stock leaving this filial.
		crit.add(Restrictions.eq("serial.ultimoMov", true))
			.add(Restrictions.eq("serial.filial", filial))
			.add(Restrictions.eq("serial.tipoMovEstoque", TipoMovEstoque.SAIDA_TRANSFERENCIA.getCodigo()))
			.add(Restrictions.eq("transf.statusTransferencia", StatusTransferencia.CONFIRMADA_ORIGEM));
		Collection<Pojo> retornoCollection = crit.list();

		Criteria crit2 = getSession().createCriteria(Serial.class, "serial")
				.createAlias("serial.relacaoSerial", "relacaoSerial")
				.createAlias("relacaoSerial.transferenciaEstoqueItem", "transfItem")
				.createAlias("transfItem.transferenciaEstoque", "transf");
			// Second set: serials whose transfer exit was recorded at another filial, with this
			// filial as destination and the transfer confirmed at the origin, that is, stock on
			// its way here.
			crit2.add(Restrictions.eq("serial.ultimoMov", true))
				.add(Restrictions.ne("serial.filial", filial))
				.add(Restrictions.eq("serial.tipoMovEstoque", TipoMovEstoque.SAIDA_TRANSFERENCIA.getCodigo()))
				.add(Restrictions.eq("transf.filialDestino", filial))
				.add(Restrictions.eq("transf.statusTransferencia", StatusTransferencia.CONFIRMADA_ORIGEM));
			// The two sets are disjoint by filial (eq versus ne), so adding them to one list does
			// not duplicate rows.
			retornoCollection.addAll(crit2.list());
			return retornoCollection;
	}

	
	public AcessoService<Permissao> getAcessoService()
	{		
		// Throws instead of returning null so that a missing injection shows up as a configuration
		// error.
		if (this.acessoService == null)
		{
			throw new ConfigurationException("Acesso service não configurado.");
		}			
		return this.acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService)
	{
		this.acessoService = acessoService;
	}

	@Override
	public Collection<Pojo> listaSeriesEmEstoquePosicaoEstoque(Item item, Filial[] filiais, Date dataMovimento) {
		// Latest-movement entries for the item across the given filiais. The date limit goes
		// through menorIgualOpcional with the given dataMovimento.
		AtsCriterionFactory factory = new AtsCriterionFactory()
			.igual("item", item)
			.igual("ultimoMov", true)
			.menor("tipoMovEstoque", 50)
			.dentre("filial", filiais)
			.menorIgualOpcional("dataMovimento", dataMovimento);
		return listaPorCriterio(factory.criterios());
	}

	@Override
	public Integer serialEmPedido(Item item, String serial) 
	{
		StringBuilder hql = new StringBuilder();
		// Same document filter as the pending check but without the trade, item-stock and DAV
		// exclusions or the invoiced logic; it only reports which order last used the serial.
		hql.append("SELECT DISTINCT(docto.id), docto.codigoPedido, docto.faturado, 					      ")
		   .append("	   docto.tipoPedido, itens.dataHoraInclusao			    						")
		   .append("	FROM DoctoPedidoDevolucao docto												    ")
		   .append("	JOIN docto.itens itens														    ")
		   .append("	JOIN itens.seriaisPedido seriais											    ")
		   .append("	WHERE itens.item = :item AND seriais.serial = :serial And docto.filial = :filial ")
		   .append("	AND NOT EXISTS (SELECT ped.id FROM Pedido ped WHERE ped.id = docto.id ")
		   .append("		AND ped.excluido = true)													 ")
		   .append("	AND NOT EXISTS (SELECT cf.id FROM CupomFiscal cf WHERE cf.id = docto.id 	 ")
		   .append("		AND cf.cancelado = true)													 ")
		   .append("	AND NOT EXISTS (SELECT de.id FROM DigitacaoEmissaoNF de WHERE de.id = docto.id ")
		   .append("		AND de.excluido = true)													   ");

		// With the highest document id first, the code returned is the one from the most recent
		// matching document.
		hql.append(" Order by docto.id desc");
		Query query = getSession().createQuery(hql.toString());
		query.setFlushMode(FlushMode.MANUAL);
		query.setParameter("item", item);
		query.setString("serial", serial);
		query.setParameter("filial", getAcessoService().getFilial());
		Object[] res = CollectionUtil.primeiro(NullUtil.listNotNull((List<Object[]>)query.list()));
		if (res != null) 
		{
			// Returns the order code column of the first row, or null when that code is null.
			return res[1] != null? (Integer)res[1] : null;
		} 
		else
		{
			return null;
		}
	}
}
