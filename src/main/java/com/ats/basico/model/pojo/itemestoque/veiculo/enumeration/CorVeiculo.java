package com.ats.basico.model.pojo.itemestoque.veiculo.enumeration;

/**
 * Cor do veículo pela tabela do DENATRAN (tag cCorDENATRAN da NF-e).
 */
public enum CorVeiculo {

	AMARELO("01"),
	AZUL("02"),
	BEGE("03"),
	BRANCA("04"),
	CINZA("05"),
	DOURADA("06"),
	GRENA("07"),
	LARANJA("08"),
	MARROM("09"),
	PRATA("10"),
	PRETA("11"),
	ROSA("12"),
	ROXA("13"),
	VERDE("14"),
	VERMELHA("15"),
	FANTASIA("16");

	private final String codigo;

	private CorVeiculo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}
}
