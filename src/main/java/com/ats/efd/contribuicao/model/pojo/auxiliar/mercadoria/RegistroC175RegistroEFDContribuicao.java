/*
 * Holds one analytical line of a document, broken down by CFOP, CST and the PIS and COFINS rates,
 * as a mutable bean: callers fill it through the setters, and the annotated getters describe how
 * each value is laid out in the record. Each getter's @CampoArquivoFiscal gives its field
 * position, running without gaps from 2 to 18, plus a fixed size, a maximum size or a count of
 * decimal places. tipoRegistro ties every instance to REGISTRO_C175 whatever its field values. No
 * setter checks or converts its argument, so null and any BigDecimal scale are stored as given.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Registro analítico do documento (código 65), por CFOP, CST e alíquotas de PIS e COFINS.
 */
public class RegistroC175RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	/**
	 * Fixes the serialized form's version; changing it makes instances serialized with the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 487029419000225879L;

	/**
	 * Kept as a String rather than a number; its getter declares a fixed size of 4 characters.
	 */
	private String cfop;
	private BigDecimal valorMovimento;
	private BigDecimal valorDesconto;
	private String cstPis;
	private BigDecimal valorBaseCalculoPis;
	private BigDecimal aliquotaPis;
	private BigDecimal quantidadeBaseCalculoPis;
	private BigDecimal aliquotaPisQuantidade;
	private BigDecimal valorPis;
	private String cstCofins;
	private BigDecimal valorBaseCalculoCOFINS;
	private BigDecimal aliquotaCofins;
	private BigDecimal quantidadeBaseCalculoCofins;
	private BigDecimal aliquotaCofinsQuantidade;
	private BigDecimal valorCOFINS;
	private String codigoContaContabil;
	private String informacaoComplementar;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		// A constant, independent of every field, so two C175 beans with different contents still
		// report the same record type.
		return TipoRegistroEFDContribuicao.REGISTRO_C175;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 2)
	public String getCFOP() {
		return cfop;
	}

	public void setCFOP(final String valor) {
		this.cfop = valor;
	}

	/**
	 * Across this record, money amounts declare 2 decimals, rates 4 and quantities 3, and the same
	 * pattern repeats in the PIS block (positions 5 to 10) and the COFINS block (11 to 16).
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getValorMovimento() {
		return valorMovimento;
	}

	public void setValorMovimento(final BigDecimal valor) {
		this.valorMovimento = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(final BigDecimal valor) {
		this.valorDesconto = valor;
	}

	/**
	 * The PIS fields at positions 5 to 10 mirror the COFINS fields at 11 to 16 one for one;
	 * inserting a field anywhere means renumbering every later posicaoInicial.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 5)
	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(final String valor) {
		this.cstPis = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 6)
	public BigDecimal getValorBaseCalculoPis() {
		return valorBaseCalculoPis;
	}

	public void setValorBaseCalculoPis(final BigDecimal valor) {
		this.valorBaseCalculoPis = valor;
	}

	/**
	 * A percentage-style rate with 4 decimals; the per-quantity rate at position 9 also declares
	 * 4, while the quantity it multiplies declares 3.
	 */
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 7)
	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(final BigDecimal valor) {
		this.aliquotaPis = valor;
	}

	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 8)
	public BigDecimal getQuantidadeBaseCalculoPis() {
		return quantidadeBaseCalculoPis;
	}

	public void setQuantidadeBaseCalculoPis(final BigDecimal valor) {
		this.quantidadeBaseCalculoPis = valor;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 9)
	public BigDecimal getAliquotaPisQuantidade() {
		return aliquotaPisQuantidade;
	}

	public void setAliquotaPisQuantidade(final BigDecimal valor) {
		this.aliquotaPisQuantidade = valor;
	}

	/**
	 * The tax amount is stored independently, not computed from base and rate, so nothing here
	 * keeps it consistent with positions 6 to 9.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valor) {
		this.valorPis = valor;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 11)
	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(final String valor) {
		this.cstCofins = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public BigDecimal getValorBaseCalculoCOFINS() {
		return valorBaseCalculoCOFINS;
	}

	public void setValorBaseCalculoCOFINS(final BigDecimal valor) {
		this.valorBaseCalculoCOFINS = valor;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 13)
	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(final BigDecimal valor) {
		this.aliquotaCofins = valor;
	}

	@CampoArquivoFiscal(decimais = 3, posicaoInicial = 14)
	public BigDecimal getQuantidadeBaseCalculoCofins() {
		return quantidadeBaseCalculoCofins;
	}

	public void setQuantidadeBaseCalculoCofins(final BigDecimal valor) {
		this.quantidadeBaseCalculoCofins = valor;
	}

	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 15)
	public BigDecimal getAliquotaCofinsQuantidade() {
		return aliquotaCofinsQuantidade;
	}

	public void setAliquotaCofinsQuantidade(final BigDecimal valor) {
		this.aliquotaCofinsQuantidade = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public BigDecimal getValorCOFINS() {
		return valorCOFINS;
	}

	public void setValorCOFINS(final BigDecimal valor) {
		this.valorCOFINS = valor;
	}

	/**
	 * Declares neither size nor decimals, so only the position constrains the account code and the
	 * complementary information at 18.
	 */
	@CampoArquivoFiscal(posicaoInicial = 17)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	public void setCodigoContaContabil(final String valor) {
		this.codigoContaContabil = valor;
	}

	@CampoArquivoFiscal(posicaoInicial = 18)
	public String getInformacaoComplementar() {
		return informacaoComplementar;
	}

	public void setInformacaoComplementar(final String valor) {
		this.informacaoComplementar = valor;
	}
}
