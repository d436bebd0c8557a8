/*
 * Select-item helper for horizontal alignment: each resource key must exactly match an
 * AlinhamentoHorizontal constant name, because valueOf throws on any other key.
 */
package com.ats.relatorio.view.helper.impl;

import com.ats.framework.util.enumeration.AlinhamentoHorizontal;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

public class AlinhamentoHorizontalSelectItemHelper extends ResourceSelectItemHelper<AlinhamentoHorizontal> {

    @Override
    protected AlinhamentoHorizontal converteChave(String chave) {
        return AlinhamentoHorizontal.valueOf(chave);
    }
}
