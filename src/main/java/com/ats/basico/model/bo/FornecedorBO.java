/*
 * Extends the person and display contracts for suppliers with a lookup by a list of items and a
 * full listing.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.bo.ExibicaoBO;

import java.util.List;

public interface FornecedorBO<Pojo extends Fornecedor> extends PessoaBO<Pojo>, ExibicaoBO<Pojo> {

    /**
     * Returns List<Fornecedor>, not List<Pojo> as buscaTodosFornecedores does.
     */
    List<Fornecedor> buscaPorProduto(List<Item> lItem);

    List<Pojo> buscaTodosFornecedores();
}
