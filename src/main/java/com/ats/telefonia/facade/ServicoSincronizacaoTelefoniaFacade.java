/*
 * Cadastro facade for Servico that adds a listing, a bulk save and a map-based operation, all
 * read-write with REQUIRED propagation.
 */
package com.ats.telefonia.facade;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.facade.CadastroFacade;

import java.util.HashMap;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ServicoSincronizacaoTelefoniaFacade<Pojo extends Servico> extends CadastroFacade<Pojo> {

    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public List<Servico> listaServico();

    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void salvaListaServico(List<Servico> servicos);

    /**
     * Returns void and takes a HashMap keyed by String, so any output reaches the caller only
     * through that map or through persisted changes.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void retornaHashMapServicoOficial(HashMap<String, Servico> servicoHashMap);
}
