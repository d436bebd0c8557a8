/*
 * Groups the rows of a tax-retention report with its totals for notes and for each retained tax,
 * as fields that are set and read independently.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.math.BigDecimal;
import java.util.List;

public class DadosRelatorioRetencaoImpostos {

	/**
	 * Stored by reference and may be null; no empty list is substituted.
	 */
	private List<RelatorioRetencoesImpostos> dados;
	/**
	 * Totals are stored, not computed from dados, so replacing the list leaves them unchanged and
	 * callers must set both to keep them consistent.
	 */
	private BigDecimal totalNFS;
	private BigDecimal totalISSRetido;
	private BigDecimal totalIRRRetido;
	private BigDecimal totalPisCofinsCsllRetido;
	
	public List<RelatorioRetencoesImpostos> getDados() {
		return dados;
	}
	
	public void setDados(List<RelatorioRetencoesImpostos> dados) {
		this.dados = dados;
	}
	
	public BigDecimal getTotalNFS() {
		return totalNFS;
	}
	
	public void setTotalNFS(BigDecimal totalNFS) {
		this.totalNFS = totalNFS;
	}
	
	public BigDecimal getTotalISSRetido() {
		return totalISSRetido;
	}
	
	public void setTotalISSRetido(BigDecimal totalISSRetido) {
		this.totalISSRetido = totalISSRetido;
	}
	
	public BigDecimal getTotalIRRRetido() {
		return totalIRRRetido;
	}
	
	public void setTotalIRRRetido(BigDecimal totalIRRRetido) {
		this.totalIRRRetido = totalIRRRetido;
	}
	
	public BigDecimal getTotalPisCofinsCsllRetido() {
		return totalPisCofinsCsllRetido;
	}
	
	public void setTotalPisCofinsCsllRetido(BigDecimal totalPisCofinsCsllRetido) {
		this.totalPisCofinsCsllRetido = totalPisCofinsCsllRetido;
	}
	
}
