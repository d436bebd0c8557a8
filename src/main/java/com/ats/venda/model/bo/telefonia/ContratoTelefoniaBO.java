package com.ats.venda.model.bo.telefonia;

import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;

/**
 * Each single-contract operation (enviar, retornar, receber) has an id-based bulk form taking a
 * Collection<Long>. buscaContratos has one form restricted by the filter alone and one also
 * restricted to setor ids. All lookups return collections of the BO's own Pojo type.
 */
public interface ContratoTelefoniaBO<Pojo extends ContratoTelefonia> extends BO<Pojo> {

    /**
     * Busca todos os contratos em um setor especifico, comum para todos usuarios que acessam os contratos
     *
     * @param filtro de ContratoTelefoniaFilter
     * @return Coleção de Contrato de Telefonia
     */
    Collection<Pojo> buscaContratos(ContratoTelefoniaFilter filtro);

    /**
     * Busca todos os contratos dos setores informados, comum para todos usuarios que acessam os contratos
     *
     * @param filtro de ContratoTelefoniaFilter
     * @param setores ids dos setores
     * @return Coleção de Contrato de Telefonia
     */
    Collection<Pojo> buscaContratos(ContratoTelefoniaFilter filtro, Collection<Long> setores);

    /**
     * Busca todos os contratos para serem enviados, comum para todos usuarios que acessam os contratos
     *
     * @param filtro de ContratoTelefoniaFilter
     * @param listaSetorId ids dos setores
     * @return Coleção de Contrato de Telefonia
     */
    Collection<Pojo> buscaContratosEnviar(ContratoTelefoniaFilter filtro, Collection<Long> listaSetorId);

    /**
     * Busca todos os contratos para serem recebidos, comum para todos usuarios que acessam os contratos
     *
     * @param filtro de ContratoTelefoniaFilter
     * @param listaSetorId ids dos setores
     * @return Coleção de Contrato de Telefonia
     */
    Collection<Pojo> buscaContratosReceber(ContratoTelefoniaFilter filtro, Collection<Long> listaSetorId);

    /**
     * Busca todos os contratos que podem ser alterados(troca de números, merge de ativações etc)
     *
     * @param pedido a ser consultado
     * @return Coleção de Contrato de Telefonia
     */
    Collection<Pojo> buscaContratosAlteraveis(Pedido pedido);

    /**
     * Busca o contrato de um telefone a partir dos dados de uma verba de um pedido já incluso
     *
     * @param telefone a ser consultado
     * @param verba    , codigo da verba
     * @return Collection<Pojo> , coleção de contrato telefonia
     */
    Collection<Pojo> buscaContratosVerba(Telefone telefone, String verba);

    /**
     * Envia o contrato para o proximo setor, atualiza a data de envio e o ultimo setor passado
     *
     * @param contrato do contrato a ser enviado
     */
    void enviarContrato(Pojo contrato);

    /**
     * Single-entity form of retornarContratosPorId. It takes the contract itself rather than its
     * id.
     */
    void retornarContrato(Pojo contrato);

    /**
     * Altera a situação para: recebido
     *
     * @param contrato , define o contrato que será alterado.
     */
    void receberContrato(Pojo contrato);

    /**
     * Atualiza lista de contratos selecionados.
     *
     * @param listaContrato
     */
    void alterarContratos(Collection<Pojo> listaContrato);

    /**
     * Envia os contratos para o proximo setor, atualiza a data de envio e o ultimo setor passado
     *
     * @param ids dos contratos a serem enviados
     */
    void enviarContratosPorId(Collection<Long> ids);

    /**
     * Bulk form of retornarContrato, working from contract ids instead of loaded entities.
     */
    void retornarContratosPorId(Collection<Long> ids);

    /**
     * Bulk form of receberContrato. Per its javadoc, the single form sets the situação to
     * recebido.
     */
    void receberContratosPorId(Collection<Long> ids);

}
