/*
 * Data access for suppliers keyed by Long, with a lookup by items and a full listing.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface FornecedorDAO<Pojo extends Fornecedor>  extends DAO<Pojo, Long> {
    
    /**
     * Takes a list of items and returns Fornecedor rather than Pojo.
     */
    List<Fornecedor> buscaPorProduto(List<Item> itens);
    
    List<Pojo> buscaTodosFornecedores();
}
