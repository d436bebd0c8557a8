/*
 * Static helpers that fill an ItemNota with ready test data: the first Item from produtoBO,
 * quantity 1, that item's own unit, and the first CFOP and CST returned by their BOs. getItemTeste
 * may write to the store, giving the item a default unit when it has none.
 */
package com.ats.documentofiscal.modelo.bo.test.util;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.model.bo.BO;

import java.math.BigDecimal;

import org.springframework.context.ApplicationContext;

public class ItemNotaTestUtil {

    public static void preencheItemNotaTeste(ItemNota item, ApplicationContext context) {
        item.setItem(getItemTeste(context));
        item.setQuantidade(BigDecimal.valueOf(1.0));
        // Must follow setItem, since the unit is read from the item just attached; getItemTeste
        // ensures that unit is not null.
        item.setUnidade(item.getItem().getUnidade());
        item.setCfop(getCFOPTeste(context));
        item.setCst(getCSTTeste(context));
    }

    private static CFOP getCFOPTeste(ApplicationContext context) {
        @SuppressWarnings("unchecked")
        BO<CFOP> bo = (BO<CFOP>) context.getBean("cFOPBO");
        // Takes whatever comes first from buscaTodos; an empty result makes next() throw
        // NoSuchElementException.
        return bo.buscaTodos().iterator().next();
    }

    private static CST getCSTTeste(ApplicationContext context) {
        @SuppressWarnings("unchecked")
        BO<CST> bo = (BO<CST>) context.getBean("cSTBO");
        return bo.buscaTodos().iterator().next();
    }

    public static Item getItemTeste(ApplicationContext context) {
        @SuppressWarnings("unchecked")
        BO<Item> bo = (BO<Item>) context.getBean("produtoBO");
        @SuppressWarnings("unchecked")
        BO<Unidade> unidadeBo = (BO<Unidade>) context.getBean("unidadeBO");
        Item retorno = bo.buscaTodos().iterator().next();
        // garante que o item de teste tenha uma unidade padrao gravada
        if (retorno.getUnidade() == null) {
            retorno.setUnidade(new UnidadeItem());
            retorno.getUnidade().setEntradaSaida(EntradaSaida.PADRAO);
            retorno.getUnidade().setUnidade(unidadeBo.buscaTodos().iterator().next());
            retorno.getUnidade().setItem(retorno);
            // Persists the new default unit through altera, so later lookups of the same item
            // already find it.
            bo.altera(retorno);
        }

        return retorno;
    }
}
