/*
 * Extends the person and display contracts for clients with two queries, each driven by its own
 * filter object.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.filtro.EtiquetaClienteFilter;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;

public interface ClienteBO<Pojo extends Cliente> extends PessoaBO<Pojo>, ExibicaoBO<Pojo> {

    /**
     * Returns Collection<Cliente> rather than Collection<Pojo>, so callers get the base type and
     * not the concrete subtype.
     */
    Collection<Cliente> buscaListaProduto(EtiquetaClienteFilter filtro);

    /**
     * Results come back wrapped in a Paginator of DadoCliente rather than as a plain collection.
     */
    Paginator<DadoCliente> buscaClientesCarta(final CartaClienteFilter filtro);
}
