/*
 * Search facade for inventories, built on the non-Lucene search base. It forwards deletion,
 * permission checks, the typing-session lookup and data initialisation to the InventarioBO behind
 * getBo(). It is declared against Inventario and DigitacaoInventarioFilter, so these methods take
 * a plain Inventario even when Pojo is narrower.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.bo.InventarioBO;
import com.ats.estoque.model.facade.InventarioPesquisaFacade;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.filtro.DigitacaoInventarioFilter;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Date;

public class InventarioPesquisaFacadeImpl<Pojo extends Inventario, Filtro extends DigitacaoInventarioFilter>
                                                extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro>
                                                implements InventarioPesquisaFacade<Inventario, DigitacaoInventarioFilter>
{

    public void exclui(Inventario inventario){
        // Deletion goes straight to the BO, without calling podeAlterarExcluir first.
        getInventarioBO().exclui(inventario);
    }

    public Boolean podeAlterarExcluir(Inventario inventario, Usuario usuarioLogado){
        return getInventarioBO().podeAlterarExcluir(inventario, usuarioLogado);
    }

    @SuppressWarnings("unchecked")
    private InventarioBO<Inventario> getInventarioBO() {
        return (InventarioBO<Inventario>) super.getBo();
    }


    @Override
    public Boolean isExisteDigitacaoParaUsuario(Filial filial, Date data, Usuario usuario, Boolean isAberta) {
        return getInventarioBO().isExisteDigitacaoParaUsuario(filial, data, usuario, isAberta);
    }

    @Override
    public void inicializaDados(Inventario inventario){
        // Only an inventory that has an id is passed to the BO; null or unsaved inventories are
        // left untouched.
        if(inventario != null && inventario.getId() != null){
            getInventarioBO().inicializaDados(inventario);
        }
    }
}
