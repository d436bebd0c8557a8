/*
 * Describes one payment-method line of an ECF fiscal file: @CampoArquivoFiscal on each getter maps
 * a property to a fixed character range, and the ranges run contiguously from position 4 to 106.
 * By implementing ReferenciaImpressoraRegistroArquivoECF, its first four properties (manufacture
 * number, additional MF, model and user number) can be read and set through that shared interface.
 * tipoRegistro() reports MEIO_PAGAMENTO.
 */
package com.ats.arquivofiscal.ecf.pojo.auxiliar;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoIndicadorEstornoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoRegistroArquivoECF;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;

public class MeioPagamentoArquivoECF extends AbstractRegistroArquivoECF implements ReferenciaImpressoraRegistroArquivoECF {
	private static final long serialVersionUID = -8316363830671544645L;

	private String numeroFabricacao;

	private String mfAdicional;

	private String modeloECF;

	private int numeroUsuario;

	private int coo;

	private int ccf;

	private int gnf;

	private String meioPagamento;

	private double valorPago;

	private TipoIndicadorEstornoECF indicadorEstorno;

	private double valorEstornado;

	/**
	 * Every instance reports MEIO_PAGAMENTO, independent of its field values.
	 */
	@Override
	public TipoRegistroArquivoECF tipoRegistro() {
		return TipoRegistroArquivoECF.MEIO_PAGAMENTO;
	}

	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 4, posicaoFinal = 23)
	public String getNumeroFabricacao() {
		return numeroFabricacao;
	}

	public void setNumeroFabricacao(String numeroFabricacao) {
		this.numeroFabricacao = numeroFabricacao;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 24, posicaoFinal = 24)
	public String getMfAdicional() {
		return mfAdicional;
	}

	public void setMfAdicional(String mfAdicional) {
		this.mfAdicional = mfAdicional;
	}

	/**
	 * The model slot here is 25 to 44. The identification record instead places a 7-character type
	 * and a 20-character brand before its model, so positions after 24 differ between the two
	 * classes.
	 */
	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 25, posicaoFinal = 44)
	public String getModeloECF() {
		return modeloECF;
	}

	public void setModeloECF(String modeloECF) {
		this.modeloECF = modeloECF;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 45, posicaoFinal = 46)
	public int getNumeroUsuario() {
		return numeroUsuario;
	}

	public void setNumeroUsuario(int numeroUsuario) {
		this.numeroUsuario = numeroUsuario;
	}

	/**
	 * Three six-character counters follow back to back (47 to 64). Each can only show values up to
	 * 999999 in its slot, although the int fields accept more.
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 47, posicaoFinal = 52)
	public int getCoo() {
		return coo;
	}

	public void setCoo(int coo) {
		this.coo = coo;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 53, posicaoFinal = 58)
	public int getCcf() {
		return ccf;
	}

	public void setCcf(int ccf) {
		this.ccf = ccf;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 59, posicaoFinal = 64)
	public int getGnf() {
		return gnf;
	}

	public void setGnf(int gnf) {
		this.gnf = gnf;
	}

	@CampoArquivoFiscal(tamanho = 15, posicaoInicial = 65, posicaoFinal = 79)
	public String getMeioPagamento() {
		return meioPagamento;
	}

	public void setMeioPagamento(String meioPagamento) {
		this.meioPagamento = meioPagamento;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 80, posicaoFinal = 92)
	public double getValorPago() {
		return valorPago;
	}

	public void setValorPago(double valorPago) {
		this.valorPago = valorPago;
	}

	/**
	 * The enum occupies a single character at position 93, between the two 13-character amounts.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 93, posicaoFinal = 93)
	public TipoIndicadorEstornoECF getIndicadorEstorno() {
		return indicadorEstorno;
	}

	public void setIndicadorEstorno(TipoIndicadorEstornoECF indicadorEstorno) {
		this.indicadorEstorno = indicadorEstorno;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 94, posicaoFinal = 106)
	public double getValorEstornado() {
		return valorEstornado;
	}

	public void setValorEstornado(double valorEstornado) {
		this.valorEstornado = valorEstornado;
	}

}
