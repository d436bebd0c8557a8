package com.ats.framework.view.helper.util;

import com.ats.framework.model.pojo.Persistent;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class PojoSelecionavelUtil {

    private static final Logger logger = Logger.getLogger(PojoSelecionavelUtil.class);

    /**
     * Filtra da {@code listaSelecao} os objetos selecionados.
     */
    @SuppressWarnings("rawtypes")
    public static Collection<Persistent> montaListaPojos(Collection<PojoSelecionavel> listaSelecao) {
        logger.debug("Entrando em montaListaPojos(" + listaSelecao + ")");
        Collection<Persistent> lista = new ArrayList<Persistent>();

        for (PojoSelecionavel sel : listaSelecao) {
            // Unboxing throws NullPointerException when selecionado is null. The result keeps the
            // input order and can contain null pojos.
            if (sel.getSelecionado()) {
                lista.add(sel.getPojo());
            }
        }

        return lista;
    }

    /**
     * Monta uma lista de seleção a partir da lista de disponíveis e da
     * lista de valores selecionados.
     * 
     * @param disponiveis
     *            Não pode ser <code>null</code>
     * @param selecionados
     *            Pode ser <code>null</code>
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static Collection<PojoSelecionavel> montaListaSelecao(Collection disponiveis, Collection selecionados) {
        logger.debug("Entrando em montaListaPojos(" + disponiveis + "," + selecionados + ")");
        Collection<PojoSelecionavel> lista
            = new ArrayList<PojoSelecionavel>();

        for (Object obj : disponiveis) {
            // Every element of disponiveis must be a Persistent, or this throws
            // ClassCastException.
            Persistent p = (Persistent) obj;
            PojoSelecionavel<Persistent> sel = new PojoSelecionavel<Persistent>();
            sel.setPojo(p);
            // Membership uses equals of the pojo. A null selecionados marks every item as not
            // selected instead of failing.
            sel.setSelecionado(selecionados != null && selecionados.contains(p));
            lista.add(sel);
        }

        return lista;
    }
}
