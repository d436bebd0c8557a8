/*
 * Describes one return or exchange item as an additional-type Sintegra record of subtype
 * DEVOLUCAO_TROCA, laid out as fixed-width fields from position 3 to 149. The getters carry the
 * CampoArquivoFiscal positions. The subtype accessors are overridden only so the inherited subtype
 * gets a position of its own. Through RegistroMovimentacaoEntradaSaidaSintegra it also carries a
 * movement type, which has no position mapping. It declares no equals or compareTo, so the
 * inherited ones decide identity and order.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.SubTipoAdicionalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoMovimentoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.math.BigDecimal;
import java.util.Date;

@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.ADICIONAL)
public class DevolucaoTrocaSintegra extends AbstractAdicionalSintegra
		implements RegistroMovimentacaoEntradaSaidaSintegra {


	private static final long serialVersionUID = -77958139350130469L;

	/**
	 * Serves the movement interface only and has no CampoArquivoFiscal mapping, so it is not part
	 * of the positioned layout.
	 */
	private TipoMovimentoSintegra tipoMovimento;
	private Date dataEmissaoEntrada;
	private String serieEntrada;
	private int numeroNota;
	private int cooOrigem;
	private Date dataCupom;
	private int numeroItem;
	private String codigoProduto;
	/**
	 * Quantity and the monetary fields are BigDecimal here, unlike the double fields of the
	 * monthly coupon summary.
	 */
	private BigDecimal quantidade;
	private int cooGerencialDevolucao;
	private Date dataGerencialDevolucao;
	private String numeroFabricacaoECF;
	private long cnpjCpf;
	private BigDecimal valorUnit;
	private BigDecimal baseICMS;
	private BigDecimal valorICMS;

	/**
	 * @see com.ats.sintegra.model.pojo.auxiliar.AbstractAdicionalSintegra#determinaSubTipo()
	 */
	@Override
	protected SubTipoAdicionalSintegra determinaSubTipo() {
		return SubTipoAdicionalSintegra.DEVOLUCAO_TROCA;
	}

	/**
	 * (non-Javadoc)
	 * @see com.ats.sintegra.model.pojo.auxiliar.RegistroMovimentacaoEntradaSaidaSintegra#getTipoMovimento()
	 */
	@Override
	public TipoMovimentoSintegra getTipoMovimento() {
		return tipoMovimento;
	}

	/**
	 * (non-Javadoc)
	 * @see com.ats.sintegra.model.pojo.auxiliar.RegistroMovimentacaoEntradaSaidaSintegra#setTipoMovimento(com.ats.sintegra.model.pojo.enumeration.TipoMovimentoSintegra)
	 */
	@Override
	public void setTipoMovimento(TipoMovimentoSintegra tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	/**
	 * (non-Javadoc)
	 * @see com.ats.sintegra.model.pojo.auxiliar.AbstractAdicionalSintegra#getSubTipo()
	 */
	@CampoArquivoFiscal(posicaoInicial = 3, posicaoFinal = 4, tamanho = 2)
	@Override
	public SubTipoAdicionalSintegra getSubTipo() {
		return super.getSubTipo();
	}

	/**
	 * (non-Javadoc)
	 * @see com.ats.sintegra.model.pojo.auxiliar.AbstractAdicionalSintegra#setSubTipo(com.ats.sintegra.model.pojo.enumeration.SubTipoAdicionalSintegra)
	 */
	@Override
	public void setSubTipo(SubTipoAdicionalSintegra subTipo) {
		super.setSubTipo(subTipo);
	}

	/**
	 * Each Date field in this record is given 8 characters.
	 */
	@CampoArquivoFiscal(posicaoInicial = 5, posicaoFinal = 12, tamanho = 8)
	public Date getDataEmissaoEntrada() {
		return dataEmissaoEntrada;
	}

	public void setDataEmissaoEntrada(Date dataEmissaoEntrada) {
		this.dataEmissaoEntrada = dataEmissaoEntrada;
	}

	@CampoArquivoFiscal(posicaoInicial = 13, posicaoFinal = 15, tamanho = 3)
	public String getSerieEntrada() {
		return serieEntrada;
	}

	public void setSerieEntrada(String serieEntrada) {
		this.serieEntrada = serieEntrada;
	}

	@CampoArquivoFiscal(posicaoInicial = 16, posicaoFinal = 21, tamanho = 6)
	public int getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(int numeroNota) {
		this.numeroNota = numeroNota;
	}

	/**
	 * The cooOrigem and cooGerencialDevolucao fields each take 6 characters, at 22 to 27 and 66 to
	 * 71.
	 */
	@CampoArquivoFiscal(posicaoInicial = 22, posicaoFinal = 27, tamanho = 6)
	public int getCooOrigem() {
		return cooOrigem;
	}

	public void setCooOrigem(int cooOrigem) {
		this.cooOrigem = cooOrigem;
	}

	@CampoArquivoFiscal(posicaoInicial = 28, posicaoFinal = 35, tamanho = 8)
	public Date getDataCupom() {
		return dataCupom;
	}

	public void setDataCupom(Date dataCupom) {
		this.dataCupom = dataCupom;
	}

	@CampoArquivoFiscal(posicaoInicial = 36, posicaoFinal = 38, tamanho = 3)
	public int getNumeroItem() {
		return numeroItem;
	}

	public void setNumeroItem(int numeroItem) {
		this.numeroItem = numeroItem;
	}

	@CampoArquivoFiscal(posicaoInicial = 39, posicaoFinal = 52, tamanho = 14)
	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	/**
	 * Declares 3 decimals in a 13-character field.
	 */
	@CampoArquivoFiscal(posicaoInicial = 53, posicaoFinal = 65, tamanho = 13, decimais = 3)
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	@CampoArquivoFiscal(posicaoInicial = 66, posicaoFinal = 71, tamanho = 6)
	public int getCooGerencialDevolucao() {
		return cooGerencialDevolucao;
	}

	public void setCooGerencialDevolucao(int cooGerencialDevolucao) {
		this.cooGerencialDevolucao = cooGerencialDevolucao;
	}

	@CampoArquivoFiscal(posicaoInicial = 72, posicaoFinal = 79, tamanho = 8)
	public Date getDataGerencialDevolucao() {
		return dataGerencialDevolucao;
	}

	public void setDataGerencialDevolucao(Date dataGerencialDevolucao) {
		this.dataGerencialDevolucao = dataGerencialDevolucao;
	}

	@CampoArquivoFiscal(posicaoInicial = 80, posicaoFinal = 99, tamanho = 20)
	public String getNumeroFabricacaoECF() {
		return numeroFabricacaoECF;
	}

	public void setNumeroFabricacaoECF(String numeroFabricacaoECF) {
		this.numeroFabricacaoECF = numeroFabricacaoECF;
	}

	/**
	 * A long holds the 14-character identifier because values of that length exceed the int range.
	 */
	@CampoArquivoFiscal(posicaoInicial = 100, posicaoFinal = 113, tamanho = 14)
	public long getCnpjCpf() {
		return cnpjCpf;
	}

	public void setCnpjCpf(long cnpjCpf) {
		this.cnpjCpf = cnpjCpf;
	}

	/**
	 * Starts a run of three 12-character fields with 2 decimals each, valorUnit, baseICMS and
	 * valorICMS, which ends the record at position 149.
	 */
	@CampoArquivoFiscal(posicaoInicial = 114, posicaoFinal = 125, tamanho = 12, decimais = 2)
	public BigDecimal getValorUnit() {
		return valorUnit;
	}

	public void setValorUnit(BigDecimal valorUnit) {
		this.valorUnit = valorUnit;
	}

	@CampoArquivoFiscal(posicaoInicial = 126, posicaoFinal = 137, tamanho = 12, decimais = 2)
	public BigDecimal getBaseICMS() {
		return baseICMS;
	}

	public void setBaseICMS(BigDecimal baseICMS) {
		this.baseICMS = baseICMS;
	}

	@CampoArquivoFiscal(posicaoInicial = 138, posicaoFinal = 149, tamanho = 12, decimais = 2)
	public BigDecimal getValorICMS() {
		return valorICMS;
	}

	public void setValorICMS(BigDecimal valorICMS) {
		this.valorICMS = valorICMS;
	}
}
