/*
 * Holds one C860 line identifying a SAT equipment for a day: model code, equipment serial,
 * emission date, and the first and last CF-e numbers of the range. It carries no amounts and
 * implements RegistroApuracao, whose dataApuracao returns the emission date. Getters carry
 * CampoArquivoFiscal with posicaoInicial 2 through 6 and a fixed tamanho each.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroApuracao;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.util.Date;

/**
 * Identificação do equipamento SAT-CF-e e do intervalo de CF-e do dia.
 */
public class RegistroC860RegistroEFD extends AbstractRegistroEFD implements RegistroApuracao {

	private static final long serialVersionUID = 989028508619641460L;

	private String codigoModeloDocFiscal;
	private String numeroSerieEquipamentoSAT;
	private Date dataEmissao;
	/**
	 * Both range ends are Strings whose getters use tamanho = 6. The setters store them as given,
	 * and nothing here compares the start with the end.
	 */
	private String numeroDocumentoInicial;
	private String numeroDocumentoFinal;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C860;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCodigoModeloDocFiscal() {
		return codigoModeloDocFiscal;
	}

	public void setCodigoModeloDocFiscal(final String valor) {
		this.codigoModeloDocFiscal = valor;
	}

	@CampoArquivoFiscal(tamanho = 9, posicaoInicial = 3)
	public String getNumeroSerieEquipamentoSAT() {
		return numeroSerieEquipamentoSAT;
	}

	public void setNumeroSerieEquipamentoSAT(final String valor) {
		this.numeroSerieEquipamentoSAT = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 4)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date valor) {
		this.dataEmissao = valor;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 5)
	public String getNumeroDocumentoInicial() {
		return numeroDocumentoInicial;
	}

	public void setNumeroDocumentoInicial(final String valor) {
		this.numeroDocumentoInicial = valor;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 6)
	public String getNumeroDocumentoFinal() {
		return numeroDocumentoFinal;
	}

	public void setNumeroDocumentoFinal(final String valor) {
		this.numeroDocumentoFinal = valor;
	}

	/**
	 * The period of a summary record comes from the emission date.
	 */
	@Override
	public Date dataApuracao() {
		// Null until setDataEmissao runs. The Date is shared by reference with whoever passed it
		// to that setter.
		return getDataEmissao();
	}
}
