/*
 * Six vehicle restrictions with one-digit string codes from "0" to "5". The codes are fixed
 * strings, not taken from the ordinal, so reordering constants leaves them unchanged.
 */
package com.ats.basico.model.pojo.itemestoque.veiculo.enumeration;

public enum RestricaoVeiculo {
    NAO_HA("0"),
    ALIENACAO_FIDUCIARIA("1"),
    ARRENDAMENTO_MERCANTIL("2"),
    RESERVA_DE_DOMINIO("3"),
    PENHOR_DE_VEICULOS("4"),
    OUTRAS("5");

    private final String codigo;

    RestricaoVeiculo(final String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }
}
