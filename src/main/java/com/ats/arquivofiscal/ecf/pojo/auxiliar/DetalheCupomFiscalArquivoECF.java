/*
 * Holds one record of the DETALHE_CUPOM_FISCAL type as a plain bean whose getters carry
 * CampoArquivoFiscal widths and inclusive positions. Unlike the other two record classes, it has
 * no JPA annotations. The fields tile positions 4 through 268 without gaps, and each trailing
 * field comment repeats the start, end and width; for example, descricao runs from 76 to 175,
 * which is 100 wide. Only isCancelado names an encoder; every other field relies on the
 * annotation's default conversion. No method derives one value from another, so the caller must
 * keep totals, cancellations and decimal counts consistent.
 */
package com.ats.arquivofiscal.ecf.pojo.auxiliar;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoArredondamentoTruncamentoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoProducaoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoRegistroArquivoECF;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.service.encoder.SimNaoCampoEncoder;

public class DetalheCupomFiscalArquivoECF extends AbstractRegistroArquivoECF implements ReferenciaImpressoraRegistroArquivoECF {

	private static final long serialVersionUID = -4130558151212440995L;

	/**
	 * These first four fields implement the shared interface and occupy the same positions, 4 to
	 * 46, as in the other record classes.
	 */
	private String numeroFabricacao; // 4 23 20
	private String mfAdicional; // 24 24 1
	private String modeloECF; // 25 44 20
	private int numeroUsuario; // 45 46 2
	private int coo; // 47 52 6
	private int contadorDocumento; // 53 58 6
	private int numeroItem; // 59 61 3
	private String codigoProduto; // 62 75 14
	private String descricao; // 76 175 100
	/**
	 * Held as a whole int. Nothing in this class scales it by decimaisQuantidade; that count is a
	 * separate field the caller sets.
	 */
	private int quantidadeSemDecimais; // 176 182 7
	private String unidade; // 183 185 3
	/**
	 * Also a whole int. Nothing in this class links it to decimaisValorUnitario.
	 */
	private int valorUnitarioSemDecimais; // 186 193 8
	/**
	 * The monetary amounts are doubles, so their file form depends on how the default conversion
	 * renders a double into 8, 14 or 13 positions.
	 */
	private double descontoItem; // 194 201 8
	private double acrescimoItem; // 202 209 8
	private double valorTotalLiquido; // 210 223 14
	private String codigoTotalizadorParcial; // 224 230 7
	/**
	 * As a primitive boolean, a record whose setCancelado was never called reads as not cancelled.
	 */
	private boolean cancelado; // 231 231 1: S (Sim) , N (Não)
	private int quantidadeCanceladaSemDecimais; // 232 238 7
	private double valorCancelado; // 239 251 13
	private double valorCancelamentoAcrescimo; // 252 264 13
	/**
	 * These enum flags have a width of 1 and no encoder attribute, so whatever the default
	 * conversion yields for a constant has to fit in a single position.
	 */
	private TipoArredondamentoTruncamentoECF iat; // 265 265 1
	private TipoProducaoECF ippt; // 266 266 1
	/**
	 * Single-position counts, so only values 0 to 9 fit their slots.
	 */
	private int decimaisQuantidade; // 267 267 1
	private int decimaisValorUnitario; // 268 268 1

	/**
	 * Returns a fixed constant regardless of field values. Positions 1 to 3 are not claimed by any
	 * annotated field here.
	 */
	@Override
	public TipoRegistroArquivoECF tipoRegistro() {
		return TipoRegistroArquivoECF.DETALHE_CUPOM_FISCAL;
	}

