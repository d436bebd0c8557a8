/*
 * Carries the criteria for a sales report by plan and product: branch array, period, one plan,
 * product and customer, a customer-detail flag and a sort order. Only the period and the sort
 * order have defaults. The period is stored as the current month on its first read. The sort order
 * falls back to CODIGOPEDIDO in the returned value only. The other getters return null until set.
 */
package com.ats.telefoniapojo.model.pojo.filter;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.telefoniapojo.enumeration.TipoOrdenacaoRelVendPlanoProd;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

public class RelatorioVendasPlanoProdutoFilter extends DynamicFilter {
    private static final long serialVersionUID = 7049333494211972173L;

    private Filial[] filiais;

    private Periodo periodo;

    private PlanoTelefonia plano;

    private Produto produto;

    private Cliente cliente;

    private Boolean detalharCliente;

    private TipoOrdenacaoRelVendPlanoProd tipoOrdenacao;

    public Filial[] getFiliais() {
	return filiais;
    }

    public void setFiliais(Filial[] filiais) {
	this.filiais = filiais;
    }

    public Periodo getPeriodo() {
	// Storing the default means repeated reads return the same Periodo instance.
	if (this.periodo == null){
	    this.periodo = PeriodoUtil.mesCorrente();
	}
	return periodo;
    }

    public void setPeriodo(Periodo periodo) {
	this.periodo = periodo;
    }

    public PlanoTelefonia getPlano() {
	return plano;
    }

    public void setPlano(PlanoTelefonia plano) {
	this.plano = plano;
    }

    public Produto getProduto() {
	return produto;
    }

    public void setProduto(Produto produto) {
	this.produto = produto;
    }

    public Cliente getCliente() {
	return cliente;
    }

    public void setCliente(Cliente cliente) {
	this.cliente = cliente;
    }

    /**
     * There is no default here, so an unset flag comes back as null rather than false.
     */
    public Boolean getDetalharCliente() {
	return detalharCliente;
    }

    public void setDetalharCliente(Boolean detalharCliente) {
	this.detalharCliente = detalharCliente;
    }

    public TipoOrdenacaoRelVendPlanoProd getTipoOrdenacao() {
		// The field stays null, so an unset order returns CODIGOPEDIDO on every call through the
		// overridable preparaTipoOrdenacao.
		return preparaTipoOrdenacao(tipoOrdenacao);

	}

    protected TipoOrdenacaoRelVendPlanoProd preparaTipoOrdenacao(
		TipoOrdenacaoRelVendPlanoProd tipoOrdenacao) {
	if (tipoOrdenacao == null){
	    tipoOrdenacao = TipoOrdenacaoRelVendPlanoProd.CODIGOPEDIDO;
	}
	return tipoOrdenacao;
    }

    public void setTipoOrdenacao(
	    TipoOrdenacaoRelVendPlanoProd tipoOrdenacao) {
	this.tipoOrdenacao = tipoOrdenacao;
    }

}
