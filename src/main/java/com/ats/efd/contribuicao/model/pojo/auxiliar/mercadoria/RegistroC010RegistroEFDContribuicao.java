/*
 * Describes the establishment for block C with two annotated getters: the CNPJ at position 2 and
 * the credit apportionment indicator at position 3. tipoRegistro names REGISTRO_C010.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorApuracaoContribuicaoCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

/**
 * Identificação do estabelecimento.
 */
public class RegistroC010RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 518451948703374605L;

	private String cnpj;
	private IndicadorApuracaoContribuicaoCreditoEFDContribuicao indicadorApuracaoContribuicaoCredito;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C010;
	}

	/**
	 * Declared with a fixed tamanho of 14 instead of a maximum, which is room for the 14 CNPJ
	 * digits; a formatted CNPJ with dots, slash and dash has 18 characters and would exceed it.
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 2)
	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(final String valor) {
		this.cnpj = valor;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 3)
	public IndicadorApuracaoContribuicaoCreditoEFDContribuicao getIndicadorApuracaoContribuicaoCredito() {
		return indicadorApuracaoContribuicaoCredito;
	}

	public void setIndicadorApuracaoContribuicaoCredito(final IndicadorApuracaoContribuicaoCreditoEFDContribuicao valor) {
		this.indicadorApuracaoContribuicaoCredito = valor;
	}
}
