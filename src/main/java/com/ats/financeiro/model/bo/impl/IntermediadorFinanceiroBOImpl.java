/*
 * Business object for financial intermediaries, built on the person business object, that adds a
 * cash-account rule driven by the receivables parameters. Whether the cash account is kept,
 * required or dropped depends on the informarContaCaixa setting of the default operation in
 * ParametroContasReceber, which must be injected before validation.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.bo.impl.PessoaBOImpl;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.IntermediadorFinanceiroBO;
import com.ats.financeiro.model.pojo.IntermediadorFinanceiro;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ValidationDSL;

import java.io.Serializable;

public class IntermediadorFinanceiroBOImpl <Pojo extends IntermediadorFinanceiro, Chave extends Serializable> extends PessoaBOImpl<Pojo> implements IntermediadorFinanceiroBO<Pojo> {
    private static final long serialVersionUID = 2127984105392059481L;

    private ParametroContasReceber parametroContasReceber;

    @Override
    public boolean valida(Pojo pojo) {
        // No default operation, or one set to NUNCA, clears the cash account before the checks, so
        // any value given is discarded.
        if(getParametroContasReceber().getOperacaoDefault() == null || getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.NUNCA){
            pojo.setContaCaixa(null);
        }

        validaContaCaixaReceber(pojo);
        return super.valida(pojo);
    }

    /**
     * Only a default operation set to SEMPRE makes the cash account required; any other setting,
     * or no default operation, leaves it optional.
     */
    private void validaContaCaixaReceber(Pojo pojo){
        if(getParametroContasReceber().getOperacaoDefault() != null){
            if(getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE){
                new ValidationDSL().falso("O campo \"Conta caixa\" para utilização nos documentos a receber gerados pela liquidação é de preenchimento obrigatório. " +
                        "OBS.: Este parâmetro é de preenchimento obrigatório porque a operação definida na \"Configuração de documentos a receber/pagar\" está configurada para sempre informar conta caixa.", pojo.getContaCaixa() == null).valida();
            }
        }
    }

    /**
     * Fails with ConfigurationException when the parameter bean was not injected, since valida
     * reads it on every call.
     */
    public ParametroContasReceber getParametroContasReceber() {
        if(parametroContasReceber == null){
            throw new ConfigurationException("Bean parâmetros de contas a receber não configurado corretamente.");
        }
        return parametroContasReceber;
    }

    public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
        this.parametroContasReceber = parametroContasReceber;
    }
}
