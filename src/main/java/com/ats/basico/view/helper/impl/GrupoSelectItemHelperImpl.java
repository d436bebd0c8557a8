/*
 * Turns every Grupo from the GrupoFacade into JSF SelectItem lists labelled by nome and sorted
 * with SelectItemUtil.normalizaOrdemDescricao. getGrupo keys items by the group's id as text and
 * starts with a blank entry; getGrupoCod keys them by codigo with no blank entry, so the two lists
 * suit different fields. The facade must be injected first, or getFacade throws
 * ConfigurationException.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.facade.GrupoFacade;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.view.helper.GrupoSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class GrupoSelectItemHelperImpl implements GrupoSelectItemHelper {

    private GrupoFacade<Grupo> facade;

    public GrupoFacade<Grupo> getFacade() {
        if (facade == null) {
            throw new ConfigurationException("A fachada de GRUPO não foi setada corretamente");
        }
        return facade;
    }

    public void setFacade(GrupoFacade<Grupo> facade) {
        this.facade = facade;
    }

    @Override
    public Collection<SelectItem> getGrupo() {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();

        // A null or empty result leaves only the blank entry.
        Collection<Grupo> colecao = getFacade().buscaTodos();

        retorno.add(new SelectItem("", ""));

        if (colecao != null && colecao.size() > 0) {
            for (Grupo grp : colecao) {
                SelectItem item = new SelectItem();
                item.setDescription(grp.getNome().toString());
                item.setLabel(grp.getNome().toString());
                // The value is the id converted to text, unlike getGrupoCod, which keys by codigo.
                item.setValue(grp.getId().toString());
                retorno.add(item);
            }
        }

        return SelectItemUtil.normalizaOrdemDescricao(retorno);
    }

    public Collection<SelectItem> getGrupoCod() {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();

        Collection<Grupo> colecao = getFacade().buscaTodos();

        // No blank entry in this variant, so a missing or empty result gives an empty list.
        if (colecao != null && colecao.size() > 0) {
            for (Grupo grp : colecao) {
                SelectItem item = new SelectItem();
                item.setDescription(grp.getNome().toString());
                item.setLabel(grp.getNome().toString());
                // codigo is stored as returned, without toString, so the value keeps the getter's
                // type.
                item.setValue(grp.getCodigo());
                retorno.add(item);
            }
        }

        return SelectItemUtil.normalizaOrdemDescricao(retorno);
    }
}
