/*
 * Data access for cities that extends CadastroBaseDAO, so city lookups sit beside the inherited
 * key-value listing and generic name check.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.List;

public interface CidadeDAO<Pojo extends Cidade> extends CadastroBaseDAO<Pojo> {

    boolean isNomeCidadeRepetido(Pojo cidade);

    boolean isCodigoIbgeRepetido(Pojo cidade);

    Pojo buscaCidade(Estado estado, String cidade);

    /**
     * Returns a boxed Boolean, while the other checks here return a primitive boolean.
     */
    Boolean verificaUtilizacaoDaCidade(Pojo cidade);

    Pojo buscaCodigoIBGE(int codigoIbge);

    List<Pojo> lookupCidades(long idEstado, String pesquisa);

    /**
     * Unlike lookupCidades, returns id/name pairs typed as ChaveValor<Long, String> and takes an
     * explicit result limit.
     */
    List<ChaveValor<Long, String>> lookupCidadesFiliais(long idEstado, String pesquisa, int limite);

}
