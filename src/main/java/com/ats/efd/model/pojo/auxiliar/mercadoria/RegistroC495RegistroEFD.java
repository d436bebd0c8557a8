/*
 * Holds one C495 monthly item summary of fourteen values at posicaoInicial 2 to 15, with
 * getCodigoItem and getUnidade serving RegistroItem and RegistroUnidade. Apart from the two
 * strings, every value is a primitive double, so it can never be null and reads 0.0 when
 * untouched. The setters replace the value, so adding an item means a read-add-write:
 * setTotalItem(getTotalItem() + 12.5) turns 0.0 into 12.5, and a second call with 7.5 gives 20.0.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroItem;
import com.ats.efd.model.pojo.auxiliar.RegistroUnidade;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

/**
 * Resumo mensal de itens do ECF por estabelecimento. Totals are primitives that start at zero,
 * so the generator can add to them as it reads each item.
 */
public class RegistroC495RegistroEFD extends AbstractRegistroEFD implements RegistroItem, RegistroUnidade {

	private static final long serialVersionUID = 366000749312586500L;

	/**
	 * The ICMS rate is also a double at decimais = 2, and it comes first at position 2, ahead of
	 * the item code.
	 */
	private double aliquotaICMS;
	/**
	 * The item code and unit are the only reference fields, and they stay null until set.
	 */
	private String codigoItem;
	/**
	 * Doubles are binary approximations, so repeated additions can drift: summing 0.1 ten times
	 * gives 0.9999999999999999, not 1.0. This class does no rounding to the declared decimais.
	 */
	private double quantidade;
	/**
	 * Cancelled quantity is kept apart from quantidade, both at decimais = 3, and the class never
	 * nets them.
	 */
	private double quantidadeCancelada;
	private String unidade;
	private double totalItem;
	private double totalDesconto;
	private double totalCancelamento;
	private double totalAcrescimo;
	/**
	 * The base, ICMS, exempt, non-taxed and ST totals are independent fields; nothing here derives
	 * one from another or from totalItem.
	 */
	private double totalBaseICMS;
	private double totalICMS;
	private double totalIsento;
	private double totalNaoTributado;
	private double totalST;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C495;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 2)
	public double getAliquotaICMS() {
		return aliquotaICMS;
	}

	public void setAliquotaICMS(final double valor) {
		this.aliquotaICMS = valor;
	}

	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 3)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(final String valor) {
		this.codigoItem = valor;
	}

	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 4)
	public double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(final double valor) {
		this.quantidade = valor;
	}

	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 5)
	public double getQuantidadeCancelada() {
		return quantidadeCancelada;
	}

	public void setQuantidadeCancelada(final double valor) {
		this.quantidadeCancelada = valor;
	}

	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 6)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(final String valor) {
		this.unidade = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public double getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(final double valor) {
		this.totalItem = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 8)
	public double getTotalDesconto() {
		return totalDesconto;
	}

	public void setTotalDesconto(final double valor) {
		this.totalDesconto = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public double getTotalCancelamento() {
		return totalCancelamento;
	}

	public void setTotalCancelamento(final double valor) {
		this.totalCancelamento = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public double getTotalAcrescimo() {
		return totalAcrescimo;
	}

	public void setTotalAcrescimo(final double valor) {
		this.totalAcrescimo = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 11)
	public double getTotalBaseICMS() {
		return totalBaseICMS;
	}

	public void setTotalBaseICMS(final double valor) {
		this.totalBaseICMS = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public double getTotalICMS() {
		return totalICMS;
	}

	public void setTotalICMS(final double valor) {
		this.totalICMS = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
	public double getTotalIsento() {
		return totalIsento;
	}

	public void setTotalIsento(final double valor) {
		this.totalIsento = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public double getTotalNaoTributado() {
		return totalNaoTributado;
	}

	public void setTotalNaoTributado(final double valor) {
		this.totalNaoTributado = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public double getTotalST() {
		return totalST;
	}

	public void setTotalST(final double valor) {
		this.totalST = valor;
	}
}
