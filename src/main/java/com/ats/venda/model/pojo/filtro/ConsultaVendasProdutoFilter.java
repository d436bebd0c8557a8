/*
 * Holds the base criteria for sales searches (branches, person, sale period, item, grade relation
 * and two Boolean flags) as a mutable bean on SearchFilterImpl, and serves as the parent of
 * ConsultaVendasClienteFilter. Two getters fill defaults on read: getPeriodoVenda and getFaturado
 * store a value into their field when it is null, so after the first read those properties are
 * never null.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.validation.annotations.PeriodoNaoVazio;
import com.ats.framework.service.validation.annotations.PeriodoValido;

import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

public class ConsultaVendasProdutoFilter extends SearchFilterImpl {
	private static final long serialVersionUID = 6522986800128184220L;

	private Filial[] filiais;
	private Pessoa pessoa;
	private Periodo periodoVenda;
	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	
	private Boolean faturado;
	
	private Boolean vendedorPrincipal;

	public ConsultaVendasProdutoFilter() {
		super();
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * A null period is replaced by PeriodoUtil.mesCorrente() and stored, so this getter never
	 * returns null. A Periodo set with missing dates is still returned as given, unlike
	 * ClienteInativoFilter, which replaces that case too.
	 */
	@PeriodoNaoVazio
	@PeriodoValido
	public Periodo getPeriodoVenda() {
		if (this.periodoVenda == null) {
			this.periodoVenda = PeriodoUtil.mesCorrente();
		}
		return periodoVenda;
	}

	public void setPeriodoVenda(Periodo periodoVenda) {
		this.periodoVenda = periodoVenda;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Item getItem() {
		return item;
	}

	public void setFaturado(Boolean faturado) {
		this.faturado = faturado;
	}

	/**
	 * An unset flag reads as true and that value is written back, so setFaturado(null) followed by
	 * a read yields true; only setting false makes it read false.
	 */
	public Boolean getFaturado() {
		if (this.faturado == null) {
				this.faturado = true;
		}
		return faturado;
	}

	public Boolean getVendedorPrincipal() {
		return vendedorPrincipal;
	}

	public void setVendedorPrincipal(Boolean vendedorPrincipal) {
		this.vendedorPrincipal = vendedorPrincipal;
	}

	

}
