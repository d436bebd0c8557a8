/*
 * Holds report criteria on top of DynamicFilter: a TipoRelatorioMovimento, a period, a Boolean
 * total flag, user and branch arrays, and two TipoOrdenacao choices. The period getter and both
 * ordering getters store a default when the field is null, while getTipoRelatorio returns a
 * default without storing it.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.enumeration.TipoOrdenacao;
import com.ats.estoque.model.pojo.enumeration.TipoRelatorioMovimento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.model.util.PeriodoUtil;

public class RelatorioEntradasSaidasFilter extends DynamicFilter {

	private static final long serialVersionUID = -2676385217154011232L;
	
	private TipoRelatorioMovimento tipoRelatorio;
	private Periodo periodo;
	private Boolean totProduto;
	private Usuario[] usuario;
	private TipoOrdenacao ordenaProduto;
	private TipoOrdenacao ordenaGrades;
	/**
	 * Starts as an empty array, so getFiliais returns a zero-length array rather than null unless
	 * setFiliais(null) is called.
	 */
	private Filial[] filiais = new Filial[0];

	public Periodo getPeriodo() {
		// Only null is replaced; a period with a missing bound is returned as given.
		if(periodo == null) {
			periodo = PeriodoUtil.mesCorrente();
		}
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public void setTipoRelatorio(TipoRelatorioMovimento tipoRelatorio) {
		this.tipoRelatorio = tipoRelatorio;
	}

	public TipoRelatorioMovimento getTipoRelatorio() {
		// Routes through the protected preparaTipoRelatorio so a subclass can change the default;
		// that method reassigns only its parameter, so the field stays null and each later read
		// yields AMBOS again.
		return preparaTipoRelatorio(tipoRelatorio);
	}
	protected TipoRelatorioMovimento preparaTipoRelatorio(TipoRelatorioMovimento tipoRelatorio) {
		if (tipoRelatorio == null) {
			tipoRelatorio = TipoRelatorioMovimento.AMBOS;
		}
		return tipoRelatorio;
	}
	
	public void setTotProduto(Boolean totProduto) {
		this.totProduto = totProduto;
	}

	public Boolean getTotProduto() {
		return totProduto;
	}

	public void setUsuario(Usuario[] usuario) {
		this.usuario = usuario;
	}

	public Usuario[] getUsuario() {
		return usuario;
	}

	public TipoOrdenacao getOrdenaProduto() {
		// Both orderings default to CODIGO and store it on first read.
		if(this.ordenaProduto == null) {
			this.ordenaProduto = TipoOrdenacao.CODIGO;
		}
		return ordenaProduto;
	}

	public void setOrdenaProduto(TipoOrdenacao ordenaProduto) {
		this.ordenaProduto = ordenaProduto;
	}

	public TipoOrdenacao getOrdenaGrades() {
		if(this.ordenaGrades == null) {
			this.ordenaGrades = TipoOrdenacao.CODIGO;
		}
		return ordenaGrades;
	}

	public void setOrdenaGrades(TipoOrdenacao ordenaGrades) {
		this.ordenaGrades = ordenaGrades;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}
}
