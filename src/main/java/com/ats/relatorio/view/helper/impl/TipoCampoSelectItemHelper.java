/*
 * Select-item helper for field types: each resource key must be the exact name of a TipoCampo
 * constant, since valueOf throws on any other key.
 */
package com.ats.relatorio.view.helper.impl;

import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;
import com.ats.relatorio.model.pojo.enumeration.TipoCampo;

public class TipoCampoSelectItemHelper extends ResourceSelectItemHelper <TipoCampo> {

    @Override
    protected TipoCampo converteChave(String chave) {
        return TipoCampo.valueOf(chave);
    }
}
