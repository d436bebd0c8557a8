/*
 * Builds the select list of active CNAE entries. Every record from the BO is loaded and inactive
 * ones are dropped. Each remaining entry becomes an item whose value is its code and whose label
 * is its description.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.CnaeBO;
import com.ats.basico.model.pojo.Cnae;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class CnaeAtivosSelectItemHelper<Pojo extends Cnae> {
    private CnaeBO<Cnae> cnaeBO;

    @SuppressWarnings("unchecked")
    public Collection<SelectItem> getItens() {
        List<SelectItem> retorno = new ArrayList<SelectItem>();
        Collection<Cnae> cnaes = this.getCnaeBO().buscaTodos();
        if (!NullUtil.isEmpty(cnaes)) {
            for (Cnae cnae : cnaes) {
                if (cnae.getAtivo()) {
                    retorno.add(new SelectItem(cnae.getCodigoCnae(), cnae.getDescricao()));
                }
            }
        }
        // The list is handed to SelectItemUtil.normalizaOrdemDescricao, and its result, not the
        // list built above, is returned.
        retorno = SelectItemUtil.normalizaOrdemDescricao(retorno);
        return retorno;
    }

    public void setCnaeBO(CnaeBO<Cnae> cnaeBO) {
        this.cnaeBO = cnaeBO;
    }

    public CnaeBO<Cnae> getCnaeBO() {
        return cnaeBO;
    }
}
