/*
 * Holds one aggregated row of output documents, with no mapping and no logic. An alias-driven
 * query fills it, so each property name must match its alias, and renaming a property breaks the
 * query that populates it.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Output documents of a branch grouped by model, PIS and COFINS CST and CFOP, filled by the HQL
 * aliases of DocumentoSaidaDAOImpl for the EFD-Contribuições 1900 record.
 */
public class ConsolidacaoSaidaPorModeloEFDContribuicao implements Serializable {

	private static final long serialVersionUID = 203180253767861392L;

	/**
	 * Wrapper types let a row carry null where the query yields no value. The branch is referenced
	 * only by its id, not by a Filial entity.
	 */
	private Long idFilial;
	private BigDecimal valorTotalRecebido;
	private String cstPis;
	private String cstCofins;
	/**
	 * The property is the enum itself, so the query must supply a ModeloNotaFiscal value rather
	 * than its text.
	 */
	private ModeloNotaFiscal modelo;
	private Long quantidadeDocs;
	private String cfop;

	public Long getIdFilial() {
		return idFilial;
	}

	public void setIdFilial(Long idFilial) {
		this.idFilial = idFilial;
	}

	public BigDecimal getValorTotalRecebido() {
		return valorTotalRecebido;
	}

	public void setValorTotalRecebido(BigDecimal valorTotalRecebido) {
		this.valorTotalRecebido = valorTotalRecebido;
	}

	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(String cstPis) {
		this.cstPis = cstPis;
	}

	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
	}

	public ModeloNotaFiscal getModelo() {
		return modelo;
	}

	public void setModelo(ModeloNotaFiscal modelo) {
		this.modelo = modelo;
	}

	public Long getQuantidadeDocs() {
		return quantidadeDocs;
	}

	public void setQuantidadeDocs(Long quantidadeDocs) {
		this.quantidadeDocs = quantidadeDocs;
	}

	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}
}
