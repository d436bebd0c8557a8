package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ImpostoServicoBO;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.view.helper.ImpostoServicoFormHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import javax.annotation.Resource;

/**
 * Form helper for service taxes. It adds a check of whether the current pojo's tax is in use,
 * backed by a BO injected by the name "impostoServicoBO".
 */
public class ImpostoServicoFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends ImpostoServico> extends ImpostoItemFormHelperImpl<Bean, Pojo> implements ImpostoServicoFormHelper<Bean, Pojo> {

    private ImpostoServicoBO<Pojo> impostoServicoBO;

    /**
     * Metodo que verifica se o imposto do POJO atual esta sendo utilizado.
     *
     * @return Retorna true quando o imposto esta sendo utilizado e false caso
     * contrario.
     */
    public boolean isImpostoUtilizado() {
        return this.getImpostoServicoBO().impostoUtilizado(this.getPojo());
    }

    /**
     * @return the impostoServicoBO
     */
    public ImpostoServicoBO<Pojo> getImpostoServicoBO() {
        // Throws ConfigurationException when the BO was never injected, so a wiring error shows up
        // at first use with a clear message instead of a NullPointerException.
        if (this.impostoServicoBO == null) {
            throw new ConfigurationException("BO de imposto de serviço não informado");
        }
        return impostoServicoBO;
    }

    /**
     * @param impostoServicoBO the impostoServicoBO to set
     */
    @Resource(name = "impostoServicoBO")
    public void setImpostoServicoBO(ImpostoServicoBO<Pojo> impostoServicoBO) {
        this.impostoServicoBO = impostoServicoBO;
    }

}
