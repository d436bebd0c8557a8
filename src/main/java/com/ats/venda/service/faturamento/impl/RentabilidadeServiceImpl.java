/*
 * Serves the profitability features of sales. It computes a branch's monthly operating-cost
 * percentage from revenue and expense totals over a period, lists cash accounts for selection, and
 * attaches, removes or recomputes the profitability record of an order. It also reports whether
 * profitability is enabled for the current branch and user. All work is delegated to injected BOs
 * and services. The current branch comes from the access service and scopes every total and access
 * check.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.ControleAcessoPDVFacade;
import com.ats.framework.model.pojo.acesso.ControleAcessoPDV;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.RentabilidadeItemBO;
import com.ats.venda.model.bo.RentabilidadeVendaBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.RentabilidadeItem;
import com.ats.venda.model.pojo.RentabilidadeVenda;
import com.ats.venda.model.pojo.filtro.RentabilidadeCustoOperacionalFilter;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.service.faturamento.CalculaRentabilidadeService;
import com.ats.venda.service.faturamento.RentabilidadeService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.faces.model.SelectItem;

public class RentabilidadeServiceImpl implements RentabilidadeService {

	/**
	 * Each dependency below is injected through its setter and read only through its getter. The
	 * getter throws ConfigurationException while the field is unset.
	 */
	private AcessoService<Permissao> acessoService;

	private PedidoBO<Pedido> pedidoBO;

	private CupomFiscalBO<CupomFiscal> cupomFiscalBO;

	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

	private DocumentoBO<Documento> documentoBO;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;

	private ContaCaixaBO<ContaCaixa> contaCaixaBO;

	private RentabilidadeVendaBO<RentabilidadeVenda> rentabilidadeVendaBO;

	private RentabilidadeItemBO<RentabilidadeItem> rentabilidadeItemBO;

	private CalculaRentabilidadeService calculaRentabilidadeService;

	private ControleAcessoPDVFacade<ControleAcessoPDV> controleAcessoPDVFacade;

	private ParametroRentabilidade parametroRentabilidade;

	@Override
	public BigDecimal calculaPercentualCustoOperacionalFilial(RentabilidadeCustoOperacionalFilter filtro) {
		// Validation runs before any query and may also fill a missing start or end date in the
		// caller's filter.
		validaFiltrosCustoOperacional(filtro);

		// Revenue is summed from orders, fiscal coupons and outgoing fiscal documents. A null
		// total from any source counts as zero.
		BigDecimal totalReceitasPedido = NullUtil.bigDecimalNotNull(getPedidoBO().totalFaturadoPeriodo(filtro.getPeriodo(),
			getAcessoService().getFilial()));

		BigDecimal totalReceitasCupons = NullUtil.bigDecimalNotNull(getCupomFiscalBO().totalFaturadoPeriodo(filtro.getPeriodo(),
			getAcessoService().getFilial()));

		BigDecimal totalReceitasNotas = NullUtil.bigDecimalNotNull(getDocumentoSaidaBO().totalFaturadoPeriodo(filtro.getPeriodo(),
			getAcessoService().getFilial()));

		// Expenses come from financial documents, cash movements and bank movements, limited to
		// the chosen cash accounts.
		BigDecimal totalDespesasDocumento = NullUtil.bigDecimalNotNull(getDocumentoBO().buscaDespesasReceitasContasCaixas(
			filtro.getPeriodo(),
			getAcessoService().getFilial(), filtro.getContasCaixa()));

		BigDecimal totalDespesasCaixa = NullUtil.bigDecimalNotNull(getMovimentoCaixaBO().buscaDespesasReceitasContasCaixas(
			filtro.getPeriodo(),
			getAcessoService().getFilial(), filtro.getContasCaixa()));

		BigDecimal totalDespesasBanco = NullUtil.bigDecimalNotNull(getMovimentoBancarioBO().buscaDespesasReceitasContasCaixas(
			filtro.getPeriodo(),
			getAcessoService().getFilial(), filtro.getContasCaixa()));

		BigDecimal totalReceitas = totalReceitasPedido.add(totalReceitasCupons).add(totalReceitasNotas);

		BigDecimal totalDespesas = totalDespesasDocumento.add(totalDespesasCaixa).add(totalDespesasBanco);

		// The day count runs from the start to the day after the final date. Divided by 30 at six
		// decimals, it gives months; for example, 45 days give 1.500000.
		BigDecimal qtdeMeses = new BigDecimal(DateUtil.diferencaDias(filtro.getPeriodo().getDataInicio(),
			DateUtil.incrementaDia(filtro.getPeriodo().getDataFinal()))).divide(new BigDecimal(30), 6, RoundingMode.HALF_UP);

		// Zero revenue would make the division below throw ArithmeticException, so it is rejected
		// with a message instead.
		new ValidationDSL()
			.falso("No período informado não possui receitas. " +
				"Favor informar um período que possui receitas.",
				NullUtil.bigDecimalNotNull(totalReceitas).compareTo(BigDecimal.ZERO) == 0)
			.valida();

		// Expenses over revenue, divided by the months and scaled to percent. For example, 3000
		// over 50000 gives 0.060000; divided by 2.000000 months gives 0.030000; times 100 gives
		// 3.00.
		BigDecimal percCustoOperacionalMensal = totalDespesas.divide(totalReceitas, 6, RoundingMode.HALF_UP)
			.divide(qtdeMeses, 6, RoundingMode.HALF_UP)
			.multiply(BigDecimalUtil.CEM)
			.setScale(2, RoundingMode.HALF_UP);

		return percCustoOperacionalMensal;
	}

	/**
	 * Requires a period and at least one cash account. When only one date is given, the other is
	 * filled in: the start of the final date's month, or the end of the start date's month.
	 */
	private void validaFiltrosCustoOperacional(RentabilidadeCustoOperacionalFilter filtro) {
		new ValidationDSL()
		.falso("O preenchimento do campo \"Período\" é obrigatório.", PeriodoUtil.isEmpty(filtro.getPeriodo()))
		.falso("É obrigatório informar pelo menos uma conta caixa para calcular o custo operacional.",
			NullUtil.isEmpty(filtro.getContasCaixa()))
		.valida();

		if (filtro.getPeriodo().getDataInicio() == null && filtro.getPeriodo().getDataFinal() != null) {
			filtro.getPeriodo().setDataInicio(DateUtil.getInicioMes(filtro.getPeriodo().getDataFinal()));
		}

		if (filtro.getPeriodo().getDataFinal() == null && filtro.getPeriodo().getDataInicio() != null) {
			filtro.getPeriodo().setDataFinal(DateUtil.getFinalMes(filtro.getPeriodo().getDataInicio()));
		}
	}

	@Override
	public List<SelectItem> getContasCaixas() {

		// Each option's value is the account code masked by the BO and its label is the
		// description. A null result from buscaTodos yields an empty list.
		List<SelectItem> contas = new ArrayList<>();

		for (ContaCaixa conta : NullUtil.collectionNotNull(getContaCaixaBO().buscaTodos())) {

			contas.add(new SelectItem(getContaCaixaBO().adicionaMascaraContaCaixa(conta.getContaCaixa()), conta.getDescricao()));
		}

		return SelectItemUtil.ordenaOrdemAlfabeticaValor(contas);
	}

	@Override
	public void gravaRentabilidadePedido(Pedido pedido) {
		// Without at least one payment form on the closing, the order keeps no profitability
		// record.
		if (pedido.getEncerramento() != null && pedido.getEncerramento().getFormasPagamento() != null
			&& !pedido.getEncerramento().getFormasPagamento().isEmpty()) {
			// Reuses the stored record when one exists. Otherwise it starts a new one tied to the
			// order with an empty item set, which the calculation fills.
			RentabilidadeVenda rentabilidadeVenda = getRentabilidadeVendaBO().buscaRentabilidadeVenda(pedido);
			if (rentabilidadeVenda == null) {
				rentabilidadeVenda = new RentabilidadeVenda();
				rentabilidadeVenda.setItens(new HashSet<RentabilidadeItem>());
				rentabilidadeVenda.setPedido(pedido);
			}
			getCalculaRentabilidadeService().calculaRentabilidadeVenda(
				pedido, rentabilidadeVenda, getAcessoService().getFilial());
			// If the calculation produced no items, the link is cleared. The record is only
			// attached to the order here, not saved through a BO.
			if (rentabilidadeVenda.getItens().isEmpty()) {
				pedido.setRentabilidadeVenda(null);
			} else {
				pedido.setRentabilidadeVenda(rentabilidadeVenda);
			}
		} else {
			pedido.setRentabilidadeVenda(null);
		}
	}

	@Override
	public void deletaRentabilidadePedido(Pedido pedido) {
		// Does nothing when the order has no stored record.
		RentabilidadeVenda rentabilidadeVenda = getRentabilidadeVendaBO().buscaRentabilidadeVenda(pedido);

		if(rentabilidadeVenda != null) {
			getRentabilidadeVendaBO().excluirRentabilidade(rentabilidadeVenda);
		}
	}

	@Override
	public void deletaRentabilidadeItemPedido(Pedido pedido) {
		// Each item record is removed with its own call. The order-level record is left as it is.
		List<RentabilidadeItem> rentabilidadeItens = getRentabilidadeItemBO().buscaRentabilidadeItens(pedido);

		for(RentabilidadeItem rentabilidade : rentabilidadeItens) {
			getRentabilidadeItemBO().excluirRentabilidadeItem(rentabilidade);
		}
	}

	@Override
	public void regravaRentabilidadePedido(Pedido pedido) {
		// Recomputes only when no record is stored yet. An existing record is never recalculated
		// here.
		RentabilidadeVenda rentabilidadeVenda = getRentabilidadeVendaBO().buscaRentabilidadeVenda(pedido);
		if (rentabilidadeVenda == null) {
			gravaRentabilidadePedido(pedido);
		}
	}

	@Override
	public Boolean getValidaAcessoRentabilidade() {
		// Combines the branch's profitability switch with the current user in the PDV access
		// facade.
		return getControleAcessoPDVFacade().validaAcessoRentabilidade(getParametroRentabilidade().getAtivo(getAcessoService().getFilial()), getAcessoService().getUsuario());
	}

	@Override
	public Boolean getValidaAcessoRentabilidadeFilial() {
		// Checks only the branch switch, without regard to the user.
		return getParametroRentabilidade().getAtivo(getAcessoService().getFilial());
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) throw new ConfigurationException("Serviço de acesso não configurando.");
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) throw new ConfigurationException("BO de pedido não configurando.");
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if (cupomFiscalBO == null) throw new ConfigurationException("BO de cupom fiscal não configurando.");
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) throw new ConfigurationException("BO de documento de saída não configurando.");
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		if (documentoBO == null) throw new ConfigurationException("BO de documento não configurando.");
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null) throw new ConfigurationException("BO de movimento de caixa não configurando.");
		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null) throw new ConfigurationException("BO de movimento bancário não configurando.");
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		if (contaCaixaBO == null) throw new ConfigurationException("BO de conta caixa não configurando.");
		return contaCaixaBO;
	}

	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}

	public RentabilidadeVendaBO<RentabilidadeVenda> getRentabilidadeVendaBO() {
		if (rentabilidadeVendaBO == null) throw new ConfigurationException("BO de rentabilidade não configurando.");
		return rentabilidadeVendaBO;
	}

	public void setRentabilidadeVendaBO(RentabilidadeVendaBO<RentabilidadeVenda> rentabilidadeVendaBO) {
		this.rentabilidadeVendaBO = rentabilidadeVendaBO;
	}

	public RentabilidadeItemBO<RentabilidadeItem> getRentabilidadeItemBO() {
		if (rentabilidadeItemBO == null) throw new ConfigurationException("BO de Rentabilidade Item não configurando.");
		return rentabilidadeItemBO;
	}

	public void setRentabilidadeItemBO(RentabilidadeItemBO<RentabilidadeItem> rentabilidadeItemBO) {
		this.rentabilidadeItemBO = rentabilidadeItemBO;
	}

	public CalculaRentabilidadeService getCalculaRentabilidadeService() {
		if(calculaRentabilidadeService == null) throw new ConfigurationException("Serviço de calculo de rentabilidade não configurado.");
		return calculaRentabilidadeService;
	}

	/**
	 * The parameter type is the concrete CalculaRentabilidadeServiceImpl, while the field and
	 * getter use the interface, so the injection must supply that class.
	 */
	public void setCalculaRentabilidadeService(CalculaRentabilidadeServiceImpl calculaRentabilidadeService) {
		this.calculaRentabilidadeService = calculaRentabilidadeService;
	}

	public ControleAcessoPDVFacade<ControleAcessoPDV> getControleAcessoPDVFacade() {
		if (controleAcessoPDVFacade == null) throw new ConfigurationException("Controle de acesso PDV Facade não injetado.");
		return controleAcessoPDVFacade;
	}

	public void setControleAcessoPDVFacade(ControleAcessoPDVFacade<ControleAcessoPDV> controleAcessoPDVFacade) {
		this.controleAcessoPDVFacade = controleAcessoPDVFacade;
	}

	public ParametroRentabilidade getParametroRentabilidade() {
		if (parametroRentabilidade == null) throw new ConfigurationException("Serviço de parâmetro rentabilidade não configurando.");
		return parametroRentabilidade;
	}

	public void setParametroRentabilidade(ParametroRentabilidade parametroRentabilidade) {
		this.parametroRentabilidade = parametroRentabilidade;
	}
}
