/*
 * Carries the inputs of a price change report, which are user, filiais, item, period and movement
 * types. It also carries its output rows in dados. The period is the only value with a default. It
 * is built lazily on first read.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelatorioAlteracaoPrecoAux;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoMovPreco;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.util.DateUtil;

import java.util.Collection;
import java.util.List;

public class RelatorioAlteracaoPrecoFilter extends SearchFilterImpl implements Filter {

	private Pessoa usuario;
	/**
	 * Several filiais can be selected at once. The array is stored by reference and is null until
	 * set.
	 */
	private Filial[] filial;
	private Item item;
	private Periodo periodo;
	private List<TipoMovPreco> tipoMovPreco;
	/**
	 * These are the report result rows, not a criterion. They travel in the same object as the
	 * inputs.
	 */
	private Collection<RelatorioAlteracaoPrecoAux> dados;

	
	public Collection<RelatorioAlteracaoPrecoAux> getDados() {
		return dados;
	}

	public void setDados(Collection<RelatorioAlteracaoPrecoAux> dados) {
		this.dados = dados;
	}

	public Filial[] getFilial() {
		return filial;
	}

	public void setFilial(Filial[] filial) {
		this.filial = filial;
	}

	public Pessoa getUsuario() {
		return usuario;
	}

	public void setUsuario(Pessoa usuario) {
		this.usuario = usuario;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Periodo getPeriodo() {
		// The first read with no period set builds one from DateUtil.getInicioMes and
		// DateUtil.getFinalMes, so the default is computed when first read, not when the filter is
		// created. If setPeriodo(null) is called, the next read builds it again.
		if(periodo == null){

			periodo = new Periodo();

			periodo.setDataInicio(DateUtil.getInicioMes());
			periodo.setDataFinal(DateUtil.getFinalMes());
		}
				
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public List<TipoMovPreco> getTipoMovPreco() {
		return tipoMovPreco;
	}

	public void setTipoMovPreco(List<TipoMovPreco> tipoMovPreco) {
		this.tipoMovPreco = tipoMovPreco;
	}



}
