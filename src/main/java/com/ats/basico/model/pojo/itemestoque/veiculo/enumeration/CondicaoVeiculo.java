/*
 * Three vehicle conditions, each carrying the fixed string code "1", "2" or "3" in declaration
 * order.
 */
package com.ats.basico.model.pojo.itemestoque.veiculo.enumeration;

public enum CondicaoVeiculo {
    ACABADO("1"), INACABADO("2"), SEMI_ACABADO("3");

    private final String codigo;

    CondicaoVeiculo(final String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }
}
