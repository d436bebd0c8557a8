/*
 * Forwards the conta caixa cadastro operations to the BO held by the generic cadastro facade, cast
 * to ContaCaixaBO on every call. The facade adds no logic of its own beyond a debug log in
 * configMascara, so results, nulls and exceptions from the BO reach the caller unchanged. The
 * configured BO must implement ContaCaixaBO, otherwise every method fails with a
 * ClassCastException.
 */
package com.ats.caixa.facade.impl;

import com.ats.caixa.facade.ContaCaixaCadastroFacade;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Faccade para uso da ContaCaixaBO.
 *
 * @param <Pojo> Herdeiro da classee <abbr
 *        title="Pojo de ContaCaixa.">
 *        {@link com.ats.caixa.model.pojo.cadastro.ContaCaixa}</abbr>.
 */
public class ContaCaixaCadastroFacadeImpl<Pojo extends ContaCaixa>
    extends GenericCadastroFacade<Pojo>
    implements ContaCaixaCadastroFacade<Pojo> {

    /**
     * Static logger shared by all instances; only configMascara writes to it.
     */
    private static final Logger logger = Logger.getLogger(ContaCaixaCadastroFacadeImpl.class);

    /**
     * {@inheritDoc}
     */
    public String configMascara() {

        logger.debug("EXECUTANDO configMascara():String");

        return this.getContaCaixaBO().configMascara();
    }

    /**
     * {@inheritDoc}
     */
    public Collection<Pojo> listaTodasContasCaixa(final String debCred) {

        // debCred is passed on unchecked, so the BO alone decides how null or other values filter.
        return this.getContaCaixaBO().listaTodasContasCaixa(debCred);
    }

    /**
     * {@inheritDoc}
     */
    public String adicionaMascaraContaCaixa(final String numero) {
        return this.getContaCaixaBO().adicionaMascaraContaCaixa(numero);
    }

    /**
     * {@inheritDoc}
     */
    public Pojo buscaPeloNumero(final String numeroConta) {
        return this.getContaCaixaBO().buscaPeloNumero(numeroConta);
    }

    /**
     * {@inheritDoc}
     */
    public ChaveValor<String, String> debitoCreditoContaPrincipal(final String contaAtual) {
        return this.getContaCaixaBO().debitoCreditoContaPrincipal(contaAtual);
    }

    /**
     * Retorna a implementação do BO para a facade.
     *
     * @return Implementação da BO usada pela facade.
     */
    private ContaCaixaBO<Pojo> getContaCaixaBO() {
        // Unchecked cast: at runtime only the ContaCaixaBO interface is verified, not the Pojo
        // type argument.
        return (ContaCaixaBO<Pojo>) this.getBo();
    }

}
