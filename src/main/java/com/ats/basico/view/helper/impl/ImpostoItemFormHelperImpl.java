/*
 * Base form helper for ImpostoItem dialogs; its display and save hooks do nothing, leaving
 * subclasses such as ImpostoProdutoFormHelperImpl to convert data. isPisCofinsEnabled allows the
 * PIS/COFINS fields only when the bean's dados are enabled and FilialBO reports a filial outside
 * the Simples regime. That BO answer is cached in a RequestReference, so the query runs at most
 * once while the reference still holds a value.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ImpostoItem;
import com.ats.basico.view.helper.ImpostoItemFormHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import javax.annotation.Resource;

public class ImpostoItemFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends ImpostoItem>
    extends AbstractFormHelper<Bean, Pojo> implements ImpostoItemFormHelper<Bean, Pojo> {

    private RequestReference<Boolean> permiteUsarPisCofins;
    private FilialBO<Filial> filialBO;

    public void processaParaExibicao() {
        // Nada
    }

    @Override
    public void processaParaGravacao() {
        // Nada
    }

    @Override
    public boolean isPisCofinsEnabled() {
        // Short-circuit order matters: when dados are disabled the BO query is never made.
        if (getBean().getDadosEnabled() && isPermiteUsarPisCofins()) {
            return true;
        }
        return false;
    }

    private boolean isPermiteUsarPisCofins() {
        // A null field or a null value from the reference both mean nothing is cached yet, and the
        // BO is asked again.
        Boolean permite = permiteUsarPisCofins == null ? null : permiteUsarPisCofins.get();

        if (permite == null) {
            // booleanNotNull turns the BO's Boolean into a value that can be cached, so the
            // reference never stores null.
            permite = NullUtil.booleanNotNull(getFilialBO().existeFilialDiferenteRegimeSimples());
            permiteUsarPisCofins = new RequestReference<Boolean>(permite);
        }

        return permite;
    }

    /**
     * Throws ConfigurationException instead of returning null, so a missing injection fails at
     * first PIS/COFINS check.
     */
    public FilialBO<Filial> getFilialBO() {
        if (filialBO == null) {
            throw new ConfigurationException("BO de filiais não informado.");
        }
        return filialBO;
    }

    @Resource(name = "filialBO")
    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }
}
