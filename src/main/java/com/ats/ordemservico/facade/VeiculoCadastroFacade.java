/*
 * Registration contract for Veiculo with a usage check and two boxed Boolean access getters.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.ordemservico.model.pojo.Veiculo;

public interface VeiculoCadastroFacade<Pojo extends Veiculo> extends CadastroFacade<Pojo> {
    boolean veiculoUtilizado(Pojo veiculo);

    /**
     * The boxed type allows null as a value.
     */
    Boolean getPossuiAcessoOrdemServico();

    Boolean getPossuiAcessoSistemaCentroDistribuicao();

}
