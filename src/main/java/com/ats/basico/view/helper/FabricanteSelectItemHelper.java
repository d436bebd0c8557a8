package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Fabricante;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Manufacturers as select options, either all registered ones or only the active ones.
 */
public interface FabricanteSelectItemHelper<Pojo extends Fabricante> {

    /**
     * Busca os fabricantes cadastrados
     */
    Collection<SelectItem> getItens();

    /**
     * Retorna os fabricantes ativos
     */
    Collection<SelectItem> getItensAtivos();
    
}
