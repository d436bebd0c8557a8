package com.ats.caixa.model.bo.cadastro;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

/**
 * Business contract for ContaCaixa. existeContaCaixaCadastrada here takes a code and answers for
 * that account, unlike the DAO method of the same name, which takes nothing and answers whether
 * any account exists at all. adicionaMascaraContaCaixa has two overloads: the one-argument form
 * falls back to the bare number when no mask is configured, and the two-argument form builds a
 * debit/credit mask. debitoCreditoContaPrincipal pairs the sign with the principal account's code,
 * as in D-00578.
 */
public interface ContaCaixaBO<Pojo extends ContaCaixa> extends BO<Pojo> {

    /**
     * Retorna o pojo baseado no numero da conta.
     *
     * @param numeroConta Numero da conta para efetuar a busca.
     * @return Pojo com o numero da conta passada por parâmetro.
     */
    Pojo buscaPeloNumero(String numeroConta);

    /**
     * Recupera o valor da configuração de nome: <strong>mascara</strong>.
     *
     * @return Retorna o valor da <i>mascara</i>. Null se não o possuir.
     */
    String configMascara();

    /**
     * Adiciona a máscara ao código da <i>conta caixa</i> informado.
     *
     * @param numero Código para receber a máscara.
     * @return Retorna o número com máscara, se possuir a configuração; ou o próprio número, se
     *         não possuir configuração.
     */
    String adicionaMascaraContaCaixa(String numero);

    /**
     * Adiciona uma máscara específica para o débito ou crédito nos moldes:
     * &lt;#.#######N#######&gt;.
     *
     * @param numero Um número para ter a máscara adicionada ao código.
     * @param mascara Código com as mascaras.
     * @return Retorna a máscara formatada.
     */
    String adicionaMascaraContaCaixa(String numero, String mascara);

    /**
     * Monta uma collection com todos os resultados do método buscaTodos que só contém
     * contas filhas, menos os nós.
     *
     * @return Retorna uma Collection de {@link ContaCaixa}.
     * @param debCred Indicador de débito ou crédito.
     */
    Collection<Pojo> listaTodasContasCaixa(String debCred);

    /**
     * Verifica se existe a <i>Conta Caixa</i> informada já cadastrada.
     *
     * @param contaCaixa <i>Código</i> da <i>Conta Caixa</i>.
     * @return {@code true} se já existir esta <i>conta</i>; ou {@code false} se não
     *         existir a mesma.
     */
    Boolean existeContaCaixaCadastrada(String contaCaixa);

    /**
     * Executa um lookup por uma <i>chave</i>, retornando todos os itens que possuirem
     * esta chave a partir dela mesma.
     *
     * @param chave Representa a chave para a busca.
     * @param debitoCredito Representa o indicador de débito ou crédito com {@code "D"} ou {@code "C"}.
     * @return {@link java.util.Collection} retornada com a lista de itens encontrados pela chave.
     */
    Collection<Pojo> lookupPorChave(String chave, String debitoCredito);

    /**
     * Executa um lookup por um <i>valor da descrição</i>, retornando todos os itens que
     * conterem o valor do parâmetro.
     *
     * @param valor Representa o valor para a busca.
     * @param debitoCredito Representa o indicador de débito ou crédito com {@code "D"} ou {@code "C"}.
     * @return {@link Collection} retornada com a lista de itens encontrados pelo valor da
     *         <i>descrição</i> da <i>Conta Caixa</i>.
     */
    Collection<Pojo> lookupPorValor(String valor, String debitoCredito);

    /**
     * Monta o codigo do pai da conta.
     *
     * @param contaCaixa Código da conta caixa para trazer o código do pai.
     * @return Retorna o pai da contaCaixa
     */
    String getCodigoPai(String contaCaixa);

    /**
     * Seta número e sinal da conta caixa principal.
     *
     * @param contaAtual Conta a ser pegado o pai.
     * @return Retorna o crédito ou débito e código.
     *          ex.: D-00578.
     */
    ChaveValor<String, String> debitoCreditoContaPrincipal(String contaAtual);
}
