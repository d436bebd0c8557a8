/*
 * Holds the working data for an inventory adjustment: a map from each Item to an insertion-ordered
 * set of its RelacionamentoGrade entries, and a collection of InventarioEstoque records. Both
 * getters create an empty container when the field is null, so callers can add to the result
 * directly without first calling a setter.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.InventarioEstoque;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Classe auxiliar para o acerto de inventário de estoque.
 *
 */
public class AcertoInventarioAux
{
    /*Itens encontrados no arquivo do inventário com seus
     *relacionamentos/grades relacionados
     */
    
    private Map<Item, LinkedHashSet<RelacionamentoGrade>> mapaItensInventariados;
    //Itens que físicamente existem no estoque atual do sistema
    private Collection<InventarioEstoque> relacoesEstoque;

    /**
     * The lazily created map is a HashMap, so the order of items in it is not defined, while each
     * grade set keeps its insertion order because it is a LinkedHashSet.
     */
    public Map<Item, LinkedHashSet<RelacionamentoGrade>> getMapaItensInventariados() 
    {
        if(mapaItensInventariados == null)
            mapaItensInventariados = new HashMap<>();
        
        return mapaItensInventariados;
    }

    /**
     * Passing null is allowed; the next get call then replaces it with a fresh empty map.
     */
    public void setMapaItensInventariados(Map<Item, LinkedHashSet<RelacionamentoGrade>> mapaItensInventariados)
    {
        this.mapaItensInventariados = mapaItensInventariados;
    }

    public Collection<InventarioEstoque> getRelacoesEstoque()
    {
        if(relacoesEstoque == null)
            relacoesEstoque = new ArrayList<>();
        
        return relacoesEstoque;
    }

    public void setRelacoesEstoque(Collection<InventarioEstoque> relacoesEstoque)
    {
        this.relacoesEstoque = relacoesEstoque;
    }  
}
