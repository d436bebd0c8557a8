/*
 * Besides the CadastroFacade operations, it offers lookup lists of several basic entities, a
 * lookup by id and an update. It also has four operations that either email or download for a
 * CartaCliente id, with recipients given either as documents grouped per client or as a set of
 * clients.
 */
package com.ats.financeiro.facade;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.framework.facade.CadastroFacade;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CartaClienteFacade<Pojo extends CartaCliente> extends CadastroFacade<Pojo> {

    List<CartaCliente> listCartas();

    List<Segmento> listSegmentos();

    List<ClassificacaoCliente> listClassificacoes();

    List<Estado> listEstados();

    List<Cidade> listCidades();

    List<Rota> listRotas();

    List<Vendedor> listVendedores();

    /**
     * Read-only, with the default REQUIRED propagation.
     */
    @Transactional(readOnly = true)
    CartaCliente buscaPeloId(Long id);

    /**
     * Each DadoCliente maps to its own document list, so input arrives grouped per client; the
     * throws Exception clause makes callers handle checked failures.
     */
    void enviarEmailPorDocumentos(Long idCartaCliente, Map<DadoCliente, List<DadoDocumento>> documentosPorCliente) throws Exception;

    /**
     * Because the input is a Set, a client appears at most once, as decided by the equals and
     * hashCode of DadoCliente.
     */
    void enviarEmailPorClientes(Long idCartaCliente, Set<DadoCliente> dadosCliente) throws Exception;

    /**
     * Takes the same arguments as enviarEmailPorDocumentos.
     */
    void downloadPorDocumentos(Long idCartaCliente, Map<DadoCliente, List<DadoDocumento>> documentosPorCliente) throws Exception;

    void downloadPorClientes(Long idCartaCliente, Set<DadoCliente> dadosCliente) throws Exception;

    /**
     * Returns the base CartaCliente rather than Pojo; runs in a required, writable transaction.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    CartaCliente atualiza(CartaCliente pojo);
}
