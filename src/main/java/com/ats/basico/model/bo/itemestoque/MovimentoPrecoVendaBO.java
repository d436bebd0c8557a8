/*
 * Declares the BO contract for MovimentoPrecoVenda records, bounded by MovimentoPrecoVenda. It
 * adds bulk recording and removal calls keyed by Item or by lists of Long ids, two Item lookups,
 * and two report queries. One report query uses a dedicated filter and the other uses the
 * framework's generic Filter.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoVenda;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelatorioAlteracaoPrecoAux;
import com.ats.basico.model.pojo.itemestoque.filtro.RelatorioAlteracaoPrecoFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Filter;

import java.util.List;

public interface MovimentoPrecoVendaBO<Pojo extends MovimentoPrecoVenda> extends BO<Pojo> {

    public void gravaMovimentos(List<MovimentoPrecoVenda> movimentos);

    public void removeMovimentosItem(Item item);

    /**
     * This and the next method share the List<Long> parameter shape. Only their distinct names
     * keep them apart, because Java cannot overload two methods whose parameter types are the
     * same.
     */
    public void removeMovimentosTabelasPrecoItem(List<Long> ids);

    public void removeMovimentosGradesProduto(List<Long> ids);

    /**
     * Both this and buscaMovimentos take an Item and return the same list type, so the method name
     * alone chooses which query runs.
     */
    public List<MovimentoPrecoVenda> buscaMovimentosItem(Item item);

    public List<MovimentoPrecoVenda> buscaMovimentos(Item item);

    /**
     * Takes the dedicated RelatorioAlteracaoPrecoFilter and returns entity rows, while
     * buscaReajustesPrecos takes a generic Filter and returns RelatorioAlteracaoPrecoAux rows
     * instead of entities.
     */
    public List<MovimentoPrecoVenda> buscaProdutoValorAlterado(RelatorioAlteracaoPrecoFilter filtro);

    public List<RelatorioAlteracaoPrecoAux> buscaReajustesPrecos(Filter filter);

}
