/*
 * Search facade contract for Aplicabilidade without Lucene, extended with a model list built for a
 * Marca and a transactional delete.
 */
package com.ats.ordemservico.facade;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.ordemservico.model.pojo.Aplicabilidade;
import com.ats.ordemservico.model.pojo.filtro.AplicabilidadeFilter;

import java.util.ArrayList;

import javax.faces.model.SelectItem;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AplicabilidadePesquisaFacade<Pojo extends Aplicabilidade, Filtro extends AplicabilidadeFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {
    /**
     * Returns JSF SelectItem entries in a concrete ArrayList, the element type a JSF select
     * component takes.
     */
    ArrayList<SelectItem> listaModelosPorMarca(Marca marca);

    /**
     * readOnly false lets the delete write; REQUIRED joins a running Spring transaction or starts
     * one.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void exclui(Pojo item);

}
