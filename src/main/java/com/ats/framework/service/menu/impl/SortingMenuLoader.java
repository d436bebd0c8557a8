/*
 * Wraps another MenuLoader and returns its items sorted case-insensitively by description at every
 * level, each item numbered by its sorted position. A reload happens only when the wrapped
 * loader's requerCarregamento says so; otherwise the stored collection is returned. setOriginal
 * must be called before getItens or requerCarregamento.
 */
package com.ats.framework.service.menu.impl;

import com.ats.framework.service.menu.MenuLoader;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortingMenuLoader implements MenuLoader
{

    private MenuLoader original;
    private Collection<AtsMenuItem> itens;


    @Override
    public Collection<AtsMenuItem> getItens()
    {

        // Reload decisions are fully delegated to the wrapped loader, so this class never decides
        // on its own to refresh.
        if (this.requerCarregamento())
        {
            itens = carrega();
        }

        return itens;
    }

    @Override
    public boolean requerCarregamento()
    {
        return this.getOriginal().requerCarregamento();
    }

    private Collection<AtsMenuItem> carrega()
    {
        // Sorting sets grupo, ordem and itens on the items, and it works on the result of
        // ClassUtil.copiaObjeto.
        return processaItens(ClassUtil.copiaObjeto(this.getOriginal().getItens()));
    }

    private Collection<AtsMenuItem> processaItens(Collection<AtsMenuItem> itensOrigem)
    {

        // A null child collection stays null, which also ends the recursion at leaf items.
        if (itensOrigem == null) return null;

        List<AtsMenuItem> lista = new ArrayList<AtsMenuItem>(itensOrigem);
        // "beta", "Alpha", "gamma" sort as Alpha, beta, gamma. Collections.sort is stable, so
        // equal descriptions keep their loaded order.
        Collections.sort(lista, new Comparator<AtsMenuItem>()
        {

            @Override
            public int compare(AtsMenuItem o1, AtsMenuItem o2)
            {

                //Ordenando pela descrição sem case sensitivity.

                return NullUtil.stringNotNull(o1.getDescricao()).toLowerCase().compareTo(
                        NullUtil.stringNotNull(o2.getDescricao()).toLowerCase());
            }
        });

        // Numbering restarts at 1 on every level, and grupo is always 1, so order alone follows
        // the sorted descriptions. Three siblings get 1, 2, 3.
        int ordem = 1;
        for (AtsMenuItem item : lista)
        {

            // Children are sorted and renumbered before this item's own grupo and ordem are set.
            item.setItens(processaItens(item.getItens()));
            item.setGrupo(1);
            item.setOrdem(ordem++);

        }

        return lista;
    }

    public MenuLoader getOriginal()
    {
        return original;
    }

    public void setOriginal(MenuLoader original)
    {
        this.original = original;
    }

}
