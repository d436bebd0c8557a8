package com.ats.venda.model.facade.caixa;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;

import java.util.Collection;

/**
 * Facade de cadastro de abertura de caixa.
 */
public interface AberturaCaixaCadastroFacade extends CadastroFacade<AberturaCaixa> {

    /**
     * Retorna os subcaixas na qual o usuário está vinculado na filial logada.
     *
     * @param usuario Usuário da abertura de caixa (quem recebe o caixa)
     * @return Subcaixas na qual o usuário está vinculado
     */
    Collection<SubCaixa> subCaixas(Usuario usuario);

    /**
     * Valida se existe alguma movimentação operacional vinculada ao caixa aberto.
     * 
     * @param aberturaCaixa Abertura de caixa a ser excluída.
     */
    void possuiMovimento(AberturaCaixa aberturaCaixa);

    /**
     * Valida se os parâmetros de abertura de caixa estão devidamente configurados.
     *
     * @return Um valor booleano representando se os parâmetros estão ou não configurados.
     */
    boolean isParametrosConfigurados();
}
