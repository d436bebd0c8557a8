/*
 * Extends the generic registration facade for units with lookup by sigla, a full listing, a batch
 * save and a usage check.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.facade.CadastroFacade;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface UnidadeFacade<Pojo extends Unidade> extends CadastroFacade<Pojo> {

    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Pojo buscaUnidade(String sigla);

    /**
     * Unlike buscaUnidade, this carries no transaction annotation of its own.
     */
    List<Pojo> buscaTodos();

    /**
     * With REQUIRED, every unit in the list is saved within one writable transaction.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void salvarListaUnidades(List<Unidade> unidades);


    boolean verificaUtilizacaoDaUnidade(Pojo pojo);
}
