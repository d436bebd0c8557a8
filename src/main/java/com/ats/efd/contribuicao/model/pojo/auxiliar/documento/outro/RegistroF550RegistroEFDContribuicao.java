/*
 * Models one F550 record: the total revenue, then PIS and COFINS groups, then model, CFOP, account
 * and complementary text. Each PIS and COFINS group holds a CST, base discount, base, rate and
 * amount. Every getter is annotated with its position, from 2 to 16, and its size or decimal
 * places. Setters are plain assignments, so values are stored unvalidated and unrounded. As in
 * F100, getCodigoFilial implements RegistroMovimentacaoFilial with no position annotation, and
 * tipoRegistro returns REGISTRO_F550.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroMovimentacaoFilial;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

public class RegistroF550RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao
		implements RegistroMovimentacaoFilial {

	private static final long serialVersionUID = -337081411864650826L;

	/**
	 * Reachable only through getCodigoFilial, and no position is declared for it.
	 */
	private String codigoFilial;
	private BigDecimal totalReceitaAuferida;
	private String cstPis;
	private BigDecimal descontoBasePis;
	private BigDecimal basePis;
	private BigDecimal aliquotaPis;
	private BigDecimal valorPis;
	private String cstCofins;
	private BigDecimal descontoBaseCofins;
	private BigDecimal baseCofins;
	private BigDecimal aliquotaCofins;
	private BigDecimal valorCofins;
	private String codigoModelo;
	private String cfop;
	private String codigoContaContabil;
	private String informacaoComplementar;

	public RegistroF550RegistroEFDContribuicao() {
		super();
	}

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_F550;
	}

	@Override
	public String getCodigoFilial() {
		return this.codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	/**
	 * Numbering begins at 2 and runs without gaps to 16; the PIS block occupies 3 to 7 and the
	 * COFINS block mirrors it at 8 to 12.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 2)
	public BigDecimal getTotalReceitaAuferida() {
		return this.totalReceitaAuferida;
	}

	public void setTotalReceitaAuferida(BigDecimal totalReceitaAuferida) {
		this.totalReceitaAuferida = totalReceitaAuferida;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 3)
	public String getCstPis() {
		return this.cstPis;
	}

	public void setCstPis(String cstPis) {
		this.cstPis = cstPis;
	}

	/**
	 * The discount sits just before the base, and both declare 2 decimals, whereas F100 bases
	 * declare 4.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getDescontoBasePis() {
		return this.descontoBasePis;
	}

	public void setDescontoBasePis(BigDecimal descontoBasePis) {
		this.descontoBasePis = descontoBasePis;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getBasePis() {
		return this.basePis;
	}

	public void setBasePis(BigDecimal basePis) {
		this.basePis = basePis;
	}

	/**
	 * The rate again pairs a maximum size of 8 with 4 decimals, and the two rates are the only
	 * fields in this record with 4.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 8, decimais = 4, posicaoInicial = 6)
	public BigDecimal getAliquotaPis() {
		return this.aliquotaPis;
	}

	public void setAliquotaPis(BigDecimal aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorPis() {
		return this.valorPis;
	}

	public void setValorPis(BigDecimal valorPis) {
		this.valorPis = valorPis;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 8)
	public String getCstCofins() {
		return this.cstCofins;
	}

	public void setCstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
	}

	/**
	 * The COFINS discount and base repeat the PIS pattern at positions 9 and 10, each with 2
	 * decimals.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getDescontoBaseCofins() {
		return this.descontoBaseCofins;
	}

	public void setDescontoBaseCofins(BigDecimal descontoBaseCofins) {
		this.descontoBaseCofins = descontoBaseCofins;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 10)
	public BigDecimal getBaseCofins() {
		return this.baseCofins;
	}

	public void setBaseCofins(BigDecimal baseCofins) {
		this.baseCofins = baseCofins;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 8, decimais = 4, posicaoInicial = 11)
	public BigDecimal getAliquotaCofins() {
		return this.aliquotaCofins;
	}

	public void setAliquotaCofins(BigDecimal aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 12)
	public BigDecimal getValorCofins() {
		return this.valorCofins;
	}

	public void setValorCofins(BigDecimal valorCofins) {
		this.valorCofins = valorCofins;
	}

	/**
	 * Model takes a fixed 2 characters and CFOP a fixed 4, but the setters neither pad nor trim,
	 * so a shorter value stays as given.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 13)
	public String getCodigoModelo() {
		return this.codigoModelo;
	}

	public void setCodigoModelo(String codigoModelo) {
		this.codigoModelo = codigoModelo;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 14)
	public String getCfop() {
		return this.cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 15)
	public String getCodigoContaContabil() {
		return this.codigoContaContabil;
	}

	public void setCodigoContaContabil(String codigoContaContabil) {
		this.codigoContaContabil = codigoContaContabil;
	}

	/**
	 * Like the F100 description, this complementary text declares no size or decimals, leaving its
	 * length unbounded.
	 */
	@CampoArquivoFiscal(posicaoInicial = 16)
	public String getInformacaoComplementar() {
		return this.informacaoComplementar;
	}

	public void setInformacaoComplementar(String informacaoComplementar) {
		this.informacaoComplementar = informacaoComplementar;
	}

}
