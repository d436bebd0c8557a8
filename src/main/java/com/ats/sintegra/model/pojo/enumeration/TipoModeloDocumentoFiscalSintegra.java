/*
 * Maps each fiscal document model to its two-character file code, and getValorArquivoFiscal
 * returns it unchanged for the model field. Constants are listed roughly by name rather than by
 * code, so neither the ordinal nor the declaration order follows the codes. Adding a model means
 * adding a constant with its exact code string.
 */
package com.ats.sintegra.model.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

public enum TipoModeloDocumentoFiscalSintegra implements ValorCampoArquivoFiscal {
	AUTORIZACAO_CARREGAMENTO_TRANSPORTE       ("24"),
	BILHETE_PASSAGEM_AQUAVIARIO               ("14"),
	BILHETE_PASSAGEM_NOTA_BAGAGEM             ("15"),
	BILHETE_PASSAGEM_FERROVIARIO              ("16"),
	BILHETE_PASSAGEM_RODOVIARIO               ("13"),
	CONHECIMENTO_AEREO                        ("10"),
	CONHECIMENTO_TRANSPORTE_ELETRONICO        ("57"),
	CONHECIMENTO_TRANSPORTE_FERROVIARIO_CARGAS("11"),
	CONHECIMENTO_TRANSPORTE_AQUAVIARIO_CARGAS ("09"),
	/**
	 * Some codes mix a digit and a letter, such as "8B", "1B", "2B", "2C" and "2D", which is why
	 * codes are Strings and must not be parsed as numbers.
	 */
	CONHECIMENTO_TRANSPORTE_CARGAS_AVULSO     ("8B"),
	CONHECIMENTO_TRANSPORTE_RODOVIARIO_CARGAS ("08"),
	DESPACHO_TRANSPORTE                       ("17"),
	MANIFESTO_CARGA                           ("25"),
	CONHECIMENTO_TRANSPORTE_MULTIMODAL_CARGAS ("26"),
	/**
	 * Codes below ten keep their leading zero, as in "01", so each code is exactly two characters
	 * long.
	 */
	NOTA_FISCAL                               ("01"),
	NOTA_FISCAL_AGUA_CANALIZADA               ("29"),
	NOTA_FISCAL_AVULSA                        ("1B"),
	NOTA_FISCAL_CONTA_ENERGIA                 ("06"),
	NOTA_FISCAL_ELETRONICA                    ("55"),
	NOTA_FISCAL_ENTRADA                       ("03"),
	NOTA_FISCAL_GAS                           ("28"),
	NOTA_FISCAL_SERVICO_COMUNICACAO           ("21"),
	NOTA_FISCAL_PRODUTOR                      ("04"),
	NOTA_FISCAL_SERVICO_TELECOM               ("22"),
	NOTA_FISCAL_SERVICO_TRANSPORTE            ("07"),
	NOTA_FISCAL_TRANSPORTE_FERROVIARIO_CARGAS ("27"),
	NOTA_FISCAL_VENDA_CONSUMIDOR              ("02"),
	ORDEM_COLETA_CARGA                        ("20"),
	RESUMO_MOVIMENTO_DIARIO                   ("18"),
	CUPOM_FISCAL_REGISTRADORA                 ("2B"),
	CUPOM_FISCAL_PDV                          ("2C"),
	CUPOM_FISCAL_ECF                          ("2D"),
	NOTA_FISCAL_CONSUMIDOR_FINAL_ELETRONICA   ("65");
	
	private final String valorSintegra;
	
	private TipoModeloDocumentoFiscalSintegra(String valorSintegra) {
		this.valorSintegra = valorSintegra;
	}

	@Override
	public String getValorArquivoFiscal() {
		return this.valorSintegra;
	}
}
