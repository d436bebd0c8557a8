/*
 * Holds one C470 ECF item with ten values at posicaoInicial 2 to 11. getCodigoItem and getUnidade
 * override RegistroItem and RegistroUnidade. getCfop is not an override because the class does not
 * implement RegistroValorIcms, so CFOP and the ICMS rate are visible only on the concrete type.
 * Every field is a reference type and stays null until set.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroItem;
import com.ats.efd.model.pojo.auxiliar.RegistroUnidade;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.math.BigDecimal;

/**
 * Itens do documento fiscal emitido por ECF.
 */
public class RegistroC470RegistroEFD extends AbstractRegistroEFD implements RegistroItem, RegistroUnidade {

	private static final long serialVersionUID = 559827864737868504L;

	private String codigoItem;
	/**
	 * Quantity and cancelled quantity are both kept as given and never netted. A line set with
	 * quantidade 5 and quantidadeCancelada 2 reports 5 and 2.
	 */
	private BigDecimal quantidade;
	private BigDecimal quantidadeCancelada;
	private String unidade;
	private BigDecimal valorItem;
	private String cstICMS;
	private String cfop;
	private BigDecimal aliquotaICMS;
	private BigDecimal valorPIS;
	private BigDecimal valorCOFINS;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C470;
	}

	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 2)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(final String valor) {
		this.codigoItem = valor;
	}

	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 3)
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(final BigDecimal valor) {
		this.quantidade = valor;
	}

	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 4)
	public BigDecimal getQuantidadeCancelada() {
		return quantidadeCancelada;
	}

	public void setQuantidadeCancelada(final BigDecimal valor) {
		this.quantidadeCancelada = valor;
	}

	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 5)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(final String valor) {
		this.unidade = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorItem() {
		return valorItem;
	}

	public void setValorItem(final BigDecimal valor) {
		this.valorItem = valor;
	}

	/**
	 * tamanho = 3 and 4 are annotation values only; setCstICMS and setCfop accept strings of any
	 * length.
	 */
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 7)
	public String getCstICMS() {
		return cstICMS;
	}

	public void setCstICMS(final String valor) {
		this.cstICMS = valor;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 8)
	public String getCfop() {
		return cfop;
	}

	public void setCfop(final String valor) {
		this.cfop = valor;
	}

	/**
	 * The rate and the PIS and COFINS values carry decimais = 2, against decimais = 3 on the two
	 * quantities.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getAliquotaICMS() {
		return aliquotaICMS;
	}

	public void setAliquotaICMS(final BigDecimal valor) {
		this.aliquotaICMS = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getValorPIS() {
		return valorPIS;
	}

	public void setValorPIS(final BigDecimal valor) {
		this.valorPIS = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 11)
	public BigDecimal getValorCOFINS() {
		return valorCOFINS;
	}

	public void setValorCOFINS(final BigDecimal valor) {
		this.valorCOFINS = valor;
	}
}
