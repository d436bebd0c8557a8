/*
 * Maps each fuel type to a two-digit text code, returned by getCodigo. The codes run from 01 to 18
 * in declaration order. They do not match ordinal(), which starts at 0: GASOLINA has ordinal 1 but
 * code "02".
 */
package com.ats.basico.model.pojo.itemestoque.veiculo.enumeration;

/**
 * Tipo de combustível do veículo, pela tabela RENAVAM (tag tpComb da NF-e).
 */
public enum TipoCombustivel {

	ALCOOL("01"),
	GASOLINA("02"),
	DIESEL("03"),
	GASOGENIO("04"),
	GAS_METANO("05"),
	ELETRICO_FONTE_INTERNA("06"),
	ELETRICO_FONTE_EXTERNA("07"),
	GASOLINA_GAS_NATURAL("08"),
	ALCOOL_GAS_NATURAL("09"),
	DIESEL_GAS_NATURAL("10"),
	VIDE_CAMPO_OBSERVACAO("11"),
	ALCOOL_GNV("12"),
	GASOLINA_GNV("13"),
	DIESEL_GNV("14"),
	GAS_NATURAL_VEICULAR("15"),
	ALCOOL_GASOLINA("16"),
	GASOLINA_ALCOOL_GNV("17"),
	GASOLINA_ELETRICO("18");

	/**
	 * Kept as a String so the leading zero survives; ALCOOL gives "01", not the number 1.
	 */
	private final String codigo;

	private TipoCombustivel(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}
}
