/*
 * Query criteria for stock movements: a date range, a collection of branches, an item, a person, a
 * grade relationship and a TipoMovEstoque, plus dados for results of any element type. Accessors
 * only store and return, so an open range or a missing criterion is simply null.
 */
package com.ats.estoque.model.pojo.query;

import java.util.List;
import java.util.Collection;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.util.TipoMovEstoque;
import java.util.Date;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class MovimentoEstoqueFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * With the wildcard type, readers get elements as Object and must cast them, and only null can
	 * be added through this reference.
	 */
	private Collection<?> dados;
	/**
	 * dataInicio and dataFinal are independent, and nothing checks that the start comes before the
	 * end.
	 */
	private Date dataFinal;
	private Date dataInicio;
	/**
	 * Any Collection is accepted, so order and duplicates depend on what the caller passes.
	 */
	private Collection<Filial> filiais;
	private Item item;
	private Pessoa pessoa;
	private RelacionamentoGrade relacionamentoGrade;
	private TipoMovEstoque tipoMovEstoque;

	public Collection<?> getDados() {
		return dados;
	}

	public void setDados(Collection<?> dados) {
		this.dados = dados;
	}

	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Collection<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(Collection<Filial> filiais) {
		this.filiais = filiais;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public TipoMovEstoque getTipoMovEstoque() {
		return tipoMovEstoque;
	}

	public void setTipoMovEstoque(TipoMovEstoque tipoMovEstoque) {
		this.tipoMovEstoque = tipoMovEstoque;
	}
}
