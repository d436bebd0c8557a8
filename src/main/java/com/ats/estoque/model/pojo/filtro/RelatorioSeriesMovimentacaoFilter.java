/*
 * Holds report criteria on top of DynamicFilter: branch array, period, TipoRelatorioMovimento,
 * product, supplier, client and a String array of seriais. Two getters never return null: the
 * period falls back to PeriodoUtil.mesCorrente() and the report type to AMBOS. The other getters
 * return fields exactly as set, so arrays and references may be null.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.pojo.enumeration.TipoRelatorioMovimento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.model.util.PeriodoUtil;

public class RelatorioSeriesMovimentacaoFilter extends DynamicFilter {

	private static final long serialVersionUID = -2676385217154011232L;

	private Filial[] filiais;
	private Periodo periodo;
	private TipoRelatorioMovimento tipoRelatorio;
	private Produto produto;
	private Fornecedor fornecedor;
	private Cliente cliente;
	private String[] seriais;

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public Periodo getPeriodo() {
		// Lazy default: the first read with no period stores PeriodoUtil.mesCorrente() in the
		// field, so later reads return that same instance until setPeriodo replaces it. After
		// setPeriodo(null), the next read builds a fresh default.
		if (periodo == null) {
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
		return this.preparaTipoRelatorio(tipoRelatorio);
	}
	/**
	 * Substitutes AMBOS for null without writing it back, so the field stays null and
	 * getTipoRelatorio applies the default on every call. Being protected, it lets a subclass
	 * override it to pick another default.
	 */
	protected TipoRelatorioMovimento preparaTipoRelatorio(TipoRelatorioMovimento tipoRelatorio) {
		if (tipoRelatorio == null) {
			tipoRelatorio = TipoRelatorioMovimento.AMBOS;
		}
		return tipoRelatorio;
	}
	
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setSeriais(String[] seriais) {
		this.seriais = seriais;
	}

	public String[] getSeriais() {
		return seriais;
	}
	
}
