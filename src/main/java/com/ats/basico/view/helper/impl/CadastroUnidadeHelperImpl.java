/*
 * Adapts a maintenance dialog bean for Unidade records. The bean must be injected with setBean
 * before any other call. The divide/multiply choice is read from and written straight to the
 * bean's current pojo. The display and save hooks do nothing, so the helper keeps no state of its
 * own besides the bean.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.basico.view.helper.CadastroUnidadeHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

public class CadastroUnidadeHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, CadastroUnidadeHelper>, Pojo extends Unidade>
        implements CadastroUnidadeHelper<Bean, Pojo> {

    private Bean bean;

    /**
     * Throws ConfigurationException instead of returning null, so every pojo access fails at once
     * when setBean was not called.
     */
    public Bean getBean() {
        if (this.bean == null) {
            throw new ConfigurationException("Bean não informado.");
        }
        return this.bean;
    }

    @Override
    public void setBean(Bean bean) {
        this.bean = bean;
    }

    @SuppressWarnings("unchecked")
    private Pojo getPojo() {
        return this.getBean().getPojo();
    }

    @Override
    public void processaParaExibicao() {
    }

    @Override
    public void processaParaGravacao() {
    }

    @Override
    public DivideMultiplica getDivideMultiplica() {
        return this.getPojo().getDivideMutiplica();
    }

    @Override
    public void setDivideMultiplica(DivideMultiplica divideMultiplica) {
        this.getPojo().setDivideMutiplica(divideMultiplica);
    }

}
