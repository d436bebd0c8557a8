/*
 * Holds one item of an A170 record and exposes its values through getters that are written out as
 * a pipe-delimited line. Each getter tagged with @CampoArquivoFiscal supplies one field, and
 * posicaoInicial fixes where that field goes. The line opens with the record code A170, and
 * sequence through cost centre follow in positions 2 to 18. The getters without the annotation
 * serve the RegistroItem and zero-rate PIS/COFINS interfaces. The matching test's expected text
 * shows that they are not written into the line.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroCofinsAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroPisAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorOrigemCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.NaturezaBaseCalculoCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.auxiliar.RegistroItem;

import java.math.BigDecimal;

public class RegistroA170RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroItem,
	RegistroPisAliquotaZero, RegistroCofinsAliquotaZero {
    private static final long serialVersionUID = -4204537826348249554L;

    private int sequencia;
    private String codigoItem;
    private String descricaoComplementar;
    private BigDecimal totalItem;
    private double valorDesconto;
    private NaturezaBaseCalculoCreditoEFDContribuicao naturezaBcCredito;
    private IndicadorOrigemCreditoEFDContribuicao indicadorOrigemCredito;
    private String cstPis;
    private double valorBasePis;
    private BigDecimal aliquotaPis;
    private double valorPis;
    private String cstCofins;
    private double valorBaseCofins;
    private BigDecimal aliquotaCofins;
    private double valorCofins;
    private String codContaContabil;
    private String codCentroCusto;
    private String naturezaReceita;
    private String classificacaoFiscal;

    /**
     * Identifies the record as A170; the generated line in the test begins with that code, ahead
     * of the field at position 2.
     */
    @Override
    public TipoRegistroEFDContribuicao tipoRegistro() {
	return TipoRegistroEFDContribuicao.REGISTRO_A170;
    }

    /**
     * Position 2, at most four characters; the test writes sequence 1 as a plain 1 with no
     * padding.
     */
    @CampoArquivoFiscal(tamanhoMaximo = 4, posicaoInicial = 2)
    public int getSequencia() {
	return this.sequencia;
    }

    public void setSequencia(final int valor) {
	this.sequencia = valor;
    }

    /**
     * Overrides the RegistroItem item code and writes it as field 3, limited to 60 characters.
     */
    @Override
    @CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 3)
    public String getCodigoItem() {
	return this.codigoItem;
    }

    public void setCodigoItem(final String valor) {
	this.codigoItem = valor;
    }

    /**
     * No size limit is set here; a null description yields an empty field, which shows as the
     * double pipe after the item code in the test line.
     */
    @CampoArquivoFiscal(posicaoInicial = 4)
    public String getDescricaoComplementar() {
	return this.descricaoComplementar;
    }

    public void setDescricaoComplementar(final String valor) {
	this.descricaoComplementar = valor;
    }

    /**
     * With two decimals and a comma separator, a total of 1500 is written as 1500,00; the same
     * field also backs getValorTotalMovimento.
     */
    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
    public BigDecimal getTotalItem() {
	return this.totalItem;
    }

    public void setTotalItem(final BigDecimal valor) {
	this.totalItem = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
    public double getValorDesconto() {
	return this.valorDesconto;
    }

    public void setValorDesconto(final double valor) {
	this.valorDesconto = valor;
    }

    /**
     * Fixed width of 2, yet a null value leaves field 7 empty rather than padded, as the test line
     * shows.
     */
    @CampoArquivoFiscal(tamanho = 2, posicaoInicial = 7)
    public NaturezaBaseCalculoCreditoEFDContribuicao getNaturezaBcCredito() {
	return this.naturezaBcCredito;
    }

    public void setNaturezaBcCredito(final NaturezaBaseCalculoCreditoEFDContribuicao naturezaBcCredito) {
	this.naturezaBcCredito = naturezaBcCredito;
    }

    /**
     * One-character indicator; in the test OPERACAO_IMPORTACAO is written as 1.
     */
    @CampoArquivoFiscal(tamanho = 1, posicaoInicial = 8)
    public IndicadorOrigemCreditoEFDContribuicao getIndicadorOrigemCredito() {
	return this.indicadorOrigemCredito;
    }

    public void setIndicadorOrigemCredito(final IndicadorOrigemCreditoEFDContribuicao indicadorOrigemCredito) {
	this.indicadorOrigemCredito = indicadorOrigemCredito;
    }

    /**
     * Two-character CST, also read through the zero-rate PIS interface; the test writes 99 as
     * given.
     */
    @Override
    @CampoArquivoFiscal(tamanho = 2, posicaoInicial = 9)
    public String getCstPis() {
	return this.cstPis;
    }

    public void setCstPis(final String valor) {
	this.cstPis = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
    public double getValorBasePis() {
	return this.valorBasePis;
    }

    public void setValorBasePis(final double valor) {
	this.valorBasePis = valor;
    }

    /**
     * Rate with two decimals; BigDecimalUtil.ZERO comes out as 0,00 in field 11.
     */
    @Override
    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 11)
    public BigDecimal getAliquotaPis() {
	return this.aliquotaPis;
    }

    public void setAliquotaPis(final BigDecimal valor) {
	this.aliquotaPis = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
    public double getValorPis() {
	return this.valorPis;
    }

    public void setValorPis(final double valor) {
	this.valorPis = valor;
    }

    @Override
    @CampoArquivoFiscal(tamanho = 2, posicaoInicial = 13)
    public String getCstCofins() {
	return this.cstCofins;
    }

    public void setCstCofins(final String valor) {
	this.cstCofins = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 14)
    public double getValorBaseCofins() {
	return this.valorBaseCofins;
    }

    public void setValorBaseCofins(final double valor) {
	this.valorBaseCofins = valor;
    }

    /**
     * Unlike the PIS rate at position 11, this rate also has a six-character maximum on top of its
     * two decimals.
     */
    @Override
    @CampoArquivoFiscal(tamanhoMaximo = 6, decimais = 2, posicaoInicial = 15)
    public BigDecimal getAliquotaCofins() {
	return this.aliquotaCofins;
    }

    public void setAliquotaCofins(final BigDecimal valor) {
	this.aliquotaCofins = valor;
    }

    @CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
    public double getValorCofins() {
	return this.valorCofins;
    }

    public void setValorCofins(final double valor) {
	this.valorCofins = valor;
    }

    /**
     * Fields 17 and 18 each allow up to 60 characters; in the test, empty strings here produce the
     * two empty fields that end the line.
     */
    @CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 17)
    public String getCodContaContabil() {
	return this.codContaContabil;
    }

    public void setCodContaContabil(final String valor) {
	this.codContaContabil = valor;
    }

    @CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 18)
    public String getCodCentroCusto() {
	return this.codCentroCusto;
    }

    public void setCodCentroCusto(final String codCentroCusto) {
	this.codCentroCusto = codCentroCusto;
    }

    /**
     * Not annotated, so it is kept for interface callers and is not written into the line.
     */
    @Override
    public String getNaturezaReceita() {
	return this.naturezaReceita;
    }

    public void setNaturezaReceita(final String naturezaReceita) {
	this.naturezaReceita = naturezaReceita;
    }

    /**
     * Returns totalItem under the RegistroItem name, so both getters always give the same value
     * and there is no separate setter.
     */
    @Override
    public BigDecimal getValorTotalMovimento() {
	return this.totalItem;
    }

    /**
     * Like getNaturezaReceita, this is available to callers but is not one of the generated
     * fields.
     */
    @Override
    public String getClassificacaoFiscal() {
	return this.classificacaoFiscal;
    }

    public void setClassificacaoFiscal(final String classificacaoFiscal) {
	this.classificacaoFiscal = classificacaoFiscal;
    }
}
