/*
 * Business contract for ParteProduto records, adding a lookup by code and a check run before a
 * product is changed or deleted.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

public interface ParteProdutoBO<Pojo extends ParteProduto> extends BO<Pojo>, ExibicaoBO<Pojo> {

	Pojo buscaParteProduto(String codigo);

	void validaAlteracaoExclusao(Long idProduto);

}
