/*
 * Describes one daily consolidation of consumer-sale invoices: the model code, the first and last
 * issue dates, the first and last document numbers, and the totals of issued and cancelled
 * documents, laid out through annotated getters at positions 2 to 8. It also carries a branch code
 * that satisfies RegistroMovimentacaoFilial; that getter has no field annotation, so it takes no
 * position in the record. tipoRegistro returns REGISTRO_C380, and setters store values without
 * validation.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroMovimentacaoFilial;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Nota fiscal de venda a consumidor (código 02) - consolidação diária.
 */
public class RegistroC380RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroMovimentacaoFilial {

	/**
	 * Versions the serialized form; altering it breaks reading instances written with the previous
	 * value.
	 */
	private static final long serialVersionUID = 193962460765528031L;

	/**
	 * Declared with a fixed size of 2 characters.
	 */
	private String codigoModelo;
	private Date dataEmissaoInicial;
	private Date dataEmissaoFinal;
	private String numeroDocumentoInicial;
	private String numeroDocumentoFinal;
	private BigDecimal valorTotalDocumentos;
	private BigDecimal valorTotalDocumentosCancelados;
	private String codigoFilial;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C380;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCodigoModelo() {
		return codigoModelo;
	}

	public void setCodigoModelo(final String valor) {
		this.codigoModelo = valor;
	}

	/**
	 * Both dates declare a fixed size of 8. The setter keeps the caller's Date object itself, so
	 * mutating that object afterwards also changes this record.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 3)
	public Date getDataEmissaoInicial() {
		return dataEmissaoInicial;
	}

	public void setDataEmissaoInicial(final Date valor) {
		this.dataEmissaoInicial = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 4)
	public Date getDataEmissaoFinal() {
		return dataEmissaoFinal;
	}

	public void setDataEmissaoFinal(final Date valor) {
		this.dataEmissaoFinal = valor;
	}

	/**
	 * Document numbers are Strings with a maximum size of 6, so at most six characters fit each
	 * one.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 5)
	public String getNumeroDocumentoInicial() {
		return numeroDocumentoInicial;
	}

	public void setNumeroDocumentoInicial(final String valor) {
		this.numeroDocumentoInicial = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 6)
	public String getNumeroDocumentoFinal() {
		return numeroDocumentoFinal;
	}

	public void setNumeroDocumentoFinal(final String valor) {
		this.numeroDocumentoFinal = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorTotalDocumentos() {
		return valorTotalDocumentos;
	}

	public void setValorTotalDocumentos(final BigDecimal valor) {
		this.valorTotalDocumentos = valor;
	}

	/**
	 * The cancelled total is a separate value at position 8; nothing here subtracts it from or
	 * checks it against the total at position 7.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorTotalDocumentosCancelados() {
		return valorTotalDocumentosCancelados;
	}

	public void setValorTotalDocumentosCancelados(final BigDecimal valor) {
		this.valorTotalDocumentosCancelados = valor;
	}

	@Override
	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(final String valor) {
		this.codigoFilial = valor;
	}
}
