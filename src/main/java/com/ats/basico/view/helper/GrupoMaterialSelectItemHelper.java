package com.ats.basico.view.helper;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Material groups as select options: all of them, only active ones, or active ones filtered by a
 * material type string.
 */
public interface GrupoMaterialSelectItemHelper {

    /**
     * Busca todos os itens
     */
    Collection<SelectItem> getItens();

    /**
     * Retorna os itens de grupo de material
     */
    Collection<SelectItem> getItensAtivos();

    /**
     * Retorna os itens de grupo de material pelo parametro tipo material
     */
    Collection<SelectItem> getItensAtivos(String tipo);
}
