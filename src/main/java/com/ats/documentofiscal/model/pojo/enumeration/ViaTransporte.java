package com.ats.documentofiscal.model.pojo.enumeration;

/**
 * Via de transporte internacional da declaração de importação, with the tpViaTransp code of the
 * NF-e layout.
 */
public enum ViaTransporte {
	MARITIMA("1"),
	FLUVIAL("2"),
	LACUSTRE("3"),
	AEREA("4"),
	POSTAL("5"),
	FERROVIARIA("6"),
	RODOVIARIA("7"),
	CONDUTO_REDE_TRANSMISSAO("8"),
	MEIOS_PROPRIOS("9"),
	ENTRADA_SAIDA_FICTA("10"),
	COURIER("11"),
	EM_MAOS("12"),
	POR_REBOQUE("13");

	private final String codigo;

	private ViaTransporte(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}
}