	/**
	 * Implements the shared interface. There is no Transient marker here, unlike in the persisted
	 * classes, because nothing in this class is mapped to columns.
	 */
	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 4, posicaoFinal = 23)
	@Override
	public String getNumeroFabricacao() {
		return numeroFabricacao;
	}

	@Override
	public void setNumeroFabricacao(String numeroFabricacao) {
		this.numeroFabricacao = numeroFabricacao;
	}
	
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 24, posicaoFinal = 24)
	@Override
	public String getMfAdicional() {
		return mfAdicional;
	}

	@Override
	public void setMfAdicional(String mfAdicional) {
		this.mfAdicional = mfAdicional;
	}

	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 25, posicaoFinal = 44)
	@Override
	public String getModeloECF() {
		return modeloECF;
	}

	@Override
	public void setModeloECF(String modeloECF) {
		this.modeloECF = modeloECF;
	}
	
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 45, posicaoFinal = 46)
	@Override
	public int getNumeroUsuario() {
		return numeroUsuario;
	}

	@Override
	public void setNumeroUsuario(int numeroUsuario) {
		this.numeroUsuario = numeroUsuario;
	}
	
	/**
	 * The counters from coo to numeroItem are whole ints, and their widths are 6, 6 and 3
	 * positions.
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 47, posicaoFinal = 52)
	public int getCoo() {
		return coo;
	}

	public void setCoo(int coo) {
		this.coo = coo;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 53, posicaoFinal = 58)
	public int getContadorDocumento() {
		return contadorDocumento;
	}

	public void setContadorDocumento(int contadorDocumento) {
		this.contadorDocumento = contadorDocumento;
	}

	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 59, posicaoFinal = 61)
	public int getNumeroItem() {
		return numeroItem;
	}

	public void setNumeroItem(int numeroItem) {
		this.numeroItem = numeroItem;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 62, posicaoFinal = 75)
	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	@CampoArquivoFiscal(tamanho = 100, posicaoInicial = 76, posicaoFinal = 175)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@CampoArquivoFiscal(tamanho = 7, posicaoInicial = 176, posicaoFinal = 182)
	public int getQuantidadeSemDecimais() {
		return quantidadeSemDecimais;
	}

	public void setQuantidadeSemDecimais(int quantidadeSemDecimais) {
		this.quantidadeSemDecimais = quantidadeSemDecimais;
	}

	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 183, posicaoFinal = 185)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 186, posicaoFinal = 193)
	public int getValorUnitarioSemDecimais() {
		return valorUnitarioSemDecimais;
	}

	public void setValorUnitarioSemDecimais(int valorUnitarioSemDecimais) {
		this.valorUnitarioSemDecimais = valorUnitarioSemDecimais;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 194, posicaoFinal = 201)
	public double getDescontoItem() {
		return descontoItem;
	}

	public void setDescontoItem(double descontoItem) {
		this.descontoItem = descontoItem;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 202, posicaoFinal = 209)
	public double getAcrescimoItem() {
		return acrescimoItem;
	}

	public void setAcrescimoItem(double acrescimoItem) {
		this.acrescimoItem = acrescimoItem;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 210, posicaoFinal = 223)
	public double getValorTotalLiquido() {
		return valorTotalLiquido;
	}

	public void setValorTotalLiquido(double valorTotalLiquido) {
		this.valorTotalLiquido = valorTotalLiquido;
	}

	@CampoArquivoFiscal(tamanho = 7, posicaoInicial = 224, posicaoFinal = 230)
	public String getCodigoTotalizadorParcial() {
		return codigoTotalizadorParcial;
	}

	public void setCodigoTotalizadorParcial(String codigoTotalizadorParcial) {
		this.codigoTotalizadorParcial = codigoTotalizadorParcial;
	}

	/**
	 * Named with the boolean getter convention. SimNaoCampoEncoder turns the flag into the single
	 * character listed in the field comment, rather than the default conversion.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 231, posicaoFinal = 231, encoder = SimNaoCampoEncoder.class)
	public boolean isCancelado() {
		return cancelado;
	}

	public void setCancelado(boolean cancelado) {
		this.cancelado = cancelado;
	}

	@CampoArquivoFiscal(tamanho = 7, posicaoInicial = 232, posicaoFinal = 238)
	public int getQuantidadeCanceladaSemDecimais() {
		return quantidadeCanceladaSemDecimais;
	}

	public void setQuantidadeCanceladaSemDecimais(int quantidadeCanceladaSemDecimais) {
		this.quantidadeCanceladaSemDecimais = quantidadeCanceladaSemDecimais;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 239, posicaoFinal = 251)
	public double getValorCancelado() {
		return valorCancelado;
	}

	public void setValorCancelado(double valorCancelado) {
		this.valorCancelado = valorCancelado;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 252, posicaoFinal = 264)
	public double getValorCancelamentoAcrescimo() {
		return valorCancelamentoAcrescimo;
	}

	public void setValorCancelamentoAcrescimo(double valorCancelamentoAcrescimo) {
		this.valorCancelamentoAcrescimo = valorCancelamentoAcrescimo;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 265, posicaoFinal = 265)
	public TipoArredondamentoTruncamentoECF getIat() {
		return iat;
	}

	public void setIat(TipoArredondamentoTruncamentoECF iat) {
		this.iat = iat;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 266, posicaoFinal = 266)
	public TipoProducaoECF getIppt() {
		return ippt;
	}

	public void setIppt(TipoProducaoECF ippt) {
		this.ippt = ippt;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 267, posicaoFinal = 267)
	public int getDecimaisQuantidade() {
		return decimaisQuantidade;
	}

	public void setDecimaisQuantidade(int decimaisQuantidade) {
		this.decimaisQuantidade = decimaisQuantidade;
	}

	/**
	 * Closes the record at position 268. A new field would have to start at 269 to keep the slots
	 * contiguous and non-overlapping.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 268, posicaoFinal = 268)
	public int getDecimaisValorUnitario() {
		return decimaisValorUnitario;
	}

	public void setDecimaisValorUnitario(int decimaisValorUnitario) {
		this.decimaisValorUnitario = decimaisValorUnitario;
	}
}
