/*
 * Declares a Long-keyed data-access contract for ProdutosInativosConsulta, with one query per
 * ProdutosInativosFilter whose list is typed as the base class rather than Pojo.
 */
package com.ats.venda.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.auxiliar.ProdutosInativosConsulta;
import com.ats.venda.model.pojo.filtro.ProdutosInativosFilter;

import java.util.List;

public interface ProdutosInativosDAO<Pojo extends ProdutosInativosConsulta> extends DAO<Pojo, Long> {
    
    List<ProdutosInativosConsulta> listaProdutosInativos(ProdutosInativosFilter filtro);
}
