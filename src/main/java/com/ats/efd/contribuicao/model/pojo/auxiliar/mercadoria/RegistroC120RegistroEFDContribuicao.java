/*
 * Holds one import complement line of a block C note: the document kind and number, the PIS and
 * COFINS amounts and the concession act number. These are annotated getters at positions 2 to 6,
 * and tipoRegistro names REGISTRO_C120.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Complemento de documento - operações de importação.
 */
public class RegistroC120RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 584469557814751049L;

	private String codigoDocImportacao;
	/**
	 * Held as a String of up to 12 characters, unlike the long document number of the note record,
	 * so leading zeros and non-digit characters are kept.
	 */
	private String numeroDocumento;
	/**
	 * Both amounts are BigDecimal at two decimals, so they are null, not zero, until set.
	 */
	private BigDecimal valorPis;
	private BigDecimal valorCofins;
	private String numeroAtoConcessorio;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C120;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public String getCodigoDocImportacao() {
		return codigoDocImportacao;
	}

	public void setCodigoDocImportacao(final String valor) {
		this.codigoDocImportacao = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 12, posicaoInicial = 3)
	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(final String valor) {
		this.numeroDocumento = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valor) {
		this.valorPis = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valor) {
		this.valorCofins = valor;
	}

	/**
	 * The last field, at position 6, allows up to 20 characters.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 20, posicaoInicial = 6)
	public String getNumeroAtoConcessorio() {
		return numeroAtoConcessorio;
	}

	public void setNumeroAtoConcessorio(final String valor) {
		this.numeroAtoConcessorio = valor;
	}
}
