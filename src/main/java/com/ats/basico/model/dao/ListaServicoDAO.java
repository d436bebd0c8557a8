/*
 * Data access for service lists keyed by Long, with a repetition check and lookups by CNAE and
 * city.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.ListaServico;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.List;

public interface ListaServicoDAO<Pojo extends ListaServico> extends DAO<Pojo, Long> {

    boolean isListaServicoRepetida(Pojo listaServico);

    /**
     * Named like a check but returns the matching service lists as a collection.
     */
    Collection<Pojo> usaCnae(Cnae cnae);

    List<Pojo> buscaListaServicoPorCidade(Cidade cidade);

    /**
     * Returns a String rather than a flag.
     */
    String servicoUsandoListaServico(Pojo listaServico);

}
