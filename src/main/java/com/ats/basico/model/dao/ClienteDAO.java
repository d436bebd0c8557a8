package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.filtro.EtiquetaClienteFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.util.collection.Paginator;

import java.util.List;

/**
 * Data access for Cliente subtypes, keyed by Long ids.
 */
public interface ClienteDAO<Pojo extends Cliente> extends DAO<Pojo, Long> {

    /**
     * Retorna uma lista de cliente conforme critérios passado.
     *
     * @param filtro
     * @param listaId
     * @return
     */
    List<Pojo> buscaListaCliente(EtiquetaClienteFilter filtro, List<Long> listaId);

    /**
     * Returns a Paginator of DadoPesquisaPessoa rows rather than full Pojo entities.
     */
    Paginator<DadoPesquisaPessoa> dadosPesquisaCliente(EtiquetaClienteFilter filtro);
    
    /**
     * Paging here is explicit through posicaoInicial and limite, not through a Paginator.
     */
    List<DadoCliente> buscaClientesCarta(CartaClienteFilter filtro, int posicaoInicial, int limite);
}
