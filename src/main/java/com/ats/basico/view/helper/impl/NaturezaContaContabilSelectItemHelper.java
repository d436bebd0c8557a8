package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import org.apache.log4j.Logger;

public class NaturezaContaContabilSelectItemHelper extends ResourceSelectItemHelper<NaturezaContaContabil> {

    private static final Logger logger = Logger.getLogger(NaturezaContaContabilSelectItemHelper.class);

    /**
     * Converte o valor para o enumerado correto.
     *
     * @param valor
     * @return enum correspondente ao valor, ou null se o valor for vazio
     */
    @Override
    protected NaturezaContaContabil converteChave(String valor) {
        logger.debug("Entrando em converteChave(" + valor + ")");
        // Null or empty input means no selection, so null is returned instead of calling valueOf.
        if (NullUtil.isEmpty(valor)) {
            return null;
        }
        // The value must match a constant name exactly, including case; any other text makes
        // valueOf throw IllegalArgumentException.
        return NaturezaContaContabil.valueOf(valor);
    }

}
