/*
 * Takes the month items produced by the resource-based superclass and reorders them by the numeric
 * value of each item. The sorted list is built on the first call and cached, so any later change
 * to the superclass's items is not seen.
 */
package com.ats.framework.view.helper.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import javax.faces.model.SelectItem;

/**
 * Utilizado para criar os {@link SelectItem} dos meses (janeiro, fevereiro,
 * marco, etc.).
 *
 */
public class MonthSelectItemHelper extends ResourceSelectItemHelper<String> {

    private static final long serialVersionUID = 399001302181048337L;

    private Collection<SelectItem> itensOrdenados;

    public Collection<SelectItem> getItens() {
        if (itensOrdenados == null) {
            Collection<SelectItem> itens = super.getItens();

            Map<Integer, SelectItem> ordem = new TreeMap<Integer, SelectItem>();

            for (SelectItem si : itens) {
                // Every item value must parse as an integer, or a NumberFormatException is thrown.
                // The TreeMap sorts numerically, so "10", "2", "1" become 1, 2, 10 instead of
                // string order, and a repeated value keeps only the last item.
                ordem.put(Integer.parseInt(si.getValue().toString()), si);
            }

            itensOrdenados = new ArrayList<SelectItem>(ordem.values());
        }
        return itensOrdenados;
    }

}
