package com.ats.venda.model.facade.caixa;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;

/**
 * Facade de cadastro de sangrias e suprimentos.
 *
 * @param <Pojo> Tipo da sangria/suprimento
 */
public interface SangriaSuprimentoCaixaCadastroFacade<Pojo extends SangriaSuprimentoCaixa>
        extends CadastroFacade<Pojo> {

    /**
     * Recupera o caixa que está aberto e pendente para ser encerrado (fechado) para o usuário/operador
     * na filial logada.
     *
     * @param usuario Usuário/operador para o qual o caixa está aberto
     * @return Abertura do caixa ou nulo quando não foi encontrada algum caixa na situação de "aberto"
     *          para o usuário e filial logada.
     */
    AberturaCaixa buscaAberturaCaixa(Usuario usuario);

    /**
     * Validação específica de sangria e suprimento e incluir ou alterar movimentos de caixa.
     *
     * @param sangria Movimento de caixa sendo alterado em disco
     * @return <code>true</code>, sangria ou suprimento pode ser alterado pois faz parte
     *  do último caixa aberto pelo atual operador. <code>false</code>, sangria ou suprimento
     *  já é utilizado ou foi feito em um outro caixa que não o atual.
     */
    boolean isAlteracaoPermitida(Pojo sangria);

    /**
     * Validação específica de sangria e suprimento e incluir ou alterar movimentos de caixa.
     *
     * @param sangria Movimento de caixa sendo alterado em disco
     * @return <code>true</code>, possui saldo para realizar uma sangria. <code>false</code>,
     *         não possui saldo para realizar uma sangria.
     */
    boolean getPossuiSaldoParaSangria(Pojo sangria);

    /**
     * Caso o subcaixa configurado para o usuário ainda não possa possuir registro da abertura de caixa,
     * significa que não possui registro do suprimento inicial.
     *
     * @param suprimentoInicial Suprimento inicial de caixa a ser incluído
     */
    void validaSeSuprimentoInicial(Pojo suprimentoInicial);
}
