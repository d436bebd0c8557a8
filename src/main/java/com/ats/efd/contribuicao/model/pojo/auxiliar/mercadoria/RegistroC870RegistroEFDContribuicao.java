/*
 * Holds one C870 item line as a mutable bean: tipoRegistro returns REGISTRO_C870, and the
 * annotated getters supply fields at positions 2 to 14. Through RegistroItem,
 * RegistroPisAliquotaZero and RegistroCofinsAliquotaZero, code typed on those interfaces reads the
 * item code, the CSTs, the rates, the classificação fiscal, the natureza da receita and a movement
 * value. The last three have unannotated getters, and the movement value is taken from the item
 * value instead of a field of its own.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroCofinsAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroPisAliquotaZero;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.auxiliar.RegistroItem;

import java.math.BigDecimal;

/**
 * Resumo diário de documentos emitidos por equipamento SAT-CF-e, por item.
 */
public class RegistroC870RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroItem, RegistroPisAliquotaZero, RegistroCofinsAliquotaZero {

	private static final long serialVersionUID = 170925528354006055L;

	/**
	 * Capped at 60 characters, the same cap as the participant code in C500 and C100.
	 */
	private String codigoItem;
	private String cfop;
	/**
	 * Both the item value and the discount are BigDecimal and stay null until set.
	 */
	private BigDecimal valorItem;
	private BigDecimal valorDesconto;
	/**
	 * The PIS and COFINS groups share one layout: CST (size 2), base (2 decimals), rate (4
	 * decimals), amount (2 decimals), at positions 6 to 9 for PIS and 10 to 13 for COFINS.
	 */
	private String cstPis;
	private BigDecimal valorBasePis;
	private BigDecimal aliquotaPis;
	private BigDecimal valorPis;
	private String cstCofins;
	private BigDecimal valorBaseCofins;
	private BigDecimal aliquotaCofins;
	private BigDecimal valorCofins;
	/**
	 * Its annotation gives only a position, with no size or decimals, so it has no length limit
	 * here.
	 */
	private String codigoCTA;
	private String classificacaoFiscal;
	private String naturezaReceita;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C870;
	}

	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 2)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(final String valor) {
		this.codigoItem = valor;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 3)
	public String getCfop() {
		return cfop;
	}

	public void setCfop(final String valor) {
		this.cfop = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 4)
	public BigDecimal getValorItem() {
		return valorItem;
	}

	public void setValorItem(final BigDecimal valor) {
		this.valorItem = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 5)
	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(final BigDecimal valor) {
		this.valorDesconto = valor;
	}

	@Override
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 6)
	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(final String valor) {
		this.cstPis = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorBasePis() {
		return valorBasePis;
	}

	public void setValorBasePis(final BigDecimal valor) {
		this.valorBasePis = valor;
	}

	@Override
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 8)
	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(final BigDecimal valor) {
		this.aliquotaPis = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 9)
	public BigDecimal getValorPis() {
		return valorPis;
	}

	public void setValorPis(final BigDecimal valor) {
		this.valorPis = valor;
	}

	@Override
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 10)
	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(final String valor) {
		this.cstCofins = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 11)
	public BigDecimal getValorBaseCofins() {
		return valorBaseCofins;
	}

	public void setValorBaseCofins(final BigDecimal valor) {
		this.valorBaseCofins = valor;
	}

	@Override
	@CampoArquivoFiscal(decimais = 4, posicaoInicial = 12)
	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(final BigDecimal valor) {
		this.aliquotaCofins = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 13)
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(final BigDecimal valor) {
		this.valorCofins = valor;
	}

	@CampoArquivoFiscal(posicaoInicial = 14)
	public String getCodigoCTA() {
		return codigoCTA;
	}

	public void setCodigoCTA(final String valor) {
		this.codigoCTA = valor;
	}

	@Override
	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(final String valor) {
		this.classificacaoFiscal = valor;
	}

	@Override
	public String getNaturezaReceita() {
		return naturezaReceita;
	}

	public void setNaturezaReceita(final String valor) {
		this.naturezaReceita = valor;
	}

	/**
	 * The item value under the name the zero-rate summary reads.
	 */
	@Override
	public BigDecimal getValorTotalMovimento() {
		// Goes through getValorItem rather than the field, so a subclass that overrides
		// getValorItem changes this too. The discount is not subtracted: an item of 100.00 with a
		// 10.00 discount reports 100.00, and an unset item value gives null.
		return getValorItem();
	}
}
