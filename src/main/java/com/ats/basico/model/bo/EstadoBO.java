/*
 * Extends the generic BO and filter contracts for states. It adds lookups by country and UF, a
 * per-country default, inscricaoEstadual checks, and lists tied to branches.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.basico.model.pojo.filtro.EstadoFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FilterBO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.List;

public interface EstadoBO<Pojo extends Estado> extends BO<Pojo>, FilterBO<EstadoFilter> {

    boolean verificaExisteEstado(Pojo pojoPais);

    Pojo busca(Pais pais, String uf);

    Pojo buscaUFEstado(String uf);

    /**
     * Returns a plain Estado rather than Pojo.
     */
    Estado estadoDefault(Pais pais);

    /**
     * Overloaded by UF string or by state object, and both forms return a boxed Boolean.
     */
    Boolean inscricaoEstadualValida(String uf, String inscricaoEstadual);

    Boolean inscricaoEstadualValida(Pojo estado, String inscricaoEstadual);

    /**
     * Returns raw ChaveValor, unlike the typed pairs in CidadeBO's lookup.
     */
    List<ChaveValor> chaveValorFiliais();

    List<Estado> estadosFiliais();
}
