/*
 * Business contract for ColecaoProduto records, adding a lookup of active collections to the
 * generic BO operations.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.framework.model.bo.BO;

import java.util.Collection;

public interface ColecaoProdutoBO<Pojo extends ColecaoProduto> extends BO<Pojo> {

Collection<ColecaoProduto> buscaAtivos();

}
