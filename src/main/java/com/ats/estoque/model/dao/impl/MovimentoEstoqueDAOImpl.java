/*
 * Reads and writes stock movements through Hibernate for one branch (filial), item and grade
 * (relacionamentoGrade). Movements are ordered by dataMovimento and then id, with id breaking ties
 * within a date, and the previous, last and later lookups all depend on that order.
 * montaCriteriosMovimento supplies the shared filters for most lookups, and montaOrdemPadrao
 * supplies their ascending order. Other methods total quantities by movement type, compute the
 * stock and prices for Sintegra in HQL, and resolve many product/grade/branch/date keys in batches
 * of three criteria queries each.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.estoque.model.dao.MovimentoEstoqueDAO;
import com.ats.estoque.model.pojo.InicioEstoqueMovimento;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalTipoMovimentacaoEstoque;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.sintegra.model.pojo.enumeration.TipoDataCustoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoDataEstoqueSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoPrecoSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

/**
 * {@link MovimentoEstoqueDAO}
 */
public class MovimentoEstoqueDAOImpl<Pojo extends MovimentoEstoque> extends HibernateGenericDAO<Pojo, Long> implements MovimentoEstoqueDAO<Pojo> {
	private static final long serialVersionUID = 6946353190017655592L;

	@Override
	public void atualizaMovimentos(Collection<Pojo> lista) {
	    // saveOrUpdateAll in Spring's HibernateTemplate inserts new entities and updates existing
	    // ones; it does no stock recalculation or reordering.
	    getHibernateTemplate().saveOrUpdateAll(lista);
	}
	
	@Override
	public Boolean existeMovimentoItem(Item item) {
        // Counts movements by item id in any branch or grade; the item must be non-null because
        // its id is read directly.
        Criteria crit = criaCriterio();
        crit.setProjection(Projections.count("id"));
        crit.add( Restrictions.eq("item.id", item.getId()) );
        
        // The count projection comes back as a Long, so any movement at all gives true.
        if (((Long) crit.uniqueResult()).longValue() != 0) return true;
        return false;
    }
	 
	@SuppressWarnings("unchecked")
	@Override
    public Pojo buscaMovimentoAnterior(Pojo pojo) {
        // Throws NullPointerException only when the branch is null; item and grade are only
        // filtered when present.
        naoNulosCriteriosMovimento(pojo.getFilial(), pojo.getItem(), pojo.getRelacionamentoGrade());
        
        // Dates are passed as null so that no range is added; the exact-date and id restrictions
        // below replace it.
        List<Criterion> listaCrits = montaCriteriosMovimento(
            pojo.getFilial(), pojo.getItem(), pojo.getRelacionamentoGrade(), null, null
        );
        
        Criterion critData = Restrictions.eq("dataMovimento", pojo.getDataMovimento());
        Criterion critId = Restrictions.lt("id", pojo.getId());
        
        listaCrits.add(critData);
        listaCrits.add(critId);
        
        Order ordemId = Order.desc("id");
        
        Criterion crits[] = listaCrits.toArray(new Criterion[0]);
        
        // Only the first row matters, and with id descending that is the closest earlier id on the
        // same day.
        List<Pojo> crit = listaPorCriterio(1, ordemId, crits);
        
        if (crit != null && !crit.isEmpty()) {
            return crit.iterator().next();
        } else {
            return buscaMovimentoAnterior(
                pojo.getFilial(), pojo.getItem(), pojo.getRelacionamentoGrade(), pojo.getDataMovimento()
            );
        }
    }
	
	@SuppressWarnings("unchecked")
    @Override
    public Pojo buscaMovimentoAnterior(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) {
        naoNulosCriteriosMovimento(filial, item, relacionamentoGrade);
        
        List<Criterion> listaCrits = montaCriteriosMovimento(
            filial, item, relacionamentoGrade, null, null
        );
        
        Criterion critData = Restrictions.lt("dataMovimento", data);
        
        listaCrits.add(critData);
        
        Order ordens[] = new Order[] {
            Order.desc("dataMovimento"),
            Order.desc("id")
        };
        
        Criterion crits[] = listaCrits.toArray(new Criterion[0]);
        
        List<Pojo> crit = listaPorCriterio(1, ordens, crits);
        
        if (crit != null && !crit.isEmpty()) {
            return crit.iterator().next();
        } else {
            return null;
        }
    }
    
