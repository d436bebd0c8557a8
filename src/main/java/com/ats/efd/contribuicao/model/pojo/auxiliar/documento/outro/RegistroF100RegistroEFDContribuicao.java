/*
 * Models one F100 record as a flat bean: PIS and COFINS tax fields plus participant, item, date
 * and accounting codes. Each value is exposed through a getter whose CampoArquivoFiscal annotation
 * fixes its position, from 2 to 19 in sequence, along with its size or decimal places. The setters
 * are plain assignments with no validation, so nulls and out-of-range values pass through
 * unchanged. tipoRegistro returns REGISTRO_F100, and getCodigoFilial satisfies
 * RegistroMovimentacaoFilial without any position annotation.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroMovimentacaoFilial;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorOrigemCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.NaturezaBaseCalculoCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.IndicadorTipoOperacaoF100EFDContribuicao;

import java.math.BigDecimal;
import java.util.Date;

public class RegistroF100RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao
		implements RegistroMovimentacaoFilial {

	private static final long serialVersionUID = -337081411864650826L;

	/**
	 * Returned by getCodigoFilial for RegistroMovimentacaoFilial, and unlike every other field
	 * here it has no position annotation.
	 */
	private String codigoFilial;
	private IndicadorTipoOperacaoF100EFDContribuicao tipoOperacao;
	private String codigoParticipante;
	private String codigoItem;
	private Date dataOperacao;
	private BigDecimal valorOperacaoItem;
	private String cstPis;
	private BigDecimal basePis;
	private BigDecimal aliquotaPis;
	private BigDecimal valorPis;
	private String cstCofins;
	private BigDecimal baseCofins;
	private BigDecimal aliquotaCofins;
	private BigDecimal valorCofins;
	private NaturezaBaseCalculoCreditoEFDContribuicao codigoBaseCalculoCredito;
	private IndicadorOrigemCreditoEFDContribuicao indicadorOrigemCredito;
	private String codigoContaContabil;
	private String codigoCentroCusto;
	private String descricaoDocumentoOperacao;

	public RegistroF100RegistroEFDContribuicao() {
		super();
	}

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_F100;
	}

	@Override
	public String getCodigoFilial() {
		return this.codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	/**
	 * Positions run consecutively from 2 here to 19 at the last getter, so a field placed between
	 * them would collide with an existing number unless the later ones shift.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public IndicadorTipoOperacaoF100EFDContribuicao getTipoOperacao() {
		return this.tipoOperacao;
	}

	public void setTipoOperacao(IndicadorTipoOperacaoF100EFDContribuicao tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	/**
	 * tamanhoMaximo, unlike tamanho, declares an upper bound of 60 rather than a fixed width.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 3)
	public String getCodigoParticipante() {
		return this.codigoParticipante;
	}

	public void setCodigoParticipante(String valor) {
		this.codigoParticipante = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 4)
	public String getCodigoItem() {
		return this.codigoItem;
	}

	public void setCodigoItem(String valor) {
		this.codigoItem = valor;
	}

	/**
	 * Declared with a fixed size of 8 and no pattern, so how the Date becomes eight characters is
	 * left to whatever reads the annotation.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 5)
	public Date getDataOperacao() {
		return this.dataOperacao;
	}

	public void setDataOperacao(Date dataOperacao) {
		this.dataOperacao = dataOperacao;
	}

	/**
	 * Monetary amounts at positions 6, 10 and 14 declare 2 decimals, while bases declare 4 and
	 * rates add a maximum size of 8.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorOperacaoItem() {
		return this.valorOperacaoItem;
	}

	public void setValorOperacaoItem(BigDecimal valorOperacaoItem) {
		this.valorOperacaoItem = valorOperacaoItem;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 7)
	public String getCstPis() {
		return this.cstPis;
	}

	public void setCstPis(String cstPis) {
		this.cstPis = cstPis;
	}

	/**
	 * The base declares 4 decimals, twice the 2 used for the amounts, and the setter applies no
	 * rounding to match.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 8)
	public BigDecimal getBasePis() {
		return this.basePis;
	}

	public void setBasePis(BigDecimal basePis) {
		this.basePis = basePis;
	}

	/**
	 * The rate pairs tamanhoMaximo 8 with decimais 4, and since the setter does not round, a
	 * BigDecimal with a larger scale is stored untouched.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 8, decimais = 4, posicaoInicial = 9)
	public BigDecimal getAliquotaPis() {
		return this.aliquotaPis;
	}

	public void setAliquotaPis(BigDecimal aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getValorPis() {
		return this.valorPis;
	}

	public void setValorPis(BigDecimal valorPis) {
		this.valorPis = valorPis;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 11)
	public String getCstCofins() {
		return this.cstCofins;
	}

	public void setCstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 12)
	public BigDecimal getBaseCofins() {
		return this.baseCofins;
	}

	public void setBaseCofins(BigDecimal baseCofins) {
		this.baseCofins = baseCofins;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 8, decimais = 4, posicaoInicial = 13)
	public BigDecimal getAliquotaCofins() {
		return this.aliquotaCofins;
	}

	public void setAliquotaCofins(BigDecimal aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
	public BigDecimal getValorCofins() {
		return this.valorCofins;
	}

	public void setValorCofins(BigDecimal valorCofins) {
		this.valorCofins = valorCofins;
	}

	/**
	 * Enum-typed with a fixed size of 2, like the one-character enums at positions 2 and 16.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 15)
	public NaturezaBaseCalculoCreditoEFDContribuicao getCodigoBaseCalculoCredito() {
		return this.codigoBaseCalculoCredito;
	}

	public void setCodigoBaseCalculoCredito(NaturezaBaseCalculoCreditoEFDContribuicao valor) {
		this.codigoBaseCalculoCredito = valor;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 16)
	public IndicadorOrigemCreditoEFDContribuicao getIndicadorOrigemCredito() {
		return this.indicadorOrigemCredito;
	}

	public void setIndicadorOrigemCredito(IndicadorOrigemCreditoEFDContribuicao indicadorOrigemCredito) {
		this.indicadorOrigemCredito = indicadorOrigemCredito;
	}

	/**
	 * The account and cost-centre codes share the 60-character maximum used for participant and
	 * item codes.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 17)
	public String getCodigoContaContabil() {
		return this.codigoContaContabil;
	}

	public void setCodigoContaContabil(String codigoContaContabil) {
		this.codigoContaContabil = codigoContaContabil;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 18)
	public String getCodigoCentroCusto() {
		return this.codigoCentroCusto;
	}

	public void setCodigoCentroCusto(String codigoCentroCusto) {
		this.codigoCentroCusto = codigoCentroCusto;
	}

	/**
	 * Only posicaoInicial is set, with no size, maximum or decimals, so this free-text field is
	 * the one unbounded value in the record.
	 */
	@CampoArquivoFiscal(posicaoInicial = 19)
	public String getDescricaoDocumentoOperacao() {
		return this.descricaoDocumentoOperacao;
	}

	public void setDescricaoDocumentoOperacao(String descricaoDocumentoOperacao) {
		this.descricaoDocumentoOperacao = descricaoDocumentoOperacao;
	}

}
