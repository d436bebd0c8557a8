/*
 * Extends the generic configuration registration facade for ParametroECFValidacaoPojo subtypes.
 * After the superclass produces the cleared pojo, limpa replaces its clienteAvulso with what the
 * injected Cliente BO's busca returns for it.
 */
package com.ats.ecf.facade.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.ecf.config.pojo.ParametroECFValidacaoPojo;
import com.ats.ecf.facade.ParametroECFValidacaoCadastroFacade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.ConfiguracaoCadastroFacadeImpl;
import com.ats.framework.model.bo.BO;

public class ParametroECFValidacaoCadastroFacadeImpl<Pojo extends ParametroECFValidacaoPojo> extends ConfiguracaoCadastroFacadeImpl<Pojo> implements ParametroECFValidacaoCadastroFacade<Pojo> {

    private static final long serialVersionUID = 6927129179065596675L;
    
    private BO<Cliente> clienteBO;

    @Override
    public Pojo limpa(Pojo pojo) {
        // The superclass runs first, so the pojo it returns, not the argument, is the one that
        // gets prepared and returned.
        pojo = super.limpa(pojo);
        preparaParaExibicao(pojo);
        return pojo;
    }

    private void preparaParaExibicao(Pojo pojo) {
        // Because of the null checks, clienteBO is consulted only when a clienteAvulso is set, so
        // a missing BO fails only then, with ConfigurationException from getClienteBO.
        if (pojo != null && pojo.getClienteAvulso() != null) {
            pojo.setClienteAvulso(getClienteBO().busca(pojo.getClienteAvulso()));
        }
    }

    public BO<Cliente> getClienteBO() {
        if (clienteBO == null) {
            throw new ConfigurationException("BO de clientes não informado.");
        }
        return clienteBO;
    }

    public void setClienteBO(BO<Cliente> clienteBO) {
        this.clienteBO = clienteBO;
    }
}
