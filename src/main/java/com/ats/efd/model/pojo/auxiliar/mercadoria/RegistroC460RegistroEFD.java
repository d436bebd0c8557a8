/*
 * Holds one C460 ECF-issued document with nine values at posicaoInicial 2 to 10. Its situation is
 * typed as TipoSituacaoDocumentoEFD, not the SituacaoDocumentoFiscalEFD used by C500. The class
 * implements neither RegistroSituacao nor RegistroApuracao, so code working through those
 * interfaces cannot take it even though it has an emission date.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoSituacaoDocumentoEFD;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Documento fiscal emitido por ECF.
 */
public class RegistroC460RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 668655931898417834L;

	private String codigoModeloDocumento;
	/**
	 * An enum held under tamanho = 2; it is null until set, since the field has no initializer.
	 */
	private TipoSituacaoDocumentoEFD codigoSituacaoDocumento;
	/**
	 * coo is an Integer, so an unset value is null rather than 0, and setCoo accepts any int,
	 * including negatives.
	 */
	private Integer coo;
	private Date dataEmissao;
	private BigDecimal valorDocumento;
	private BigDecimal valorPIS;
	private BigDecimal valorCOFINS;
	/**
	 * cpfCnpj and nomeAdquirente are plain strings at tamanhoMaximo 14 and 60. No trimming,
	 * padding or digit check happens in their setters.
	 */
	private String cpfCnpj;
	private String nomeAdquirente;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C460;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCodigoModeloDocumento() {
		return codigoModeloDocumento;
	}

	public void setCodigoModeloDocumento(final String valor) {
		this.codigoModeloDocumento = valor;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 3)
	public TipoSituacaoDocumentoEFD getCodigoSituacaoDocumento() {
		return codigoSituacaoDocumento;
	}

	public void setCodigoSituacaoDocumento(final TipoSituacaoDocumentoEFD valor) {
		this.codigoSituacaoDocumento = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 9, posicaoInicial = 4)
	public Integer getCoo() {
		return coo;
	}

	public void setCoo(final Integer valor) {
		this.coo = valor;
	}

	/**
	 * setDataEmissao stores the caller's Date reference, so later changes to that object show up
	 * here.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 5)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date valor) {
		this.dataEmissao = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorDocumento() {
		return valorDocumento;
	}

	public void setValorDocumento(final BigDecimal valor) {
		this.valorDocumento = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorPIS() {
		return valorPIS;
	}

	public void setValorPIS(final BigDecimal valor) {
		this.valorPIS = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public BigDecimal getValorCOFINS() {
		return valorCOFINS;
	}

	public void setValorCOFINS(final BigDecimal valor) {
		this.valorCOFINS = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 14, posicaoInicial = 9)
	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(final String valor) {
		this.cpfCnpj = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 10)
	public String getNomeAdquirente() {
		return nomeAdquirente;
	}

	public void setNomeAdquirente(final String valor) {
		this.nomeAdquirente = valor;
	}
}
