/*
 * Registration facade for inventories that forwards its inventory-specific queries to the
 * InventarioBO behind the inherited getBo(). It asks whether a user may edit or delete an
 * inventory and whether a typing session exists for a branch, date and user. It also passes
 * reserved-serial validation through to the BO.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.bo.InventarioBO;
import com.ats.estoque.model.facade.InventarioCadastroFacade;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.SerieInventariada;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;
import java.util.Date;

public class InventarioCadastroFacadeImpl<Pojo extends Inventario>
                                                extends GenericCadastroFacade<Pojo>
                                                implements InventarioCadastroFacade<Pojo>
{

    public Boolean podeAlterarExcluir(Pojo inventario, Usuario usuarioLogado){
        return getInventarioBO().podeAlterarExcluir(inventario, usuarioLogado);
    }

    private InventarioBO<Inventario> getInventarioBO() {
        // Unchecked cast of the configured BO; it must be an InventarioBO, or calls fail here with
        // ClassCastException.
        return (InventarioBO<Inventario>) super.getBo();
    }


    @Override
    public Boolean isExisteDigitacaoParaUsuario(final Filial filial, final Date data, final Usuario usuario, Boolean isAberta) {
        return getInventarioBO().isExisteDigitacaoParaUsuario(filial, data, usuario, isAberta);
    }

    @Override
    public void validaItemComSerieReservada(final Item item, final Collection<SerieInventariada> seriesSelecionadas, final ValidationDSL validationDSL){

        getInventarioBO().validaItemComSerieReservada(item, seriesSelecionadas, validationDSL);
    }
}
