/*
 * Extends the generic CadastroFacade for Aplicacao types with one write operation, which stores an
 * advanced filter under a name together with an id.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.filtro.AplicacaoFiltroAvancado;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AplicacaoCadastroFacade<Pojo extends Aplicacao> extends CadastroFacade<Pojo> {

    /**
     * REQUIRED joins an active transaction or opens a new one, so the stored filter commits
     * together with the caller's work.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void preservarFiltro(String nomeFiltro, AplicacaoFiltroAvancado filtro, Long id);
}
