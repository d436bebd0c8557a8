/*
 * Holds one item line of an invoice as 36 annotated properties plus an extra total. Three
 * overridden getters (item code, unit and nature code) satisfy the RegistroItem, RegistroUnidade
 * and RegistroNatureza interfaces it implements. Code that works through those interfaces can read
 * them without depending on this class. Amounts, rates and quantities are primitive doubles that
 * default to 0, while the sequence and the two PIS and COFINS situation codes are Integer and can
 * be null. Setters assign values as given, with no rounding or range checks.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroItem;
import com.ats.efd.model.pojo.auxiliar.RegistroNatureza;
import com.ats.efd.model.pojo.auxiliar.RegistroUnidade;
import com.ats.efd.model.pojo.enumeration.PeriodoApuracaoIpiEFD;
import com.ats.efd.model.pojo.enumeration.SimNaoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

/**
 * Item da nota fiscal. Positions 2 to 37 follow the register layout; the apportioned total is
 * used only to build C190 and is not written.
 */
public class RegistroC170RegistroEFD extends AbstractRegistroEFD implements RegistroItem, RegistroUnidade, RegistroNatureza {

	private static final long serialVersionUID = 833414271922607295L;

	/**
	 * Boxed Integer, so it is null until set; the annotation limits it to 3 characters, at most
	 * 999.
	 */
	private Integer sequencia;
	private String codigoItem;
	private String descricaoComplementar;
	/**
	 * Quantity, item total and discount are doubles that read 0 if never set, which cannot be told
	 * apart from an explicit zero.
	 */
	private double quantidade;
	private String unidade;
	private double totalItem;
	private double valorDesconto;
	private SimNaoEFD movimentacaoFisica;
	private String cstIcms;
	private String cfop;
	private String codigoNatureza;
	private double valorBaseIcms;
	private double aliquotaIcms;
	private double valorIcms;
	private double valorBaseST;
	private double aliquotaST;
	private double valorST;
	private PeriodoApuracaoIpiEFD indicadorApuracaoIpi;
	private String cstIpi;
	private String codigoEnquadramentoIpi;
	private double valorBaseIpi;
	private double aliquotaIpi;
	private double valorIpi;
	private Integer cstPis;
	private double valorBasePis;
	private double aliquotaPis;
	private double quantidadeBasePis;
	private double aliquotaPisValor;
	private double valorPis;
	private Integer cstCofins;
	private double valorBaseCofins;
	private double aliquotaCofins;
	private double quantidadeBaseCofins;
	private double aliquotaCofinsValor;
	private double valorCofins;
	private String codContaContabil;
	/**
	 * Has no CampoArquivoFiscal annotation, so it carries no position or size in the register.
	 */
	private double totalRateado;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C170;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 2)
	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(final Integer valor) {
		this.sequencia = valor;
	}

	/**
	 * Overridden interface getter; renaming or retyping it breaks the interface contract as well
	 * as the field at position 3.
	 */
	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 3)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(final String valor) {
		this.codigoItem = valor;
	}

	@CampoArquivoFiscal(posicaoInicial = 4)
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(final String valor) {
		this.descricaoComplementar = valor;
	}

	/**
	 * Five decimal places, more than the two used for money here, so a quantity such as 1.23456
	 * keeps every digit in the declared layout.
	 */
	@CampoArquivoFiscal(decimais = 5, posicaoInicial = 5)
	public double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(final double valor) {
		this.quantidade = valor;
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
	public double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(final double valor) {
		this.valorDesconto = valor;
	}

	/**
	 * The physical-movement enum is declared with a fixed size of one character.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 9)
	public SimNaoEFD getMovimentacaoFisica() {
		return movimentacaoFisica;
	}

	public void setMovimentacaoFisica(final SimNaoEFD valor) {
		this.movimentacaoFisica = valor;
	}

	/**
	 * Kept as a String with a fixed size of 3, so a code with leading zeros such as "000" is
	 * stored unchanged; the CFOP at position 11 likewise has a fixed size of 4.
	 */
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 10)
	public String getCstIcms() {
		return cstIcms;
	}

	public void setCstIcms(final String valor) {
		this.cstIcms = valor;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 11)
	public String getCfop() {
		return cfop;
	}

	public void setCfop(final String valor) {
		this.cfop = valor;
	}

	/**
	 * Overridden interface getter bounded to 10 characters.
	 */
	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 10, posicaoInicial = 12)
	public String getCodigoNatureza() {
		return codigoNatureza;
	}

	public void setCodigoNatureza(final String valor) {
		this.codigoNatureza = valor;
	}

	/**
	 * The own ICMS, ST and IPI groups each place base, rate and amount at consecutive positions
	 * (13–15, 16–18 and 22–24), all with two decimals.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
	public double getValorBaseIcms() {
		return valorBaseIcms;
	}

	public void setValorBaseIcms(final double valor) {
		this.valorBaseIcms = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(final double valor) {
		this.aliquotaIcms = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(final double valor) {
		this.valorIcms = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public double getValorBaseST() {
		return valorBaseST;
	}

	public void setValorBaseST(final double valor) {
		this.valorBaseST = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 17)
	public double getAliquotaST() {
		return aliquotaST;
	}

	public void setAliquotaST(final double valor) {
		this.aliquotaST = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 18)
	public double getValorST() {
		return valorST;
	}

	public void setValorST(final double valor) {
		this.valorST = valor;
	}

	/**
	 * The apuração indicator enum is fixed at one character; the IPI situation code at position 20
	 * is a two-character String.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 19)
	public PeriodoApuracaoIpiEFD getIndicadorApuracaoIpi() {
		return indicadorApuracaoIpi;
	}

	public void setIndicadorApuracaoIpi(final PeriodoApuracaoIpiEFD valor) {
		this.indicadorApuracaoIpi = valor;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 20)
	public String getCstIpi() {
		return cstIpi;
	}

	public void setCstIpi(final String valor) {
		this.cstIpi = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 21)
	public String getCodigoEnquadramentoIpi() {
		return codigoEnquadramentoIpi;
	}

	public void setCodigoEnquadramentoIpi(final String valor) {
		this.codigoEnquadramentoIpi = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 22)
	public double getValorBaseIpi() {
		return valorBaseIpi;
	}

	public void setValorBaseIpi(final double valor) {
		this.valorBaseIpi = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 23)
	public double getAliquotaIpi() {
		return aliquotaIpi;
	}

	public void setAliquotaIpi(final double valor) {
		this.aliquotaIpi = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 24)
	public double getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(final double valor) {
		this.valorIpi = valor;
	}

	/**
	 * Integer with a fixed size of 2, so a value such as 1 has fewer digits than declared; how it
	 * is widened is decided where the annotation is read.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 25)
	public Integer getCstPis() {
		return cstPis;
	}

	public void setCstPis(final Integer valor) {
		this.cstPis = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 26)
	public double getValorBasePis() {
		return valorBasePis;
	}

	public void setValorBasePis(final double valor) {
		this.valorBasePis = valor;
	}

	/**
	 * The PIS group uses four decimals for the percentage rate, three for the quantity base
	 * (position 28) and four for the per-unit rate (29). The COFINS group repeats the same pattern
	 * at positions 33 to 35.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 27)
	public double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(final double valor) {
		this.aliquotaPis = valor;
	}

	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 28)
	public double getQuantidadeBasePis() {
		return quantidadeBasePis;
	}

	public void setQuantidadeBasePis(final double valor) {
		this.quantidadeBasePis = valor;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 29)
	public double getAliquotaPisValor() {
		return aliquotaPisValor;
	}

	public void setAliquotaPisValor(final double valor) {
		this.aliquotaPisValor = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 30)
	public double getValorPis() {
		return valorPis;
	}

	public void setValorPis(final double valor) {
		this.valorPis = valor;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 31)
	public Integer getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(final Integer valor) {
		this.cstCofins = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 32)
	public double getValorBaseCofins() {
		return valorBaseCofins;
	}

	public void setValorBaseCofins(final double valor) {
		this.valorBaseCofins = valor;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 33)
	public double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(final double valor) {
		this.aliquotaCofins = valor;
	}

	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 34)
	public double getQuantidadeBaseCofins() {
		return quantidadeBaseCofins;
	}

	public void setQuantidadeBaseCofins(final double valor) {
		this.quantidadeBaseCofins = valor;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 35)
	public double getAliquotaCofinsValor() {
		return aliquotaCofinsValor;
	}

	public void setAliquotaCofinsValor(final double valor) {
		this.aliquotaCofinsValor = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 36)
	public double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final double valor) {
		this.valorCofins = valor;
	}

	/**
	 * No size bound is declared for the account code, the last annotated position.
	 */
	@CampoArquivoFiscal(posicaoInicial = 37)
	public String getCodContaContabil() {
		return codContaContabil;
	}

	public void setCodContaContabil(final String valor) {
		this.codContaContabil = valor;
	}

	/**
	 * This getter has no annotation, unlike every other getter here; the value defaults to 0 and
	 * the setter accepts any double.
	 */
	public double getTotalRateado() {
		return totalRateado;
	}

	public void setTotalRateado(final double valor) {
		this.totalRateado = valor;
	}
}
