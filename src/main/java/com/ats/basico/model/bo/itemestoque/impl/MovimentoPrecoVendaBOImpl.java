/*
 * Handles sale-price movement records. Every method forwards its argument unchanged to the DAO the
 * generic BO holds, cast to the sale-price type, and returns its result. The methods cover saving
 * batches, removal by item, price-table item ids or grade ids, item lookups, and the queries
 * behind the price-change reports.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.MovimentoPrecoVendaBO;
import com.ats.basico.model.dao.itemestoque.MovimentoPrecoVendaDAO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoVenda;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelatorioAlteracaoPrecoAux;
import com.ats.basico.model.pojo.itemestoque.filtro.RelatorioAlteracaoPrecoFilter;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Filter;

import java.util.List;

/**
 * Implementação da BO de preços de venda
 * 
 *
 * @param <Pojo>
 */
public class MovimentoPrecoVendaBOImpl<Pojo extends MovimentoPrecoVenda>
    extends GenericBO<Pojo, Long>
    implements MovimentoPrecoVendaBO<Pojo>
{
    private static final long serialVersionUID = 7757530068955958969L;

    @Override
    public void gravaMovimentos(List<MovimentoPrecoVenda> movimentos)
    {
        getMovimentoPrecoVendaDAO().gravaMovimentos(movimentos);
    }

    @Override
    public void removeMovimentosItem(Item item)
    {
        getMovimentoPrecoVendaDAO().removeMovimentosItem(item);
    }

    @Override
    public void removeMovimentosTabelasPrecoItem(List<Long> idTabelasPrecoItem)
    {
        // Removal here is keyed by price-table item ids, so movements can be cleared for specific
        // price entries without touching the rest of the item.
        getMovimentoPrecoVendaDAO().removeMovimentosTabelasPrecoItem(idTabelasPrecoItem);
    }

    @Override
    public void removeMovimentosGradesProduto(List<Long> grades)
    {
        getMovimentoPrecoVendaDAO().removeMovimentosGradesProduto(grades);
    }

    @Override
    public List<MovimentoPrecoVenda> buscaMovimentosItem(Item item)
    {
        // This method and buscaMovimentos both take only the item and reach different DAO queries.
        // Any difference in the rows they return comes from the DAO.
        return getMovimentoPrecoVendaDAO().buscaMovimentosItem(item);
    }

    @Override
	public List<MovimentoPrecoVenda> buscaMovimentos(Item item)
	{
    	return getMovimentoPrecoVendaDAO().buscaMovimentos(item);
	}

    private MovimentoPrecoVendaDAO<MovimentoPrecoVenda> getMovimentoPrecoVendaDAO()
    {
        // Unchecked cast: the DAO set for this BO must implement MovimentoPrecoVendaDAO, or every
        // call throws ClassCastException.
        return (MovimentoPrecoVendaDAO) getDao();
    }

    @Override
    public List<MovimentoPrecoVenda> buscaProdutoValorAlterado(RelatorioAlteracaoPrecoFilter filtro)
    {
        // The report filter goes to the DAO as given, with no defaults filled in here.
        return getMovimentoPrecoVendaDAO().buscaProdutoValorAlterado(filtro);
    }

    @Override
    public List<RelatorioAlteracaoPrecoAux> buscaReajustesPrecos(Filter filter) {
        return getMovimentoPrecoVendaDAO().buscaReajustesPrecos(filter);
    }
}
