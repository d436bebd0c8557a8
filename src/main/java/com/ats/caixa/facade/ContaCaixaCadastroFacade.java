package com.ats.caixa.facade;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Contrato para implementação da <i>façade</i> do cadastro de contas caixa.
 *
 * @param <Pojo> Tipo do PojoProperty associado. Herdeiro de {@link com.ats.caixa.model.pojo.cadastro.ContaCaixa}.
 */
public interface ContaCaixaCadastroFacade<Pojo extends ContaCaixa> extends CadastroFacade<Pojo> {

    /**
     * Recupera o valor da configuração de nome: <strong>mascara</strong>.
     *
     * @return Retorna o valor da <i>mascara</i> (da <i>Conta Caixa</i>).Null se não
     *         o possuir.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    String configMascara();

    /**
     * Método chamado para listar todas as CONTA CAIXA filhas, menos os nós.
     *
     * @return Retorna uma Collection de {@link ContaCaixa}.
     * @param debCred Indicador de débito ou crédito.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Collection<Pojo> listaTodasContasCaixa(String debCred);

    /**
     * Recebe a partir de um numero sem máscara, e a máscara e retorna o numero com máscara.
     *
     * @param numero - Número sem máscara.
     * @return String - Número com máscara.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    String adicionaMascaraContaCaixa(String numero);

    /**
     * Busca uma Conta Caixa a partir do Número passado por parâmetro.
     *
     * @param numeroConta - Número para ser Buscado no BO.
     * @return Pojo da Conta usada no parâmetro.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Pojo buscaPeloNumero(String numeroConta);

    /**
     * Seta número e sinal da conta caixa principal.
     *
     * @param contaAtual Conta a ser pegado o pai.
     * @return Retorna o crédito ou débito e código.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    ChaveValor<String, String> debitoCreditoContaPrincipal(String contaAtual);

}
