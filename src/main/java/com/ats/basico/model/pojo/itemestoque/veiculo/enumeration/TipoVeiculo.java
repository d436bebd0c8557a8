/*
 * Twenty-six vehicle types, each holding a two-digit, zero-padded code from "01" to "26" in
 * declaration order. The code is a String, so the leading zero survives. It is written by hand
 * rather than derived from the ordinal, so a new constant needs its own code.
 */
package com.ats.basico.model.pojo.itemestoque.veiculo.enumeration;

public enum TipoVeiculo {
    BICICLETA("01"),
    CICLOMOTOR("02"),
    MOTONETA("03"),
    MOTOCICLETA("04"),
    TRICICLO("05"),
    AUTOMOVEL("06"),
    MICROONIBUS("07"),
    ONIBUS("08"),
    BONDE("09"),
    REBOQUE("10"),
    SEMI_REBOQUE("11"),
    CHARRETE("12"),
    CAMIONETA("13"),
    CAMINHAO("14"),
    CARROCA("15"),
    CARRO_DE_MAO("16"),
    CAMINHAO_TRATOR("17"),
    TRATOR_DE_RODAS("18"),
    TRATOR_DE_ESTEIRAS("19"),
    TRATOR_MISTO("20"),
    QUADRICICLO("21"),
    CHASSI_PLATAFORMA("22"),
    CAMINHONETE("23"),
    SIDE_CAR("24"),
    UTILITARIO("25"),
    MOTOR_CASA("26");

    private final String codigo;

    TipoVeiculo(final String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }
}