	@Override
	public Double buscaEstoqueAntesAcerto(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data)
	{
        // Item and grade ids are read directly below, so these two must also be non-null even
        // though this guard only checks the branch.
        naoNulosCriteriosMovimento(filial, item, relacionamentoGrade);
        Criteria criteria = criaCriterio();
        criteria.add(Restrictions.le("dataMovimento", data));
        criteria.add(Restrictions.eq("filial.id", filial.getId()));
        criteria.add(Restrictions.eq("item.id", item.getId()));
        criteria.add(Restrictions.eq("relacionamentoGrade.id", relacionamentoGrade.getId()));
        criteria.add(Restrictions.ne("tipoMovEstoque", TipoMovEstoque.ENTRADA_INVENTARIO.getCodigo()));
        criteria.add(Restrictions.ne("tipoMovEstoque", TipoMovEstoque.SAIDA_INVENTARIO.getCodigo()));
        
        criteria.addOrder(Order.desc("dataMovimento")).addOrder(Order.desc("id"));
        // Limiting to one row lets uniqueResult work even when many movements match.
        criteria.setMaxResults(1);
        
        MovimentoEstoque mov = (MovimentoEstoque)criteria.uniqueResult();
        if(mov==null) return 0.0;
        
        return mov.getEstoque();
	}
	
