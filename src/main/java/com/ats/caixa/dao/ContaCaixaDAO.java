package com.ats.caixa.dao;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

/**
 * Contrato para implementações de padrão {@code DAO} para o POJO {@link ContaCaixa}.
 *
 * @param <Pojo> Tipo do PojoProperty a ser persistido.
 */
public interface ContaCaixaDAO<Pojo extends ContaCaixa> extends DAO<Pojo, Long> {

    /**
     * Busca todos os pais de uma conta definida por uma <i>Fórmula Contábil</i>, ignorando o
     * nível do pai até o nível informado por parâmetro.
     *
     * @param codigoContaCaixa <i>Código</i> da conta. Uma <i>Fórmula Contábil</i>.
     * @param nivel Nível do pai para ser ignorado até chegar nele.
     * @return {@link java.util.Collection} de contas pais da conta.
     */
    Collection<Pojo> getContasCaixaPai(String codigoContaCaixa, Integer nivel);

    /**
     * Busca todas os filhos de uma conta definida por uma <i>Fórmula Contábil</i>, ignorando o
     * nível predecessor.
     *
     * @param codigoContaCaixa <i>Código</i> da conta <i>Fórmula Contábil</i>.
     * @param nivel Nível que os filhos devem possuir.
     * @return {@link java.util.Collection} de contas filhas da conta.
     */
    Collection<Pojo> getContasCaixaFilha(String codigoContaCaixa, Integer nivel);

    /**
     * Verifica se uma conta possui movimentos ou não. Retorna {@code true} se a conta caixa
     * possuir movimentos ou não.
     *
     * @param pojo Pojo a ser verificado.
     * @return Retorna {@code true} se possuir movimentos ou {@code false} se não possuir.
     */
    boolean possuiMovimentos(Pojo pojo);

    /**
     * Executa um lookup por uma <i>chave</i>, retornando
     * todos os itens que possuirem esta chave a partir dela mesma.
     *
     * @param chave Representa a chave para a busca.
     * @param debitoCredito Representa o indicador de débito ou crédito com {@code "D"} ou {@code "C"}.
     * @return {@link java.util.Collection} retornada com a lista de itens encontrados pela chave.
     */
    Collection<Pojo> lookupPorChave(String chave, String debitoCredito);

    /**
     * Executa um lookup por um <i>valor da descrição</i>, retornando todos os itens
     * cuja descrição inicia com o valor do parâmetro.
     *
     * @param valor Representa o valor para a busca.
     * @param debitoCredito Representa o indicador de débito ou crédito com {@code "D"} ou {@code "C"}.
     * @return {@link java.util.Collection} retornada com a lista de itens encontrados pelo valor da
     *         <i>descrição</i>.
     */
    Collection<Pojo> lookupPorValor(String valor, String debitoCredito);

    /**
     * Informa se uma conta é do tipo Débito ou Crédito.
     *
     * @param codigoContaCaixa Código da <i>fórmula contábil</i>.
     * @return Retorna C para Crédito e D para Débito.
     */
    String getDebitoCredito(String codigoContaCaixa);

    /**
     * Informa se possui alguma conta caixa cadastrada.
     *
     * @return Retorna verdadeiro se possuir alguma conta, ou falso se não possuir.
     */
    boolean existeContaCaixaCadastrada();

}
