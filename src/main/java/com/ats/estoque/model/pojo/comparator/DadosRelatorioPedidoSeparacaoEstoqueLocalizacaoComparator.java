/*
 * Comparator that orders DadosRelatorioPedidoSeparacaoEstoque rows by their getLocalizacao text,
 * ignoring case, after each value passes through NullUtil.stringNotNull.
 */
package com.ats.estoque.model.pojo.comparator;

import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioPedidoSeparacaoEstoque;
import com.ats.framework.util.NullUtil;

import java.util.Comparator;

public class DadosRelatorioPedidoSeparacaoEstoqueLocalizacaoComparator implements Comparator<DadosRelatorioPedidoSeparacaoEstoque> {
    @Override
    public int compare(DadosRelatorioPedidoSeparacaoEstoque item1, DadosRelatorioPedidoSeparacaoEstoque item2) {
        // The comparison is lexical and case-blind: "A-10" sorts before "a-2" because '1' precedes
        // '2'. Both rows must be non-null, since their getters are called directly.
        return NullUtil.stringNotNull(item1.getLocalizacao()).compareToIgnoreCase(NullUtil.stringNotNull(item2.getLocalizacao()));
    }
}
