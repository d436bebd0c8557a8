/*
 * Two VIN conditions, each carrying a fixed one-letter code, R or N, that getCodigo returns.
 */
package com.ats.basico.model.pojo.itemestoque.veiculo.enumeration;

public enum CondicaoVIN {
    REMARCADO("R"), NORMAL("N");

    private final String codigo;

    CondicaoVIN(final String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }
}
