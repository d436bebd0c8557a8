package com.ats.arquivofiscal.ecf.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

/**
 * Ordem de aplicação dos descontos e acréscimos no cupom.
 */
public enum TipoOrdemAplicacaoDescontoAcrescimoECF implements ValorCampoArquivoFiscal {
	/**
	 * D appears in the cupom example just before the buyer's name.
	 */
	DESCONTO_PRIMEIRO("D"),
	ACRESCIMO_PRIMEIRO("A");
	
	/** Valor do tipo para gravar no arquivo.  */
	private final String valor;
	
	/**
	 * Construtor único.
	 * 
	 * @param valor Valor do tipo para gravar no arquivo.
	 */
	private TipoOrdemAplicacaoDescontoAcrescimoECF(String valor) {
		this.valor = valor;
	}

	@Override
	public String getValorArquivoFiscal() { return valor; }
}
