/*
 * Groups the data for card settlement confirmation. Lists of EfetivacaoCartao and of
 * DocumentoReceber are split into "to liquidate" and "pending", each with its own list of
 * per-operator totals. TotalOperadora holds one operator's overall total plus its day-by-day
 * TotalDiario entries. Every list is created empty in a constructor and exposed only by its
 * getter, so callers fill the live lists in place. Nothing here computes a total or links a totals
 * list to its item list.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.EfetivacaoCartao;
import com.google.common.collect.ComparisonChain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.ats.framework.util.ComparatorUtil.NULLS_LAST;
import static java.math.BigDecimal.ZERO;
import static java.text.MessageFormat.format;

public class EfetivacaoCartaoAgrupamento {

	/**
	 * Holds one operator's amount for one date. Its natural order sorts totals by operator, then
	 * date, then value.
	 */
	public static class TotalDiario implements Comparable<TotalDiario> {
		private TipoOperadoraCartao operadora;
		private Date data;
		private BigDecimal valor;
		public TipoOperadoraCartao getOperadora() {
			return operadora;
		}
		public void setOperadora(TipoOperadoraCartao operadora) {
			this.operadora = operadora;
		}
		public Date getData() {
			return data;
		}
		public void setData(Date data) {
			this.data = data;
		}
		public BigDecimal getValor() {
			return valor;
		}
		public void setValor(BigDecimal valor) {
			this.valor = valor;
		}
		/**
		 * Guava's ComparisonChain stops at the first non-zero comparison, with each field compared
		 * through NULLS_LAST. For example, two totals with the same operadora and dates d1 before
		 * d2 give a negative result whatever their valor. A zero result needs all three fields to
		 * compare equal.
		 */
		@Override
		public int compareTo(TotalDiario outro) {
			return ComparisonChain
				.start()
				.compare(getOperadora(), outro.getOperadora(), NULLS_LAST)
				.compare(getData(), outro.getData(), NULLS_LAST)
				.compare(getValor(), outro.getValor(), NULLS_LAST)
				.result();
		}
		@Override
		public String toString() {
			// Uses MessageFormat, which renders the Date and BigDecimal arguments with the default
			// locale's date and number formats, so the output varies by locale.
			return format("{0}<{1}; {2}; {3}>", getClass().getSimpleName(), getOperadora(), getData(), getValor());
		}
	}
	
	/**
	 * Holds one operator's overall total together with its daily breakdown.
	 */
	public static class TotalOperadora {
		private TipoOperadoraCartao operadora;
		/**
		 * Final and created in the constructor, with no setter. Callers add TotalDiario entries
		 * through getTotaisDiarios, which returns this same list.
		 */
		private final List<TotalDiario> totaisDiarios;
		/**
		 * Starts at ZERO but is never recomputed from totaisDiarios. Whoever adds daily entries
		 * must also call setTotalOperadora to keep the two in step.
		 */
		private BigDecimal totalOperadora;
		
		public TotalOperadora() {
			totaisDiarios = new ArrayList<TotalDiario>();
			totalOperadora = ZERO;
		}
		public TipoOperadoraCartao getOperadora() {
			return operadora;
		}
		public void setOperadora(TipoOperadoraCartao operadora) {
			this.operadora = operadora;
		}
		public BigDecimal getTotalOperadora() {
			return totalOperadora;
		}
		public void setTotalOperadora(BigDecimal totalOperadora) {
			this.totalOperadora = totalOperadora;
		}
		public List<TotalDiario> getTotaisDiarios() {
			return totaisDiarios;
		}
		@Override
		public String toString() {
			return format("{0}<{1}; {2}; {3}>", getClass().getSimpleName(), getOperadora(), getTotalOperadora(), getTotaisDiarios());
		}
	}

	/**
	 * All six lists are final and never null. Because the getters return the backing lists, a
	 * change through any getter is visible to every holder of this object.
	 */
	private final List<EfetivacaoCartao> efetivacoes;
	private final List<DocumentoReceber> liquidacoesEfetuar;
	private final List<DocumentoReceber> liquidacoesPendentes;
	private final List<TotalOperadora> totaisEfetivacoes;
	private final List<TotalOperadora> totaisLiquidacoesEfetuar;
	private final List<TotalOperadora> totaisLiquidacoesPendentes;
	public EfetivacaoCartaoAgrupamento() {
		efetivacoes = new ArrayList<EfetivacaoCartao>();
		liquidacoesEfetuar = new ArrayList<DocumentoReceber>();
		liquidacoesPendentes = new ArrayList<DocumentoReceber>();
		totaisEfetivacoes = new ArrayList<TotalOperadora>();
		totaisLiquidacoesEfetuar = new ArrayList<TotalOperadora>();
		totaisLiquidacoesPendentes = new ArrayList<TotalOperadora>();
	}
	public List<EfetivacaoCartao> getEfetivacoes() {
		return efetivacoes;
	}
	public List<DocumentoReceber> getLiquidacoesEfetuar() {
		return liquidacoesEfetuar;
	}
	public List<DocumentoReceber> getLiquidacoesPendentes() {
		return liquidacoesPendentes;
	}
	public List<TotalOperadora> getTotaisEfetivacoes() {
		return totaisEfetivacoes;
	}
	public List<TotalOperadora> getTotaisLiquidacoesEfetuar() {
		return totaisLiquidacoesEfetuar;
	}
	public List<TotalOperadora> getTotaisLiquidacoesPendentes() {
		return totaisLiquidacoesPendentes;
	}
}
