/*
 * Cadastro facade for ServicoExtratoOperadora that adds a bulk write and a bulk change of a
 * service collection in REQUIRED read-write transactions, plus a buscaTodos query.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.telefoniapojo.model.pojo.ServicoExtratoOperadora;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ServicoExtratoOperadoraFacade<Pojo extends ServicoExtratoOperadora> extends CadastroFacade<Pojo> {

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void gravaColecaoServicosExtrato(Collection<Pojo> servicos);

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void alteraColecaoServicosExtrato(Collection<Pojo> servicos);

    /**
     * Carries no transactional annotation here, unlike the two collection operations above.
     */
    public Collection<Pojo> buscaTodos();
}
