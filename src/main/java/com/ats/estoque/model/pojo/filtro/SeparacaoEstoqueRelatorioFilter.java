/*
 * Parameters for a stock separation report built from dispatch data: dispatch and request codes, a
 * branch array and a single branch, a period, a product, a grouping type and a user.
 * dadosSelecionados carries the chosen dispatch rows grouped by master. This is the same map type
 * that DespachoMercadoriaBeanImpl builds with detalhesPorMestre before calling despachaMercadoria.
 * Accessors store and return references without copying or validating.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.estoque.model.pojo.enumeration.TipoAgrupamentoSeparacaoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaMestre;
import java.util.List;
import java.util.Map;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class SeparacaoEstoqueRelatorioFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer codigoDespacho;
	private Integer codigoSolicitacao;
	/**
	 * Each master maps to its chosen detail rows, and lookups by key rely on how
	 * DespachoMercadoriaMestre defines equals and hashCode.
	 */
	private Map<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> dadosSelecionados;
	/**
	 * filiais and filial exist side by side, and nothing here keeps them consistent, so a caller
	 * can set either one or both.
	 */
	private Filial[] filiais;
	private Filial filial;
	private Periodo periodo;
	private Produto produto;
	/**
	 * Null when no grouping has been picked.
	 */
	private TipoAgrupamentoSeparacaoEstoque tipoAgrupamento;
	private Usuario usuario;

	public Integer getCodigoDespacho() {
		return codigoDespacho;
	}

	public void setCodigoDespacho(Integer codigoDespacho) {
		this.codigoDespacho = codigoDespacho;
	}

	public Integer getCodigoSolicitacao() {
		return codigoSolicitacao;
	}

	public void setCodigoSolicitacao(Integer codigoSolicitacao) {
		this.codigoSolicitacao = codigoSolicitacao;
	}

	public Map<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> getDadosSelecionados() {
		return dadosSelecionados;
	}

	public void setDadosSelecionados(Map<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> dadosSelecionados) {
		this.dadosSelecionados = dadosSelecionados;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public TipoAgrupamentoSeparacaoEstoque getTipoAgrupamento() {
		return tipoAgrupamento;
	}

	public void setTipoAgrupamento(TipoAgrupamentoSeparacaoEstoque tipoAgrupamento) {
		this.tipoAgrupamento = tipoAgrupamento;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
