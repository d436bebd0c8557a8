/*
 * Extends the generic BO and display contracts for ListaServico with lookups by Cnae and by
 * Cidade.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.ListaServico;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.util.Collection;
import java.util.List;

public interface ListaServicoBO<Pojo extends ListaServico> extends BO<Pojo>, ExibicaoBO<Pojo> {

    /**
     * Returns a Collection, while the Cidade lookup below returns a List.
     */
    Collection<Pojo> usaCnae(Cnae pCnae);

    List<Pojo> buscaListaServicoPorCidade(Cidade cidade);
}
