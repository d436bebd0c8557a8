/*
 * Criteria for the due-date query: grouping, branches, three periods, document type, wallet, bank,
 * currency, person, seller, order and invoice filters, and liquidation and card flags. It is a
 * plain Serializable bean, not a SearchFilterImpl. One dependency must be injected. Call
 * setAcessoService before getIsSistemaOs, because that getter asks the service's usage licence
 * whether a system keyed "JOS" is present. Without the service, getAcessoService throws
 * ConfigurationException. Each period defaults lazily to PeriodoUtil.mes(), and several Boolean
 * getters report null as false.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoFornecedor;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AgrupamentoConsultaVencimento;
import com.ats.financeiro.model.pojo.filtro.enumeration.TipoPedidoConsultaVenc;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;

public class ConsultaVencimentoFilter implements Serializable {

	private static final long serialVersionUID = 4099929440753890483L;

	private AgrupamentoConsultaVencimento agrupamento;

	private Filial[] filiais;
	private Periodo periodoEmissao;
	private Periodo periodoVencimento;
	private Periodo periodo;
	private TipoPeriodo tipoPeriodo;

	private TipoDocumento tipoDoc;
	private Carteira carteira;
	private Banco banco;
	private Moeda moeda;
	private Pessoa pessoa;
	private Pessoa vendedor;
	private SimNaoAmbos pessoaAtiva;

	private Integer codigoPedido;
	private TipoPedidoConsultaVenc tipoPedido;
	private String numeroNf;
	private Boolean isConsultaReceber;
	
	/**
	 * This is a service reference, not a search criterion. Only getIsSistemaOs reads it, by way of
	 * getAcessoService.
	 */
	private AcessoService<Permissao> acessoService;
	
	public Boolean isSistemaOs;
	
	private Boolean apenasLiqAut;
	private Boolean apenasLiqNaoAut;
	
	private Boolean apenasVencimetnosCartao;
	
	private TipoFornecedor tipoFornecedor;

	/**
	 * The result is computed on every call from the licence and is not stored. The getter follows
	 * the service's licence to its systems map and checks for the key "JOS".
	 * NullUtil.booleanNotNull wraps the result. It throws ConfigurationException when no service
	 * was set.
	 */
	public Boolean getIsSistemaOs() {
		return NullUtil.booleanNotNull(getAcessoService().getLicencaUso().getSistemas().containsKey("JOS"));
	}

	public AgrupamentoConsultaVencimento getAgrupamento() {
		return this.agrupamento;
	}

	public void setAgrupamento(final AgrupamentoConsultaVencimento agrupamento) {
		this.agrupamento = agrupamento;
	}

	public Filial[] getFiliais() {
		return this.filiais;
	}

	public void setFiliais(final Filial[] filiais) {
		this.filiais = filiais;
	}

	/**
	 * Each of the three periods defaults on its own to PeriodoUtil.mes() on first read and keeps
	 * it. A Periodo whose dates are null is returned as it is, with no repair.
	 */
	public Periodo getPeriodo() {
		if (this.periodo == null)
			this.periodo = PeriodoUtil.mes();
		return this.periodo;
	}

	public void setPeriodo(final Periodo periodo) {
		this.periodo = periodo;
	}

	public Periodo getPeriodoEmissao() {
		if (this.periodoEmissao == null)
			this.periodoEmissao = PeriodoUtil.mes();
		return this.periodoEmissao;
	}

	public void setPeriodoEmissao(final Periodo periodoEmissao) {
		this.periodoEmissao = periodoEmissao;
	}

	public Periodo getPeriodoVencimento() {
		if (this.periodoVencimento == null)
			this.periodoVencimento = PeriodoUtil.mes();
		return this.periodoVencimento;
	}

	public void setPeriodoVencimento(final Periodo periodoVencimento) {
		this.periodoVencimento = periodoVencimento;
	}

	public TipoDocumento getTipoDoc() {
		return this.tipoDoc;
	}

	public void setTipoDoc(final TipoDocumento tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public Carteira getCarteira() {
		return this.carteira;
	}

	public void setCarteira(final Carteira carteira) {
		this.carteira = carteira;
	}

	public Banco getBanco() {
		return this.banco;
	}

	public void setBanco(final Banco banco) {
		this.banco = banco;
	}

	public Moeda getMoeda() {
		return this.moeda;
	}

	public void setMoeda(final Moeda moeda) {
		this.moeda = moeda;
	}

	public Pessoa getPessoa() {
		return this.pessoa;
	}

	public void setPessoa(final Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public SimNaoAmbos getPessoaAtiva() {
		return this.pessoaAtiva;
	}

	public void setPessoaAtiva(final SimNaoAmbos pessoaAtiva) {
		this.pessoaAtiva = pessoaAtiva;
	}

	public TipoPeriodo getTipoPeriodo() {
		return this.tipoPeriodo;
	}

	public void setTipoPeriodo(final TipoPeriodo tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
	}

	public Integer getCodigoPedido() {
		return this.codigoPedido;
	}

	public void setCodigoPedido(final Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public TipoPedidoConsultaVenc getTipoPedido() {
		return this.tipoPedido;
	}

	public void setTipoPedido(final TipoPedidoConsultaVenc tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public String getNumeroNf() {
		return this.numeroNf;
	}

	public void setNumeroNf(final String numeroNf) {
		this.numeroNf = numeroNf;
	}

	/**
	 * Null reads as false, so an unset flag acts like an explicit false. Nothing is written back,
	 * so the field itself stays null.
	 */
	public Boolean getIsConsultaReceber() {
		if(isConsultaReceber == null)
			return false;
		return isConsultaReceber;
	}

	public void setIsConsultaReceber(Boolean isConsultaReceber) {
		this.isConsultaReceber = isConsultaReceber;
	}

	/**
	 * Instead of returning null, this throws ConfigurationException. getIsSistemaOs therefore
	 * fails with a clear message when the filter was built without setAcessoService.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null)
			throw new ConfigurationException("O acesso service não foi configurado com sucesso");
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Null reads as false and is not stored. This flag and apenasLiqNaoAut are independent, and
	 * nothing here stops both from being true.
	 */
	public Boolean getApenasLiqAut() {
		if(apenasLiqAut == null)
			return false;
		return apenasLiqAut;
	}

	public void setApenasLiqAut(Boolean apenasLiqAut) {
		this.apenasLiqAut = apenasLiqAut;
	}

	public Boolean getApenasLiqNaoAut() {
		if(apenasLiqNaoAut == null)
			return false;
		return apenasLiqNaoAut;
	}

	public void setApenasLiqNaoAut(Boolean apenasLiqNaoAut) {
		this.apenasLiqNaoAut = apenasLiqNaoAut;
	}

	/**
	 * This getter returns the stored Boolean as it is, so it can return null. Callers must check
	 * for null before unboxing it.
	 */
	public Boolean getApenasVencimetnosCartao() {
		return apenasVencimetnosCartao;
	}

	public void setApenasVencimetnosCartao(Boolean apenasVencimetnosCartao) {
		this.apenasVencimetnosCartao = apenasVencimetnosCartao;
	}

	public TipoFornecedor getTipoFornecedor() {
		return tipoFornecedor;
	}

	public void setTipoFornecedor(TipoFornecedor tipoFornecedor) {
		this.tipoFornecedor = tipoFornecedor;
	}

	public Pessoa getVendedor() {
		return vendedor;
	}

	public void setVendedor(Pessoa vendedor) {
		this.vendedor = vendedor;
	}
}
