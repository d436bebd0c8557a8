/*
 * Combines the generic BO, filter and display contracts for cities. It adds lookups by state and
 * name and by IBGE code, plus a key-value lookup over cities of branches.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.filtro.CidadeFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.FilterBO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.List;

public interface CidadeBO<Pojo extends Cidade> extends BO<Pojo>, FilterBO<CidadeFilter>, ExibicaoBO<Pojo> {

    /**
     * Works on a collection that the caller supplies plus a filter string, and returns a
     * collection of the same element type.
     */
    Collection<Pojo> filtraCidades(Collection<Pojo> registros, String filtro);

    Pojo buscaCidade(Pojo pCidade);

    Pojo buscaCidade(Estado estado, String nomeCidade);

    /**
     * IBGE codes are a primitive int here and in the next two methods, so no null code can be
     * passed.
     */
    Pojo buscaCodigoIBGE(int codigoIBGE);

    boolean existeCodigoIBGE(int codigoIBGE);

    int obtemCodigoIBGE(Cidade cidade);

    /**
     * Takes a user id, a search term and a record count, and returns typed Long-to-String pairs.
     */
    List<ChaveValor<Long, String>> lookupCidadesFiliais(long idUsuario, String termoPesquisa, int quantidadeRegistro);
}