    @Override
    public Pojo buscaUltimoMovimento(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade) {
        Date data = buscaUltimaDataMovimento(filial, item, relacionamentoGrade);
        
        if (data == null) {
            return null;
        } else {
            Long id = buscaUltimoIdData(filial, item, relacionamentoGrade, data);
            
            return buscaPelaChave(id);
        }
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public Pojo buscaUltimoMovimentoPeloProdutoId(Long idProduto) {
    	Criteria criteria = getSession().createCriteria(getPersistentClass());
    	criteria.add(Restrictions.eq("item.id", idProduto));
    	criteria.addOrder(Order.desc("dataMovimento"));
    	criteria.setFirstResult(0);
    	criteria.setMaxResults(1);
    	// With manual flush mode the session does not write pending changes before querying, so
    	// the query sees only what is already stored.
    	criteria.setFlushMode(FlushMode.MANUAL);
    	
    	List<Pojo> movimentoEstoque = criteria.list(); 
    	
    	return CollectionUtil.primeiro(movimentoEstoque);
    }
    
    @Override
	public List<Pojo> listaMovimentos(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date dataIni, Date dataFim) {
        List<Criterion> listaCrits = montaCriteriosMovimento(
            filial, item, relacionamentoGrade, dataIni, dataFim
        );
        
        Criterion crits[] = listaCrits.toArray(new Criterion[0]);
        
        Order ordem[] = montaOrdemPadrao();
        
        // Passes 0 and 0 in the same positions where the listaMovimentosPosteriores overloads pass
        // maxResults and firstResult.
        return listaPorCriterio(0, 0, ordem, crits);
    }
    
    @Override
	public List<Pojo> listaMovimentosPosteriores(Pojo pojo) {
        // Delegates with maxResults and firstResult both 0.
        return listaMovimentosPosteriores(pojo, 0, 0);
    }
	
	@Override
	public List<Pojo> listaMovimentosPosteriores(Pojo pojo, int maxResults, int firstResult) {
		naoNulosCriteriosMovimento(pojo.getFilial(), pojo.getItem(), pojo.getRelacionamentoGrade());
		
		List<Criterion> listaCrits = montaCriteriosMovimento(
			pojo.getFilial(), pojo.getItem(), pojo.getRelacionamentoGrade(), null, null
		);
		
		//critério para mesmo dia deve ser maior ou igual ao ID
		Criterion critMesmoDia = Restrictions.and(
			Restrictions.eq("dataMovimento", pojo.getDataMovimento()),
			Restrictions.ge("id", pojo.getId())
		);
		
		Criterion critDiasSeguintes = Restrictions.gt("dataMovimento", pojo.getDataMovimento());
		
		listaCrits.add(Restrictions.or(critMesmoDia, critDiasSeguintes));
		
		Criterion crits[] = listaCrits.toArray(new Criterion[listaCrits.size()]);
		
		Order ordem[] = montaOrdemPadrao();
		
		return listaPorCriterio(maxResults, firstResult, ordem, crits);
	}

    @Override
    public List<Pojo> listaMovimentosPosteriores(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data) {
        return listaMovimentosPosteriores(filial, item, relacionamentoGrade, data, 0, 0);
    }

    @Override
    public List<Pojo> listaMovimentosPosteriores(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date data, int maxResults, int firstResult) {
        naoNulosCriteriosMovimento(filial, item, relacionamentoGrade);
        
        List<Criterion> listaCrits = montaCriteriosMovimento(
            filial, item, relacionamentoGrade, data, null
        );
        
        Criterion crits[] = listaCrits.toArray(new Criterion[0]);
        
        Order ordem[] = montaOrdemPadrao();
        
        return listaPorCriterio(maxResults, firstResult, ordem, crits);
    }
	
    /**
     * Only the branch is checked; the callers rely on this guard to reject a missing branch.
     */
    protected void naoNulosCriteriosMovimento(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade) {
        if (filial == null)
            throw new NullPointerException("Filial nula");
    }
    
    /**
     * Adds an id equality for each non-null entity and an inclusive date bound for each non-null
     * date. It returns a mutable ArrayList so that callers can append their own restrictions.
     */
    protected List<Criterion> montaCriteriosMovimento(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date dataIni, Date dataFim) {
        List<Criterion> lista = new ArrayList<Criterion>();
        
        if (filial != null) lista.add(Restrictions.eq("filial.id", filial.getId()));
        if (item != null) lista.add(Restrictions.eq("item.id", item.getId()));
        if (relacionamentoGrade != null) lista.add(Restrictions.eq("relacionamentoGrade.id", relacionamentoGrade.getId()));
        
        if (dataIni != null) lista.add(Restrictions.ge("dataMovimento", dataIni));
        if (dataFim != null) lista.add(Restrictions.le("dataMovimento", dataFim));
        
        return lista;
    }
    
    /**
     * Date then id ascending; this matches the id comparisons used by buscaMovimentoAnterior and
     * listaMovimentosPosteriores.
     */
    protected Order[] montaOrdemPadrao() {
        return new Order[] {
            Order.asc("dataMovimento"),
            Order.asc("id")
        };
    }
    
    /**
     * Returns null when the triple has no movement, because max over no rows is null; all three
     * arguments must be non-null.
     */
    protected Date buscaUltimaDataMovimento(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade) {
        Criteria criteria = getSession().createCriteria(getPersistentClass());
        criteria.setProjection(Projections.max("dataMovimento"));
        criteria.add(Restrictions.eq("filial.id", filial.getId()));
        criteria.add(Restrictions.eq("item.id", item.getId()));
        criteria.add(Restrictions.eq("relacionamentoGrade.id", relacionamentoGrade.getId()));
        criteria.setFlushMode(FlushMode.MANUAL);
        
        return (Date) criteria.uniqueResult();
    }
    
    /**
     * The highest id on that exact date marks the last movement of the day under the standard
     * order.
     */
    protected Long buscaUltimoIdData(Filial filial, Item item, RelacionamentoGrade relacionamentoGrade, Date dataMovimento) {
        Criteria criteria = getSession().createCriteria(getPersistentClass());
        criteria.setProjection(Projections.max("id"));
        criteria.add(Restrictions.eq("filial.id", filial.getId()));
        criteria.add(Restrictions.eq("item.id", item.getId()));
        criteria.add(Restrictions.eq("relacionamentoGrade.id", relacionamentoGrade.getId()));
        criteria.add(Restrictions.eq("dataMovimento", dataMovimento));
        criteria.setFlushMode(FlushMode.MANUAL);
        
        return (Long) criteria.uniqueResult();
    }

	@Override
	public Collection<TotalTipoMovimentacaoEstoque> totalizaPorTipo(MovimentoEstoqueFilter filtro) {
		Criteria crit = criaCriterio();
		crit.setProjection(Projections.projectionList().add(Projections.groupProperty("tipoMovEstoque")).add(
				Projections.sum("quantidade")));

		AtsCriterionFactory filtragem = new AtsCriterionFactory();

		// Every filter except the branch list is optional; a null branch collection is passed on
		// as null.
		filtragem
				.dentre("filial", filtro.getFiliais() != null ? filtro.getFiliais().toArray() : null)//
				.igualOpcional("item", filtro.getItem())//
				.igualOpcional("pessoa", filtro.getPessoa())//
				.entreOpcional("dataMovimento", filtro.getDataInicio(), filtro.getDataFinal())//
				.igualOpcional("relacionamentoGrade", filtro.getRelacionamentoGrade())//
				.igualOpcional("tipoMovEstoque", filtro.getTipoMovEstoque() != null ? Integer.valueOf(filtro.getTipoMovEstoque().getCodigo()) : null);

		filtragem.preenche(crit);

		List<?> lista = crit.list();

		Collection<TotalTipoMovimentacaoEstoque> retorno = new ArrayList<TotalTipoMovimentacaoEstoque>();

		for (Object o : lista) {
			Object[] linha = (Object[]) o;

			TotalTipoMovimentacaoEstoque val = new TotalTipoMovimentacaoEstoque();
			// The casts assume the type column maps to Integer and the sum to Double.
			val.setTipoMovEstoque(((Integer) linha[0]));
			val.setQuantidade((Double) linha[1]);
			retorno.add(val);
		}

		return retorno;
	}

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);

