/*
 * Declares the business-object contract for InadimplenciaPorProduto records, adding one report
 * query to the generic BO operations.
 */
package com.ats.venda.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.framework.util.collection.Paginator;
import com.ats.venda.model.pojo.caixa.auxiliar.InadimplenciaPorProduto;
import com.ats.venda.model.pojo.caixa.filtro.InadimplenciaPorProdutoRelatorioFilter;

public interface InadimplenciaPorProdutoBO<Pojo extends InadimplenciaPorProduto> extends BO<Pojo> {

    /**
     * Takes the report filter and returns the results wrapped in a Paginator rather than a plain
     * list.
     */
    Paginator<InadimplenciaPorProduto> buscaDadosConsultaInadimplencia(InadimplenciaPorProdutoRelatorioFilter filtro);
}
