/*
 * Holder of two BigDecimal figures, estoqueTotal and precoMedio, with plain accessors. Neither
 * figure is computed from the other here, and both start null.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.math.BigDecimal;

public class TotalEstoque {
    private BigDecimal estoqueTotal;
    private BigDecimal precoMedio;

    public BigDecimal getEstoqueTotal() {
        return estoqueTotal;
    }

    public void setEstoqueTotal(BigDecimal estoqueTotal) {
        this.estoqueTotal = estoqueTotal;
    }

    public BigDecimal getPrecoMedio() {
        return precoMedio;
    }

    public void setPrecoMedio(BigDecimal precoMedio) {
        this.precoMedio = precoMedio;
    }
}
