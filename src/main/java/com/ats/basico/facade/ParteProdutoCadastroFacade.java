/*
 * Extends CadastroFacade for ParteProduto types with a validation by id and a read-only lookup by
 * code.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Transactional;

public interface ParteProdutoCadastroFacade<Pojo extends ParteProduto> extends CadastroFacade<Pojo> {

    void validaAlteracaoExclusao(Long id);

    /**
     * Returns the ParteProduto base type, not Pojo.
     */
    @Transactional(readOnly = true)
    ParteProduto buscaPeloCodigo(String parteProduto);
}
