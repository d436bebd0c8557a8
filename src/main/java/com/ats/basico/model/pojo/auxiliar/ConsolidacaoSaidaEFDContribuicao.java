package com.ats.basico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Serializing this requires Filial to be Serializable too. Otherwise writing it throws
 * NotSerializableException.
 */
public class ConsolidacaoSaidaEFDContribuicao implements Serializable {

	private static final long serialVersionUID = 447316222629786832L;

	private Filial filial;
	private BigDecimal totalReceita;
	/**
	 * Unlike the BigDecimal totals, this is a Double, so binary rounding applies: 0.1 + 0.2 gives
	 * 0.30000000000000004. Convert it before adding it to totalReceita.
	 */
	private Double totalReceitaCupom;
	/**
	 * Kept as text, so a code like 01 keeps its leading zero.
	 */
	private String cstPis;
	/**
	 * Base, rate and value are set separately, and nothing here keeps them consistent with each
	 * other. The same holds for the COFINS fields.
	 */
	private BigDecimal basePis;
	private BigDecimal aliquotaPis;
	private BigDecimal valorPis;
	private String cstCofins;
	private BigDecimal baseCofins;
	private BigDecimal aliquotaCofins;
	private BigDecimal valorCofins;
	private String classificacaoFiscal;
	private String naturezaReceita;

	/**
	 * @return the filial
	 */
	public Filial getFilial() {
		return filial;
	}

	/**
	 * @param filial the filial to set
	 */
	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	
	/**
	 * @return the totalReceita
	 */
	public BigDecimal getTotalReceita() {
		return totalReceita;
	}

	/**
	 * @param totalReceita the totalReceita to set
	 */
	public void setTotalReceita(BigDecimal totalReceita) {
		this.totalReceita = totalReceita;
	}

	/**
	 * @return the totalReceitaCupom
	 */
	public Double getTotalReceitaCupom() {
		return totalReceitaCupom;
	}

	/**
	 * @param totalReceitaCupom the totalReceitaCupom to set
	 */
	public void setTotalReceitaCupom(Double totalReceitaCupom) {
		this.totalReceitaCupom = totalReceitaCupom;
	}

	/**
	 * @return CST de PIS
	 */
	public String getCstPis() {
		return cstPis;
	}

	/**
	 * @param cstPis CST de PIS
	 */
	public void setCstPis(String cstPis) {
		this.cstPis = cstPis;
	}

	/**
	 * @return Base de Calculo do PIS
	 */
	public BigDecimal getBasePis() {
		return basePis;
	}

	/**
	 * @param basePis Base de Calculo do PIS a definir
	 */
	public void setBasePis(BigDecimal basePis) {
		this.basePis = basePis;
	}

	/**
	 * @return Aliquota de PIS
	 */
	public BigDecimal getAliquotaPis() {
		return aliquotaPis;
	}

	/**
	 * @param aliquotaPis Aliquota de PIS a definir
	 */
	public void setAliquotaPis(BigDecimal aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	/**
	 * @return Valor do PIS
	 */
	public BigDecimal getValorPis() {
		return valorPis;
	}

	/**
	 * @param valorPis Valor do PIS a definir
	 */
	public void setValorPis(BigDecimal valorPis) {
		this.valorPis = valorPis;
	}

	/**
	 * @return CST de COFINS
	 */
	public String getCstCofins() {
		return cstCofins;
	}

	/**
	 * @param cstCofins CST de COFINS a definir
	 */
	public void setCstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
	}

	/**
	 * @return the baseCofins
	 */
	public BigDecimal getBaseCofins() {
		return baseCofins;
	}

	/**
	 * @param baseCofins the baseCofins to set
	 */
	public void setBaseCofins(BigDecimal baseCofins) {
		this.baseCofins = baseCofins;
	}

	/**
	 * @return the aliquotaCofins
	 */
	public BigDecimal getAliquotaCofins() {
		return aliquotaCofins;
	}

	/**
	 * @param aliquotaCofins the aliquotaCofins to set
	 */
	public void setAliquotaCofins(BigDecimal aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	/**
	 * @return the valorCofins
	 */
	public BigDecimal getValorCofins() {
		return valorCofins;
	}

	/**
	 * @param valorCofins the valorCofins to set
	 */
	public void setValorCofins(BigDecimal valorCofins) {
		this.valorCofins = valorCofins;
	}

	public String getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(String classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}

	public String getNaturezaReceita() {
		return naturezaReceita;
	}

	public void setNaturezaReceita(String naturezaReceita) {
		this.naturezaReceita = naturezaReceita;
	}

}
