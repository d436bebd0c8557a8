/*
 * Comparator that orders DadosRelatorioPedidoSeparacaoEstoque rows by getCodigoPedido, after each
 * value passes through NullUtil.integerNotNull.
 */
package com.ats.estoque.model.pojo.comparator;

import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioPedidoSeparacaoEstoque;
import com.ats.framework.util.NullUtil;

import java.util.Comparator;

public class DadosRelatorioPedidoSeparacaoEstoqueCodigoPedidoComparator implements Comparator<DadosRelatorioPedidoSeparacaoEstoque> {
    @Override
    public int compare(DadosRelatorioPedidoSeparacaoEstoque item1, DadosRelatorioPedidoSeparacaoEstoque item2) {
        // Integer.compareTo is numeric, so 9 sorts before 10. Rows with equal codes tie and keep
        // their incoming order under a stable sort.
        return NullUtil.integerNotNull(item1.getCodigoPedido()).compareTo(NullUtil.integerNotNull(item2.getCodigoPedido()));
    }
}