		if ((filtro != null) && (filtro instanceof MovimentoEstoqueFilter)) {

			MovimentoEstoqueFilter filter = (MovimentoEstoqueFilter) filtro;

			hqlBuilder//
					.igualOpcional("pojo.item", filter.getItem())//
					.igualOpcional("relacionamentoGrade", filter.getRelacionamentoGrade())//
					.dentre("filial", filter.getFiliais() != null ? filter.getFiliais().toArray() : null)//
					.entreOpcional("dataMovimento", filter.getDataInicio(), filter.getDataFinal());
		}
	}

	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro) {
		// The ordem argument is replaced, so paging always sorts by item description, grade
		// description, date and id.
		ordem = new String[] { "asc pojo.item.descricao", "asc relacionamentoGrade.descricao", "asc dataMovimento", "asc id" };

		super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
	}

    @Override
    public Boolean existeMovimentoItemInicioEstoque(Item item) {
    	Criteria crit = criteriaExisteMovimentoItemInicioEstoque(item);
        return NullUtil.booleanNotNull(((Long) crit.uniqueResult()).longValue() != 0);
    }
	
    @Override
	public Boolean existeMovimentoItemInicioEstoque(Item item, InicioEstoqueMovimento inicioEstoqueMovimento) {
		Criteria crit = criteriaExisteMovimentoItemInicioEstoque(item);

		if ((inicioEstoqueMovimento != null) && (inicioEstoqueMovimento.getMovimentoEstoque() != null)) {
			crit.add(Restrictions.gt("id", inicioEstoqueMovimento.getMovimentoEstoque().getId()));
		}

		return NullUtil.booleanNotNull(((Long) crit.uniqueResult()).longValue() != 0);
	}
    
    /**
     * Shared count query; callers add restrictions before calling uniqueResult.
     */
    private Criteria criteriaExisteMovimentoItemInicioEstoque(Item item) {
		return criaCriterio()//
				.setProjection(Projections.count("id"))//
				.add(Restrictions.eq("item.id", item.getId()))//
				.add(Restrictions.ne("tipoMovEstoque", TipoMovEstoque.INICIO_ESTOQUE.getCodigo()));
	}
    
    @SuppressWarnings("unchecked")
	@Override
    public Collection<Pojo> existeMovimentoPosteriorItemInventario(Filial filial, Item item, RelacionamentoGrade grade, Date data, Long id) {
    	AtsCriterionFactory crits = new AtsCriterionFactory().naoNulo("id");
    	
    	crits.igual("item", item).igual("relacionamentoGrade", grade).igual("filial", filial)
    		.maiorIgual("dataMovimento", data).maior("id", id);
    	
    	return criaCriterio().add(crits.criterio()).list();
    }
    
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, TotalEstoque> buscaPrecoEstoqueProdutosSintegra(SintegraFilter filtro) {
		Date dataEstoque = (filtro.getDataEstoque() == null) ? DateUtil.getDataAtual() : filtro.getDataEstoque();
		StringBuilder hql = new StringBuilder();
		hql.append("SELECT item.codigo as codigoProduto,\t\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("       mov.estoque as estoqueMvEst,\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("	   COALESCE(mov.precoCusto, 0) as precoCustoMvEst,\t\t\t\t\t\t\t\t\t");
		hql.append("	   COALESCE(mov.precoMedio, 0) as precoMedioMvEst,\t\t\t\t\t\t\t\t\t");
		hql.append("	   (SELECT COALESCE(comp.estoque, 0) FROM ComplementoProduto comp\t\t\t\t\t");
		hql.append("			WHERE comp.filial.id = mov.filial.id\t\t\t\t\t\t\t\t\t\t");
		hql.append("				  and comp.relacionamentoGrade = mov.relacionamentoGrade\t\t\t\t");
		hql.append("				  and comp.produto = mov.item) as estoqueAtual,\t\t\t\t\t\t\t");
		hql.append("	   (SELECT COALESCE(comp.precoCusto, 0)\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("			FROM ComplementoProduto comp\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("			WHERE comp.filial.id = mov.filial.id\t\t\t\t\t\t\t\t\t\t");
		hql.append("				  and comp.relacionamentoGrade = mov.relacionamentoGrade\t\t\t\t");
		hql.append("				  and comp.produto = mov.item) as precoCustoAtual,\t\t\t\t\t\t");
		hql.append("	   (SELECT COALESCE(comp.precoMedio, 0)\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("			FROM ComplementoProduto comp\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("			WHERE comp.filial.id = mov.filial.id\t\t\t\t\t\t\t\t\t\t");
		hql.append("				  and comp.relacionamentoGrade = mov.relacionamentoGrade\t\t\t\t");
		hql.append("				  and comp.produto = mov.item) as precoMedioAtual\t\t\t\t\t\t");
		hql.append("  FROM MovimentoEstoque mov\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("	INNER JOIN mov.item item\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("	INNER JOIN mov.relacionamentoGrade gr\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("  WHERE mov.dataMovimento < :dataMovimento\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("		  AND mov.filial.id = :filial\t\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("		  AND mov.id = (\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append(" 		  	SELECT max(mvg.id)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("				FROM MovimentoEstoque mvg\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append(" 		 	WHERE mvg.dataMovimento = (\t\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("					    SELECT max(mveg.dataMovimento)\t\t\t\t\t\t\t\t\t");
		hql.append(" 						FROM MovimentoEstoque mveg\t\t\t\t\t\t\t\t\t");
		hql.append("						WHERE mveg.dataMovimento < :dataMovimento\t\t\t\t\t\t");
		hql.append("							AND mveg.filial.id = mov.filial.id\t\t\t\t\t\t\t");
		hql.append("							AND mveg.relacionamentoGrade.id = mov.relacionamentoGrade.id");
		hql.append("							AND mveg.item.id = mov.item.id\t\t\t\t\t\t\t\t");
		hql.append("					)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("				AND mvg.filial.id = mov.filial.id\t\t\t\t\t\t\t\t\t\t");
		hql.append("			  	AND mvg.item.id = mov.item.id\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("			  	AND mvg.relacionamentoGrade.id = mov.relacionamentoGrade.id\t\t\t\t");
		hql.append("		  	)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		List<Object[]> dados = getSession()
				.createQuery(hql.toString())
				.setParameter("dataMovimento", DateUtil.incrementaDia(dataEstoque, 1))
				.setParameter("filial", filtro.getFilial().getId())
				.setFlushMode(FlushMode.MANUAL)
				.list();
		return processaDadosPrecoEstoque(dados, filtro);
	}

	/**
	 * Turns each query row into a stock and price as the filter options choose, clamps negatives,
	 * and accumulates per product code across its grades. estoqueTotal sums the stock, while
	 * precoMedio sums stock times price, a total value. Example: grades of code A with stock 3 at
	 * 2 and stock 5 at 4 give estoqueTotal 8 and precoMedio 26.
	 */
	private Map<String, TotalEstoque> processaDadosPrecoEstoque(List<Object[]> dados, SintegraFilter filtro) {
		TipoPrecoSintegra precoConsiderado = filtro.getPrecoConsiderado();
		TipoDataCustoSintegra tipoDataCusto = filtro.getTipoDataCusto();
		TipoDataEstoqueSintegra estoqueConsiderado = filtro.getEstoqueConsiderado();
		
		Map<String, TotalEstoque> dadosProcessados = new HashMap<String, TotalEstoque>();
		
		// Posições do array dado[]
		// 0 - codigoProduto, 1-estoqueMvEst, 2-precoCustoMvEst,  3-precoMedioMvEst, 4-estoqueAtual
		// 5-precoCustoAtual, 6-precoMedioAtual
		
		for (Object[] dado : NullUtil.collectionNotNull(dados)) {
			String codigoProduto = (String)dado[0];
			Double estoqueMovData = NullUtil.doubleNotNull((Double)dado[1]);
			Double precoCustoMovData = NullUtil.doubleNotNull((Double)dado[2]);
			Double precoMedioMovData = NullUtil.doubleNotNull((Double)dado[3]);
			Double estoqueAtual = NullUtil.doubleNotNull((Double)dado[4]);
			Double precoCustoAtual = NullUtil.doubleNotNull((Double)dado[5]);
			Double precoMedioAtual = NullUtil.doubleNotNull((Double)dado[6]);
			
			double estoque = NullUtil.doubleNotNull(estoqueAtual);
			// By default the current figures are used: the average price when MEDIO is chosen and
			// it is not negative, otherwise the cost price.
			double preco = NullUtil.doubleNotNull(precoConsiderado == TipoPrecoSintegra.MEDIO && NullUtil.doubleNotNull(precoMedioAtual) >= 0 ? precoMedioAtual : precoCustoAtual);
			
			if (tipoDataCusto == TipoDataCustoSintegra.DO_DIA) {
				// DO_DIA applies the same average-or-cost rule to the prices recorded on the
				// movement.
				preco = NullUtil.doubleNotNull(precoConsiderado == TipoPrecoSintegra.MEDIO && NullUtil.doubleNotNull(precoMedioMovData) >= 0 ? precoMedioMovData : precoCustoMovData);
			}
			
			// A negative price is clamped to zero before it is multiplied.
			if (NullUtil.doubleNotNull(preco) < 0) {
				preco = 0;
			}
			
			if (estoqueConsiderado == TipoDataEstoqueSintegra.DA_DATA) {
				// DA_DATA replaces the current stock with the stock recorded on the movement.
				estoque = estoqueMovData;
			}

			TotalEstoque reg = dadosProcessados.get(codigoProduto);
			if (reg == null) {
				reg = new TotalEstoque();
				reg.setEstoqueTotal(BigDecimalUtil.ZERO);
				reg.setPrecoMedio(BigDecimalUtil.ZERO);

				dadosProcessados.put(codigoProduto, reg);
			}	
			
			// The product is registered before this step, so a negative stock still leaves an
			// entry, and zeroing both values means the row adds nothing to either total.
			if (estoque < 0) {
				estoque = 0;
				preco = 0;
			}
			
			// new BigDecimal(double) keeps the exact binary value of the double, so totals may
			// show long decimal expansions.
			reg.setEstoqueTotal(reg.getEstoqueTotal().add(new BigDecimal(estoque)));
			
			reg.setPrecoMedio(reg.getPrecoMedio().add(new BigDecimal(estoque * preco)));
		}
		
		return dadosProcessados;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Double> buscaEstoqueTotalProdutosSintegra(Filial filial, Date dataMovimento, Collection<String> codigosProdutos) {
		// Empty codes return at once, which also avoids binding an empty IN list.
		if(NullUtil.isEmpty(codigosProdutos)) return new HashMap<String, Double>();
		
		StringBuilder hql = new StringBuilder();
		hql.append("SELECT item.codigo as codigoProduto,\t\t\t\t\t\t  \t\t\t\t\t\t    ");
		// Movement type codes in this list add the movement's quantidade to estoqueAnterior; every
		// other code subtracts it.
		hql.append("	   SUM(CASE WHEN mov.tipoMovEstoque in (1,2,4,5,6,9,12,20) THEN\t\t\t\t\t\t");
		hql.append("           (COALESCE(mov.estoqueAnterior, 0) + COALESCE(mov.quantidade, 0))\t\t\t\t");
		hql.append("	   ELSE \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("		   (COALESCE(mov.estoqueAnterior, 0) - COALESCE(mov.quantidade, 0)) \t\t\t\t");
		hql.append("       END) as estoqueMvEst  \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("  FROM MovimentoEstoque mov\t\t\t\t\t\t\t\t\t\t\t\t\t  \t\t  \t");
		hql.append("	INNER JOIN mov.item item\t\t\t\t\t\t\t\t\t\t\t\t\t\t    ");
		hql.append("	WHERE mov.dataMovimento < :dataMovimento\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("		  AND mov.filial = :filial\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("		  AND item.codigo in (:codigos)\t\t\t\t\t\t\t\t\t\t\t");
		hql.append("		  AND mov.id in (SELECT max(movEst.id) \t\t\t\t\t\t\t\t\t\t\t");
		hql.append("							FROM MovimentoEstoque movEst\t\t\t\t\t\t\t\t");
		hql.append("							INNER JOIN movEst.item it\t\t\t\t\t\t\t\t\t");
		hql.append("							WHERE movEst.dataMovimento < :dataMovimento \t\t\t\t");
		hql.append("								AND movEst.filial = :filial \t\t\t\t\t\t\t");
		hql.append("								AND it.codigo in (:codigos)\t\t\t\t\t\t");
		hql.append("							GROUP BY movEst.item,\t\t\t\t\t\t\t\t\t\t");
		hql.append("									 movEst.relacionamentoGrade) \t\t\t\t\t\t");
		hql.append(" GROUP BY item.codigo \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		
		List<Object[]> dados = getSession()
				.createQuery(hql.toString())
				.setParameter("dataMovimento", DateUtil.incrementaDia(dataMovimento, 1))
				.setParameter("filial", filial)
				.setParameterList("codigos", codigosProdutos)
				.setFlushMode(FlushMode.MANUAL)
				.list();
		
		Map<String, Double> estoquesProdutos = new HashMap<String, Double>();
		
		for (Object[] dado : NullUtil.collectionNotNull(dados)) {
			// A null sum for a code is stored as 0.
			estoquesProdutos.put((String)dado[0], NullUtil.doubleNotNull((Double)dado[1]));
		}
		
		return estoquesProdutos;
	}
	
	@Override
	public Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(Iterable<ChaveProdutoGradeFilialData> chaves) {
		if (NullUtil.isEmpty(chaves)) {
			// Collections.emptyMap is immutable.
			return Collections.emptyMap();
		}
		
		// Resultados finais
		Map<ChaveProdutoGradeFilialData, EstoqueProduto> resultadosFinais = new HashMap<ChaveProdutoGradeFilialData, EstoqueProduto>();

		// Separa as chaves em listas que não têm produto, grade e filial repetidos (elas podem ter data repetida)
		List<Map<ChaveProdutoGradeFilialData, ChaveProdutoGradeFilialData>> chavesSeparadas = separaChaves(chaves);
		for (Map<ChaveProdutoGradeFilialData, ChaveProdutoGradeFilialData> subMapa : chavesSeparadas) {
			// Passo 1) subLista chaves: lista as últimas datas de cada movimento, em relação à data máxima
			List<ChaveProdutoGradeFilialData> datasUltimosMovimentos = listaUltimasDatasMovimento(subMapa.values());

			// Passo 2) listaUltimasdatasMovimento: lista os ids do último movimento para a data máxima em cada produto em relação à data máxima	 
			List<Long> idsUltimosMovimentos = listaIdsUltimosMovimentos(datasUltimosMovimentos);

			// Passo 3) listaIdsUltimosMovimentos: lista as chaves de estoque para cada id de movimento
			List<ChaveValor<ChaveProdutoGradeFilialData, EstoqueProduto>> estoquesPorChave = listaChavesEstoquePorIdsMovimentos(idsUltimosMovimentos);
			for (ChaveValor<ChaveProdutoGradeFilialData, EstoqueProduto> chaveEstoque : estoquesPorChave) {
				// The returned key carries the movement's date, not the requested one, so
				// semData() is needed to find the caller's key. Example: a request for the 20th
				// answered by a movement on the 15th is found through the dateless triple and
				// stored under the key for the 20th.
				resultadosFinais.put(subMapa.get(chaveEstoque.getChave().semData()), chaveEstoque.getValor());
			}
		}
		
		return resultadosFinais;
	}
	
	/**
	 * Separa as chaves em listas que não têm produto, grade e filial repetidos (elas podem ter data repetida)
	 */
	private List<Map<ChaveProdutoGradeFilialData, ChaveProdutoGradeFilialData>> separaChaves(Iterable<ChaveProdutoGradeFilialData> chaves) {
		if (NullUtil.isEmpty(chaves)) {
			return Collections.emptyList();
		}
		
		List<Map<ChaveProdutoGradeFilialData, ChaveProdutoGradeFilialData>> chavesSeparadas = new ArrayList<Map<ChaveProdutoGradeFilialData,ChaveProdutoGradeFilialData>>();
		for (ChaveProdutoGradeFilialData chave : chaves) {
			ChaveProdutoGradeFilialData chaveSemData = chave.semData();
			boolean inseriu = false;
			for (Iterator<Map<ChaveProdutoGradeFilialData, ChaveProdutoGradeFilialData>> it = chavesSeparadas.iterator(); (!inseriu) && (it.hasNext());) {
				Map<ChaveProdutoGradeFilialData, ChaveProdutoGradeFilialData> subMapa = it.next();
				if (! subMapa.containsKey(chaveSemData)) {
					subMapa.put(chaveSemData, chave);
					inseriu = true;
				}
			}
			
			if (! inseriu) {
				Map<ChaveProdutoGradeFilialData, ChaveProdutoGradeFilialData> subMapa = new HashMap<ChaveProdutoGradeFilialData, ChaveProdutoGradeFilialData>();
				subMapa.put(chaveSemData, chave);
				chavesSeparadas.add(subMapa);
			}
		}
		
		return chavesSeparadas;
	}

	/**
	 * Lista as últimas datas de cada movimento, até a data de cada chave
	 */
	@SuppressWarnings("unchecked")
	private List<ChaveProdutoGradeFilialData> listaUltimasDatasMovimento(Collection<ChaveProdutoGradeFilialData> subListaChaves) {
		if (NullUtil.isEmpty(subListaChaves)) {
			return Collections.emptyList();
		}
		
		AtsCriterionFactory filtrosProduto = new AtsCriterionFactory().disjuncao();
		
		for (ChaveProdutoGradeFilialData chave : subListaChaves) {
			filtrosProduto.adicionaCriterio(new AtsCriterionFactory()
				.igual("mov.item.id", chave.getProdutoId())
				.igual("mov.relacionamentoGrade.id", chave.getGradeId())
				.igual("mov.filial.id", chave.getFilialId())
				.menorIgual("mov.dataMovimento", chave.getData())
			);
		}
		
		List<ChaveProdutoGradeFilialData> datasUltimosMovimentos = criaCriterio("mov")
			.setProjection(
				ProjectionBuilder.builder()
					.groupProperty("mov.item.id").groupProperty("mov.relacionamentoGrade.id").groupProperty("mov.filial.id")
					.max("mov.dataMovimento")
				.build()
			)
			.add(filtrosProduto.criterio())
			.setResultTransformer(new BasicTransformerAdapter() {
				private static final long serialVersionUID = 1L;
			
				@Override
				public ChaveProdutoGradeFilialData transformTuple(Object[] tuple, String[] aliases) {
					// The tuple order item, grade, branch, date follows the projection order
					// above.
					return ChaveProdutoGradeFilialData.cria((Long) tuple[0], (Long) tuple[1], (Long) tuple[2], (Date) tuple[3]);
				}
			})
			.list();
		
		return datasUltimosMovimentos;
	}
	
	/**
	 * Lista os ids do último movimento para a data máxima em cada produto em relação à data máxima
	 */
	@SuppressWarnings("unchecked")
	private List<Long> listaIdsUltimosMovimentos(List<ChaveProdutoGradeFilialData> datasUltimosMovimentos) {
		if (NullUtil.isEmpty(datasUltimosMovimentos)) {
			return Collections.emptyList();
		}
		
		// Filtra os movimentos de cada produto, grade e filial na última data encontrada
		AtsCriterionFactory filtrosProdutoData = new AtsCriterionFactory().disjuncao();
		for (ChaveProdutoGradeFilialData chave : datasUltimosMovimentos) {
			filtrosProdutoData.adicionaCriterio(new AtsCriterionFactory()
				.igual("mov.item.id", chave.getProdutoId())
				.igual("mov.relacionamentoGrade.id", chave.getGradeId())
				.igual("mov.filial.id", chave.getFilialId())
				.igual("mov.dataMovimento", chave.getData())
			);
		}
		
		List<Long> idsUltimosMovimentos = criaCriterio("mov")
			.setProjection(
				ProjectionBuilder.builder()
					.groupProperty("mov.item.id").groupProperty("mov.relacionamentoGrade.id").groupProperty("mov.filial.id")
					.max("mov.id")
				.build()
			)
			.add(filtrosProdutoData.criterio())
			.setResultTransformer(DAOUtil.<Long>pegaSomenteColuna(3))
			.list();
		
		return idsUltimosMovimentos;
	}
	
	/**
	 * Lista as chaves de estoque para cada id de movimento
	 */
	@SuppressWarnings("unchecked")
	private List<ChaveValor<ChaveProdutoGradeFilialData, EstoqueProduto>> listaChavesEstoquePorIdsMovimentos(List<Long> idsUltimosMovimentos) {
		if (NullUtil.isEmpty(idsUltimosMovimentos)) {
			return Collections.emptyList();
		}
		
		List<ChaveValor<ChaveProdutoGradeFilialData, EstoqueProduto>> estoquesPorChave = criaCriterio("mov")
			.setProjection(
				ProjectionBuilder.builder()
					.property("mov.item.id").property("mov.relacionamentoGrade.id").property("mov.filial.id").property("mov.dataMovimento")
					.property("mov.estoque").property("mov.precoCusto").property("mov.precoMedio")
				.build()
			)
			.add(Restrictions.in("mov.id", idsUltimosMovimentos))
			.setResultTransformer(new BasicTransformerAdapter() {
				private static final long serialVersionUID = 1L;
			
				@Override
				public Object transformTuple(Object[] tuple, String[] aliases) {
					ChaveProdutoGradeFilialData chave = ChaveProdutoGradeFilialData.cria((Long) tuple[0], (Long) tuple[1], (Long) tuple[2], (Date) tuple[3]);
					EstoqueProduto valor = new EstoqueProduto();
					valor.setEstoque(numero(tuple[4]));
					valor.setPrecoCusto(numero(tuple[5]));
					valor.setPrecoMedio(numero(tuple[6]));
					return new ChaveValorImpl<ChaveProdutoGradeFilialData, EstoqueProduto>(chave, valor);
				}
				
				// Casting to Number accepts any numeric mapping, and null becomes 0.
				private double numero(Object o) {
					return NullUtil.doubleNotNull((Number) o);
				}
			})
			.list();
		return estoquesPorChave;
	}

}
