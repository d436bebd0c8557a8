package com.ats.basico.model.pojo.itemestoque.veiculo.enumeration;

/**
 * Tipo da operação de venda de veículo novo (tag tpOp da NF-e).
 */
public enum TipoOperacaoVendaVeiculo {

	OUTROS("0"),
	VENDA_CONCESSIONARIA("1"),
	FATURAMENTO_DIRETO("2"),
	VENDA_DIRETA("3");

	private final String codigo;

	private TipoOperacaoVendaVeiculo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}
}
