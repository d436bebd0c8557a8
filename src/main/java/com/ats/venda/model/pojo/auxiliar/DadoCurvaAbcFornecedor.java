/*
 * Builds a three-level tree for a per-supplier breakdown: the outer object holds one Mestre and a
 * list of Detalhe, and each Detalhe holds a list of SubDetalhe. Each level carries the same set of
 * BigDecimal amounts and percentages, which are only stored and never computed here. The outer
 * object, Mestre and Detalhe each keep their own expandido flag for showing or hiding the next
 * level, while SubDetalhe, the leaf, has none. The flags are independent, so toggling one never
 * changes another.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.List;

public class DadoCurvaAbcFornecedor {
	private Mestre mestre;
	private List<Detalhe> detalhes;
	/**
	 * Separate from the flag in Mestre; this class offers no toggle of its own, so the flag
	 * changes only through setExpandido.
	 */
	private Boolean expandido;

	public Mestre getMestre() {
		return mestre;
	}

	public void setMestre(Mestre mestre) {
		this.mestre = mestre;
	}

	public List<Detalhe> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(List<Detalhe> detalhes) {
		this.detalhes = detalhes;
	}

	public Boolean getExpandido() {
		// Returns the field passed through NullUtil.booleanNotNull instead of the raw value, which
		// stays null until setExpandido is called.
		return NullUtil.booleanNotNull(expandido);
	}

	public void setExpandido(Boolean expandido) {
		this.expandido = expandido;
	}

	/**
	 * Top row of the tree, holding the supplier and its totals.
	 */
	public static class Mestre {
		private Fornecedor fornecedor;
		private BigDecimal valor;
		private BigDecimal valorCusto;
		private BigDecimal valorMarkup;
		private BigDecimal percLucro;
		private BigDecimal percVenda;
		/**
		 * Amounts are stored as given with no scale or rounding applied, so BigDecimal equals
		 * between two of them still depends on scale; for example 1.0 and 1.00 are not equal.
		 */
		private BigDecimal particip_Venda;
		private BigDecimal particip_Mkp;
		private Boolean expandido;

		/**
		 * Reads the flag through getExpandido and writes back its negation; negating the raw field
		 * instead would throw a NullPointerException when unboxing a never-set null. Each call
		 * flips the flag, so two calls restore the original state.
		 */
		public void comutaDetalhes() {
			this.setExpandido(!this.getExpandido());
		}

		public Fornecedor getFornecedor() {
			return fornecedor;
		}

		public void setFornecedor(Fornecedor fornecedor) {
			this.fornecedor = fornecedor;
		}

		public BigDecimal getValor() {
			return valor;
		}

		public void setValor(BigDecimal valor) {
			this.valor = valor;
		}

		public BigDecimal getValorCusto() {
			return valorCusto;
		}

		public void setValorCusto(BigDecimal valorCusto) {
			this.valorCusto = valorCusto;
		}

		public BigDecimal getValorMarkup() {
			return valorMarkup;
		}

		public void setValorMarkup(BigDecimal valorMarkup) {
			this.valorMarkup = valorMarkup;
		}

		public BigDecimal getPercLucro() {
			return percLucro;
		}

		public void setPercLucro(BigDecimal percLucro) {
			this.percLucro = percLucro;
		}

		public BigDecimal getPercVenda() {
			return percVenda;
		}

		public void setPercVenda(BigDecimal percVenda) {
			this.percVenda = percVenda;
		}

		public BigDecimal getParticip_Venda() {
			return particip_Venda;
		}

		public void setParticip_Venda(BigDecimal particip_Venda) {
			this.particip_Venda = particip_Venda;
		}

		public BigDecimal getParticip_Mkp() {
			return particip_Mkp;
		}

		public void setParticip_Mkp(BigDecimal particip_Mkp) {
			this.particip_Mkp = particip_Mkp;
		}

		public Boolean getExpandido() {
			return NullUtil.booleanNotNull(expandido);
		}

		public void setExpandido(Boolean expandido) {
			this.expandido = expandido;
		}
	}

	/**
	 * Middle level, keyed by Grupo, whose subDetalhes hold the next level; that list stays null
	 * until setSubDetalhes is called.
	 */
	public static class Detalhe {
		private Grupo grupo;
		private List<SubDetalhe> subDetalhes;
		private BigDecimal valor;
		private BigDecimal valorCusto;
		private BigDecimal valorMarkup;
		private BigDecimal percLucro;
		private BigDecimal percVenda;
		private BigDecimal particip_Venda;
		private BigDecimal particip_Mkp;
		private Boolean expandido;

		/**
		 * Same toggle as in Mestre, acting only on this Detalhe's flag, so expanding one group
		 * leaves its siblings and the Mestre unchanged.
		 */
		public void comutaDetalhes() {
			this.setExpandido(!this.getExpandido());
		}

		public Grupo getGrupo() {
			return grupo;
		}

		public void setGrupo(Grupo grupo) {
			this.grupo = grupo;
		}

		public BigDecimal getValor() {
			return valor;
		}

		public void setValor(BigDecimal valor) {
			this.valor = valor;
		}

		/**
		 * Stores the list by reference, so later changes to the caller's list show up here.
		 */
		public void setSubDetalhes(List<SubDetalhe> subDetalhes) {
			this.subDetalhes = subDetalhes;
		}

		public List<SubDetalhe> getSubDetalhes() {
			return subDetalhes;
		}

		public BigDecimal getValorCusto() {
			return valorCusto;
		}

		public void setValorCusto(BigDecimal valorCusto) {
			this.valorCusto = valorCusto;
		}

		public BigDecimal getValorMarkup() {
			return valorMarkup;
		}

		public void setValorMarkup(BigDecimal valorMarkup) {
			this.valorMarkup = valorMarkup;
		}

		public BigDecimal getPercLucro() {
			return percLucro;
		}

		public void setPercLucro(BigDecimal percLucro) {
			this.percLucro = percLucro;
		}

		public BigDecimal getPercVenda() {
			return percVenda;
		}

		public void setPercVenda(BigDecimal percVenda) {
			this.percVenda = percVenda;
		}

		public BigDecimal getParticip_Venda() {
			return particip_Venda;
		}

		public void setParticip_Venda(BigDecimal particip_Venda) {
			this.particip_Venda = particip_Venda;
		}

		public BigDecimal getParticip_Mkp() {
			return particip_Mkp;
		}

		public void setParticip_Mkp(BigDecimal particip_Mkp) {
			this.particip_Mkp = particip_Mkp;
		}

		public Boolean getExpandido() {
			return NullUtil.booleanNotNull(expandido);
		}

		public void setExpandido(Boolean expandido) {
			this.expandido = expandido;
		}
	}

	/**
	 * Leaf level: it repeats the Grupo next to its SubGrupo, so a row can be read without a link
	 * back to its parent Detalhe, and it has no expandido flag because nothing sits below it.
	 */
	public static class SubDetalhe {
		private Grupo grupo;
		private SubGrupo subGrupo;
		private BigDecimal valor;
		private BigDecimal valorCusto;
		private BigDecimal valorMarkup;
		private BigDecimal percLucro;
		private BigDecimal percVenda;
		private BigDecimal particip_Venda;
		private BigDecimal particip_Mkp;

		public Grupo getGrupo() {
			return grupo;
		}

		public void setGrupo(Grupo grupo) {
			this.grupo = grupo;
		}

		public SubGrupo getSubGrupo() {
			return subGrupo;
		}

		public void setSubGrupo(SubGrupo subGrupo) {
			this.subGrupo = subGrupo;
		}

		public BigDecimal getValor() {
			return valor;
		}

		public void setValor(BigDecimal valor) {
			this.valor = valor;
		}

		public BigDecimal getValorCusto() {
			return valorCusto;
		}

		public void setValorCusto(BigDecimal valorCusto) {
			this.valorCusto = valorCusto;
		}

		public BigDecimal getValorMarkup() {
			return valorMarkup;
		}

		public void setValorMarkup(BigDecimal valorMarkup) {
			this.valorMarkup = valorMarkup;
		}

		public BigDecimal getPercLucro() {
			return percLucro;
		}

		public void setPercLucro(BigDecimal percLucro) {
			this.percLucro = percLucro;
		}

		public BigDecimal getPercVenda() {
			return percVenda;
		}

		public void setPercVenda(BigDecimal percVenda) {
			this.percVenda = percVenda;
		}

		public BigDecimal getParticip_Venda() {
			return particip_Venda;
		}

		public void setParticip_Venda(BigDecimal particip_Venda) {
			this.particip_Venda = particip_Venda;
		}

		public BigDecimal getParticip_Mkp() {
			return particip_Mkp;
		}

		public void setParticip_Mkp(BigDecimal particip_Mkp) {
			this.particip_Mkp = particip_Mkp;
		}
	}
}
