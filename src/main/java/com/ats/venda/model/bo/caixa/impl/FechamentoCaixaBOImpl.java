package com.ats.venda.model.bo.caixa.impl;

import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.map.MapUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.bo.caixa.FechamentoCaixaBO;
import com.ats.venda.model.bo.caixa.SangriaSuprimentoCaixaBO;
import com.ats.venda.model.dao.caixa.FechamentoCaixaDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.FormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoFormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;
import com.ats.venda.service.config.caixa.ParametroAberturaCaixa;
import com.ats.venda.service.config.caixa.ParametroFechamentoCaixa;
import com.ats.venda.service.config.impl.PedidoConfiguration;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FechamentoCaixaBOImpl<Pojo extends FechamentoCaixa> extends GenericBO<Pojo, Long> implements FechamentoCaixaBO<Pojo> {
	
	private static final long serialVersionUID = 1935374941367906818L;
	private static final Logger logger = LoggerFactory.getLogger(FechamentoCaixaBOImpl.class);
	
	/**
	 * Keys are exact payment classes. No class maps to PRE_DATADO, SANGRIA or SUPRIMENTO: cheques
	 * are split in determinaTipo, and the other two come only from calculaFormasSangriaSuprimento.
	 */
	private static final Map<Class<?>, TipoFormaPagamentoFechamentoCaixa> MAPA_FORMAS = new MapBuilder()
		.put(PagamentoPedidoCartao.class, TipoFormaPagamentoFechamentoCaixa.CARTAO)
		.put(PagamentoPedidoCheque.class, TipoFormaPagamentoFechamentoCaixa.CHEQUE)
		.put(PagamentoPedidoConvenio.class, TipoFormaPagamentoFechamentoCaixa.CONVENIO)
		.put(PagamentoPedidoCredito.class, TipoFormaPagamentoFechamentoCaixa.CREDITO_APROVEITADO)
		.put(PagamentoPedidoDeposito.class, TipoFormaPagamentoFechamentoCaixa.DEPOSITO)
		.put(PagamentoPedidoDinheiro.class, TipoFormaPagamentoFechamentoCaixa.DINHEIRO)
		.put(PagamentoPedidoFinanciamento.class, TipoFormaPagamentoFechamentoCaixa.FINANCIAMENTO)
		.put(PagamentoPedidoReceber.class, TipoFormaPagamentoFechamentoCaixa.RECEBER)
		.put(PagamentoPedidoTroca.class, TipoFormaPagamentoFechamentoCaixa.TROCA)
		.getMap();
	
	private AcessoService<Permissao> acessoService;
	private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;
	private SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> sangriaSuprimentoCaixaBO;
	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> pedidoBO;
	private ParametroAberturaCaixa parametroAberturaCaixa;
	private ParametroFechamentoCaixa parametroFechamentoCaixa;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfigurationService;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	
	@Override
	public void inclui(Pojo pojo) {
		// The forms are copied into a HashSet, which merges entries that are equal, and their ids
		// are cleared. Each one is then inserted as a new row with this closing.
		Set<FormaPagamentoFechamentoCaixa> formas = new HashSet<FormaPagamentoFechamentoCaixa>(pojo.getValores());
		pojo.getValores().clear();
		for (FormaPagamentoFechamentoCaixa forma : formas) {
			forma.setId(null);
			pojo.getValores().add(forma);
		}
		super.inclui(pojo);
	}
	
	/**
	 * Validações:
	 * <ol>
	 * <li>A abertura não pode ser nula 
	 * <li>A subcaixa do usuário na abertura não pode ser nula
	 * <li>Os parâmetros de fechamento de caixa devem estar preenchidos: contaFechamento, contaQuebraNegativa,
	 * contaQuebraPositiva
	 * <li>Os parâmetros de abertura de caixa devem estar preenchidos
	 * <li>{@link #totalCalculadoValido(FechamentoCaixa)}
	 * <li>{@link #totalInformadoValido(FechamentoCaixa)}
	 * </ol>
	 * 
	 * Em um novo fechamento, a data de fechamento é a data de acesso combinada com o horário atual
	 */
	@Override
	public boolean valida(Pojo pojo) {
		ValidationDSL validation = new ValidationDSL()
			.naoNulo("Abertura de caixa não informada.",
				pojo.getAberturaCaixa())
			
			.verdadeiro("Não foi informado a subcaixa do operador ao abrir o caixa.",
				pojo.getAberturaCaixa() != null && pojo.getAberturaCaixa().getSubCaixa() != null)
			
			.verdadeiro("Os parâmetros do fechamento não foram configurados.", 
				parametrosFechamentoPreenchidos())
			
			.verdadeiro("Os parâmetros da abertura não foram configurados.",
				parametrosAberturaPreenchidos());
		
		// The informed total is checked only when the calculated total passes, so at most one of
		// these two messages is shown. Both checks iterate valores directly, which must therefore
		// be non-null.
		if (!totalCalculadoValido(pojo)) {
			validation.erro("Não é possível fechar o caixa sem ter realizado nenhuma movimentação.");
		} else if (!totalInformadoValido(pojo)) {
			validation.erro("Não foi informada nenhuma forma de pagamento na conferência cega. Informe pelo menos um valor, e tente novamente");
		}

		validation.valida();

		// preenche a data de fechamento com o horário do sistema
		if (pojo.getId() == null) {
			// preenche a data de fechamento com a data de acesso e hora do servidor
			pojo.setDataFechamento(DateUtil.combinaDataHora(
				getAcessoService().getDataAcesso(), new Date()));
			
			// salva o responsável pelo fechamento
			pojo.setUsuarioResponsavel(getAcessoService().getUsuario());
		}			

		// Each form must point back to this closing before it is persisted.
		if (pojo.getValores() != null)
			for (FormaPagamentoFechamentoCaixa forma : pojo.getValores())
				forma.setFechamento(pojo);
		
		return super.valida(pojo);
	}
	
	/**
	 * @return Devolve um boolean informando se os parâmetros de fechamento de caixa estão preenchidos:
	 * <ul>
	 * 	<li>contaFechamento
	 * 	<li>contaQuebraNegativa
	 * 	<li>contaQuebraPositiva
	 * </ul>
	 */
	public boolean parametrosFechamentoPreenchidos() {
		// All three accounts are needed: one for the closing movement and one for each sign of
		// break.
		if (getParametroFechamentoCaixa().getContaFechamento() != null
				&& getParametroFechamentoCaixa().getContaQuebraNegativa() != null
				&& getParametroFechamentoCaixa().getContaQuebraPositiva() != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @return Devolve um boolean informando se os parâmetros de abertura de caixa estão preenchidos:
	 * <ul>
	 * 	<li>subcaixaTesouraria
	 * </ul>
	 */
	public boolean parametrosAberturaPreenchidos() {
		// The treasury subcash is the subcash for every movement except the one on the closing
		// account.
		if(getParametroAberturaCaixa().getSubCaixaTesouraria() == null ) return false;
		return true;
	}
	
	/**
	 * Valora as formas de pagamento calculadas do fechamento baseando nos dados 
	 * da abertura de caixa (liquidações, pedidos, sangrias, suprimentos).
	 * <p>Obs.: Este método não altera o valorInformado de cada {@link FormaPagamentoFechamentoCaixa}
	 * da coleção de valores. 
	 */
	@Override
	public void preencheValoresCalculados(Pojo pojo) {
		if (pojo.getValores() == null)
			pojo.setValores(new LinkedHashSet<FormaPagamentoFechamentoCaixa>());
		
		// Every enum value gets an entry and every calculated value is reset to zero. Calling this
		// again recomputes the totals from scratch, and the calculators below can use mapa.get
		// without a null check.
		Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> mapa = preparaFormasParaCalculo(pojo);
		
		// With no opening every calculated value stays zero, and valida then rejects the closing
		// for having no movement.
		if (pojo.getAberturaCaixa() != null) {
			calculaFormasPedidos(pojo, mapa);
			calculaFormasLiquidacao(pojo, mapa);
			calculaFormasMovimentosAvulsos(pojo, mapa);
			calculaFormasSangriaSuprimento(pojo, mapa);
		} 
	}
	
	/**
	 * @param pojo
	 * @return Devolve <code>true</code> se alguma das formas possuir valor informado maior
	 *  que {@link BigDecimal#ZERO}
	 */
	private boolean totalInformadoValido(Pojo pojo) {
		for (FormaPagamentoFechamentoCaixa forma : pojo.getValores())
			if (BigDecimalUtil.currency(forma.getValorInformado()).compareTo(BigDecimal.ZERO) > 0)
				return true;
		
		return false;
	}

	/**
	 * @param pojo
	 * @return Devolve <code>true</code> se alguma das formas possuir valor calculado maior
	 * que {@link BigDecimal#ZERO}
	 */
	private boolean totalCalculadoValido(Pojo pojo) {
		for (FormaPagamentoFechamentoCaixa forma : pojo.getValores())
			if (BigDecimalUtil.currency(forma.getValorCalculado()).compareTo(BigDecimal.ZERO) > 0)
				return true;
		
		return false;
	}
	
	/**
	 * @param pojo
	 * @return Devolve {@link BigDecimal} com a soma do campo <code>valorInformado</code> das formas
	 * de pagamento que este fechamento possui, subtraindo o valor da sangria
	 */
	@Override
	public BigDecimal calculaTotalInformado(Pojo pojo) {
		BigDecimal total = BigDecimalUtil.ZERO;
		
		// SANGRIA is subtracted and every other form is added. Example: cash 500, card 200 and
		// sangria 100 give 600.
		for (FormaPagamentoFechamentoCaixa formaPagamento : NullUtil.setNotNull(pojo.getValores()))
			if (formaPagamento.getForma() == TipoFormaPagamentoFechamentoCaixa.SANGRIA)
				total = total.subtract(formaPagamento.getValorInformado());
			else
				total = total.add(formaPagamento.getValorInformado());
		
		return total;
	}
	
	/**
	 * @param pojo
	 * @return Devolve {@link BigDecimal} com a soma do campo <code>valorCalculado</code> das formas
	 * de pagamento que este fechamento possui, subtraindo o valor da sangria
	 */
	@Override
	public BigDecimal calculaTotalCalculado(Pojo pojo) {
		BigDecimal total = BigDecimalUtil.ZERO;
		
		for (FormaPagamentoFechamentoCaixa formaPagamento : NullUtil.setNotNull(pojo.getValores()))
			if (formaPagamento.getForma() == TipoFormaPagamentoFechamentoCaixa.SANGRIA)
				total = total.subtract(formaPagamento.getValorCalculado());
			else
				total = total.add(formaPagamento.getValorCalculado());
		
		return total;
	}
	
	/**
	 * Relaciona todas as sangrias e suprimentos do caixa 
	 * @param pojo
	 * @param mapa
	 */
	@SuppressWarnings("rawtypes")
	private void calculaFormasSangriaSuprimento(Pojo pojo, Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> mapa) {		
		List<SangriaSuprimentoCaixa> sangriasSuprimentos = getSangriaSuprimentoCaixaBO().lista(pojo.getAberturaCaixa());
		
		for (SangriaSuprimentoCaixa ssc : sangriasSuprimentos) {
			// All four calculators use the same day test on diferencaDias against the access date,
			// so they cover the same period.
			if(DateUtil.diferencaDias(ssc.getDataHora(), getAcessoService().getDataAcesso()) >= 0) {
				// Each sangria or suprimento adds its value to the form given by its movement
				// type. The entry always exists because preparaFormasParaCalculo filled every
				// type.
				FormaPagamentoFechamentoCaixa forma = mapa.get(ssc.getTipoMovimento().getFormaPagamento());
				forma.setValorCalculado(forma.getValorCalculado().add(BigDecimalUtil.currency(ssc.getValor())));
			}
		}
	}
	
	/**
	 * Relaciona todas as formas de pagamento informadas em cada pedido
	 * @param pojo
	 * @param mapa
	 */
	private void calculaFormasPedidos(Pojo pojo, Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> mapa) {
		List<DoctoPedidoDevolucao> pedidos = getAberturaCaixaBO().pedidos(pojo.getAberturaCaixa());
		
		for (DoctoPedidoDevolucao ped : pedidos) {			
			if (ped.getEncerramento() != null && !NullUtil.isEmpty(ped.getEncerramento().getFormasPagamento())
					&& DateUtil.diferencaDias(ped.getEncerramento().getDataEncerramento(), getAcessoService().getDataAcesso()) >= 0) {
				
				for (FormaPagamentoPedido formaPed : ped.getEncerramento().getFormasPagamento()) {
					somaValorFormaPag(mapa, determinaTipo(formaPed), formaPed.getValor());
				}
				
				// Change is the amount paid beyond the order total. It leaves the till in cash, so
				// it is taken off DINHEIRO.
				Double troco = this.getTotalTroco(ped);
				//Caso seja gerado crédito com o troco, não deve ser deduzido este troco do caixa.
				if(ped.getEncerramento() != null && NullUtil.booleanNotNull(ped.getEncerramento().getGeraCredito())){
					// When the change becomes customer credit, no cash leaves the till, so nothing
					// is deducted.
					troco = 0D;
				}
				if(troco > 0){
					FormaPagamentoFechamentoCaixa formaCaixa = mapa.get(TipoFormaPagamentoFechamentoCaixa.DINHEIRO);
					formaCaixa.setValorCalculado(formaCaixa.getValorCalculado().subtract(BigDecimalUtil.currency(troco)));
				}
			}
		}
	}
	
	/**
	 * @param docto O documento do qual se deseja saber o troco
	 * @return A diferença entre o total de pagamentos do pedido e o total do pedido. Ou 0 caso o total dos pagamentos
	 * seja menor que o total do pedido.<br>
	 * Para pedidos este valor ainda é deduzido da despesa de frete, caso estas estejam inclusas nos pedidos
	 * somadas ao valor do pedido, e separadas do montante de pagamentos.<br>
	 * Obs.: Este método não leva em consideração situações em que o encerramento do docto seja decorrente de um encerramento
	 * parcial.
	 */
	private Double getTotalTroco(DoctoPedidoDevolucao docto) {
		// Example: payments of 100, order total of 80 and freight of 5 give 100 - 80 - 5 = 15 of
		// change.
		double total = 0D;
		
		for (FormaPagamentoPedido pag : docto.getEncerramento().getFormasPagamento())
			total += pag.getValor();
		
		total -= docto.getTotalPedido();
		
		if (docto instanceof Pedido) {
			Pedido pedido = (Pedido) docto;
			if (pedido.getFrete() != null && pedido.getFrete().getValor() > 0)
				total += -pedido.getFrete().getValor();
		}
		
		// Results under 0.009, which includes every negative result, become zero. Floating-point
		// leftovers below one cent therefore never count as change.
		if (total < 0.009)
			total = 0D;
		
		return total;
	}
	
	/**
	 * Relaciona todas as baixas realizadas pelo caixa 
	 * @param pojo
	 * @param mapa
	 */
	private void calculaFormasLiquidacao(Pojo pojo, Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> mapa) {
		Collection<LiquidacaoDocumento> liquidacoes = getAberturaCaixaBO().liquidacoes(pojo.getAberturaCaixa());
		
		for (LiquidacaoDocumento liq : liquidacoes) {
			if(DateUtil.diferencaDias(liq.getDataMovimento(), getAcessoService().getDataAcesso()) >= 0) {
				for (FormaLiquidacao formaLiquidacao : NullUtil.collectionNotNull(liq.getFormasLiquidacao())) {
					FormaPagamento forma = formaLiquidacao.getFormaPagamento();
					// Only payment forms that integrate with the till are counted. The integration
					// flags are tested in a fixed order, so a form with several flags goes to the
					// first match, and anything left over counts as DINHEIRO.
					if (NullUtil.booleanNotNull(forma.getIntegraCaixa())) {
						if (NullUtil.booleanNotNull(forma.getIntegraChPreDatado())) {
							for (Cheque cheque : NullUtil.collectionNotNull(formaLiquidacao.getCheques())) {
								// Same cheque rule as determinaTipo: the cheque is on sight when a
								// date is missing or emission equals entry, otherwise it is
								// post-dated.
								if (cheque.getDataEmissao() == null || cheque.getDataEntrada() == null 
										|| cheque.getDataEmissao().equals(cheque.getDataEntrada()))
									somaValorFormaPag(mapa, TipoFormaPagamentoFechamentoCaixa.CHEQUE, cheque.getValorCheque());
								else
									somaValorFormaPag(mapa, TipoFormaPagamentoFechamentoCaixa.PRE_DATADO, cheque.getValorCheque());
							}
						} else if (NullUtil.booleanNotNull(forma.getIntegraBanco())) {
							somaValorFormaPag(mapa, TipoFormaPagamentoFechamentoCaixa.DEPOSITO, formaLiquidacao.getValor());
						} else if (NullUtil.booleanNotNull(forma.getIntegraCartaoFinanceira())) {
							// This branch reads the whole financing, plan and administrator chain,
							// so every link must be present for card and financing forms.
							if (formaLiquidacao.getFinanciamento().getPlano()
									.getAdmCartaoFinanceira().getTipoCartaoFinanceira() == TipoCartaoFinanceira.CARTAO) {
								somaValorFormaPag(mapa, TipoFormaPagamentoFechamentoCaixa.CARTAO, formaLiquidacao.getValor());
							} else {
								somaValorFormaPag(mapa, TipoFormaPagamentoFechamentoCaixa.FINANCIAMENTO, formaLiquidacao.getValor());
							}
						} else if (NullUtil.booleanNotNull(forma.getIntegraAgrupamentoDocto())) {
							somaValorFormaPag(mapa, TipoFormaPagamentoFechamentoCaixa.RECEBER, formaLiquidacao.getValor());
						} else if (NullUtil.booleanNotNull(forma.getIntegraConvenio())) {
							somaValorFormaPag(mapa, TipoFormaPagamentoFechamentoCaixa.CONVENIO, formaLiquidacao.getValor());
						} else if (NullUtil.booleanNotNull(forma.getIntegraCredito())) {
							somaValorFormaPag(mapa, TipoFormaPagamentoFechamentoCaixa.CREDITO_APROVEITADO, 
								formaLiquidacao.getValor());
						} else { // demais formas integradas ao caixa
							somaValorFormaPag(mapa, TipoFormaPagamentoFechamentoCaixa.DINHEIRO, formaLiquidacao.getValor());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Soma ao dinheiro os créditos e subtrai os débitos dos movimentos avulsos da abertura de caixa.
	 * @param pojo
	 * @param mapa
	 */
	private void calculaFormasMovimentosAvulsos(Pojo pojo, Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> mapa) {
		Collection<MovimentoCaixa> movimentos = getAberturaCaixaBO().movimentosAvulsos(pojo.getAberturaCaixa());
		FormaPagamentoFechamentoCaixa formaCaixa = mapa.get(TipoFormaPagamentoFechamentoCaixa.DINHEIRO);
		
		for (MovimentoCaixa mov : NullUtil.collectionNotNull(movimentos)) {
			if(DateUtil.diferencaDias(mov.getDataMovimento(), getAcessoService().getDataAcesso()) >= 0) {
				// Free-standing credits add to cash and debits subtract from it. Any other
				// debit/credit code is ignored.
				if (mov.getDebitoCredito().equals(ContaCaixa.DEBCRED_CREDITO))
					formaCaixa.setValorCalculado(formaCaixa.getValorCalculado().add(BigDecimalUtil.currency(mov.getValorMovimento())));
				else if (mov.getDebitoCredito().equals(ContaCaixa.DEBCRED_DEBITO))
					formaCaixa.setValorCalculado(formaCaixa.getValorCalculado().subtract(BigDecimalUtil.currency(mov.getValorMovimento())));
			}
		}
	}
	
	/**
	 * Pega uma forma do mapa passando o tipo e adiciona o valor passado em cima do valor que a forma possui agora.
	 * @param mapa
	 * @param formaPagamento
	 * @param valor
	 */
	private void somaValorFormaPag(Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> mapa, 
			TipoFormaPagamentoFechamentoCaixa formaPagamento, Number valor){
		// A null type, which comes from determinaTipo for unmapped classes, is skipped instead of
		// failing.
		if(formaPagamento != null){
			FormaPagamentoFechamentoCaixa formaCaixa = mapa.get(formaPagamento);
			formaCaixa.setValorCalculado(formaCaixa.getValorCalculado().add(BigDecimalUtil.currency(valor)));
		}
	}
	
	/**
	 * Cria as entradas em {@link TipoFormaPagamentoFechamentoCaixa} que estiverem ausentes na lista de
	 * formas de pagamento e as relaciona com suas respectivas formas de pagamento do fechamento por meio
	 * de um mapa
	 * @param pojo
	 * @return Devolve um mapa com os {@link TipoFormaPagamentoFechamentoCaixa} como índice e seus respectivos
	 * {@link FormaPagamentoFechamentoCaixa} preenchidos. 
	 */
	private Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> preparaFormasParaCalculo(Pojo pojo) {
		Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> mapa = mapeiaTipos(pojo);
		
		for (TipoFormaPagamentoFechamentoCaixa forma : TipoFormaPagamentoFechamentoCaixa.values()) {
			if (!mapa.containsKey(forma)) {
				FormaPagamentoFechamentoCaixa pag = new FormaPagamentoFechamentoCaixa();
				pag.setForma(forma);
				pag.setValorCalculado(BigDecimalUtil.ZERO);
				pag.setValorInformado(BigDecimalUtil.ZERO);
				pojo.getValores().add(pag);
				mapa.put(forma, pag);
			}
		}
		
		for (FormaPagamentoFechamentoCaixa forma : mapa.values())
			forma.setValorCalculado(BigDecimalUtil.ZERO);
		
		return mapa;
	}
	
	private TipoFormaPagamentoFechamentoCaixa determinaTipo(FormaPagamentoPedido formaPed) {
		// Cheques are handled before the class lookup because the map alone would always give
		// CHEQUE. A cheque whose emission date differs from its entry date is PRE_DATADO. A
		// missing cheque or a missing date counts as CHEQUE.
		if (formaPed instanceof PagamentoPedidoCheque) {
			PagamentoPedidoCheque ppc = (PagamentoPedidoCheque) formaPed;
			ChequeRecebido cheque = ppc.getCheque();
			if (cheque == null || cheque.getDataEmissao() == null || cheque.getDataEntrada() == null)
				return TipoFormaPagamentoFechamentoCaixa.CHEQUE;
			else if (cheque.getDataEmissao().equals(cheque.getDataEntrada()))
				return TipoFormaPagamentoFechamentoCaixa.CHEQUE;
			else
				return TipoFormaPagamentoFechamentoCaixa.PRE_DATADO;
		}
			
		// The lookup uses the exact runtime class, so a subclass of a mapped payment class does
		// not match.
		if (MAPA_FORMAS.containsKey(formaPed.getClass()))
			return MAPA_FORMAS.get(formaPed.getClass());
		
		// The null returned here is ignored by somaValorFormaPag, so an unmapped payment class
		// adds nothing to any total.
		logger.warn("Não foi possível determinar o tipo de forma de pagamento de fechamento de caixa "
			+ "correspondente a {}", formaPed.getClass());
		
		return null;
	}
	
	@Override
	public Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> mapeiaTipos(Pojo pojo) {
		Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> mapa = 
			new EnumMap<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa>(TipoFormaPagamentoFechamentoCaixa.class);
		
		MapUtil.popula(mapa, pojo.getValores(), FormaPagamentoFechamentoCaixa.class, "forma");
		
		return mapa;
	}
	

	@Override
	public List<Pojo> listaControleCaixa(ControleCaixaFilter filter) {
		return getFechamentoCaixaDAO().listaControleCaixa(filter);		
	}
	
	@Override
	public Pojo buscaFechamentoAbertura(AberturaCaixa abertura) {
		return getFechamentoCaixaDAO().buscaFechamentoAbertura(abertura);
	}
	
	@Override
	protected void aposInclusao(Pojo pojo) {
		// Movements are generated before the opening is marked closed, on both insert and update.
		super.aposInclusao(pojo);
		geraMovimentoCaixa(pojo);
		fechaAbertura(pojo);
	}
	
	@Override
	protected void aposAlteracao(Pojo pojo) {
		super.aposAlteracao(pojo);
		geraMovimentoCaixa(pojo);
		fechaAbertura(pojo);
	}
	
	@Override
	protected void preparaExclusao(Pojo pojo) {
		// The opening is reopened and the generated movements removed before the closing itself is
		// deleted.
		desfazFechamentoAbertura(pojo);
		desfazMovimentoCaixa(pojo);
		
		super.preparaExclusao(pojo);
	}
	
	private void desfazFechamentoAbertura(Pojo pojo) {
		getAberturaCaixaBO().desfazFechamentoCaixa(pojo.getAberturaCaixa());
		flush();
	}
	
	/**
	 * Fecha a abertura de caixa do fechamento
	 * 
	 * @param pojo O pojo com abertura de caixa carregada 
	 */
	private void fechaAbertura(Pojo pojo) {
		getAberturaCaixaBO().fechaCaixa(pojo.getAberturaCaixa());
		flush();
	}
	
	/**
	 * Remove o vínculo do fechamento de caixa com todos os movimentos gerados e os exclui
	 * da base de dados
	 * 
	 * @param pojo
	 */
	private void desfazMovimentoCaixa(Pojo pojo) {
		if (pojo.getCaixasGerados() != null) {
			// desvincula
			List<MovimentoCaixa> movimentos = new ArrayList<MovimentoCaixa>(pojo.getCaixasGerados());
			pojo.getCaixasGerados().clear();
			
			getFechamentoCaixaDAO().altera(pojo);
			flush();
			
			for (MovimentoCaixa mov : movimentos)
				getMovimentoCaixaBO().exclui(mov);
			
			flush();
		}
		
		// Always leaves an empty, non-null set for the movements that follow.
		pojo.setCaixasGerados(new LinkedHashSet<MovimentoCaixa>());
	}
	
	/**
	 * Refaz os movimentos de caixa gerados pelo fechamento.
	 * <ol>
	 * <li>Cria um movimento na conta de <strong>Fechamento de Caixa</strong> informada no
	 * {@link ParametroFechamentoCaixa} (p.getContaFechamento()) com o total calculado das formas de 
	 * pagamento.
	 * <li>Cria o movimento de entrada na conta caixa da venda ou, se esta não for usada, um movimento
	 * por forma de pagamento nas contas dos parâmetros financeiros do PDV.
	 * <li>Havendo diferença entre o informado e o calculado, cria um movimento de quebra na conta
	 * configurada no {@link ParametroFechamentoCaixa}.
	 * </ol>
	 */
	private void geraMovimentoCaixa(Pojo pojo) {
		// Earlier movements are always removed first, so saving the same closing again replaces
		// its movements instead of adding a second set.
		desfazMovimentoCaixa(pojo);
		
		// cria a entrada na conta de fechamento de caixa
		geraMovimentoCaixa(pojo, getParametroFechamentoCaixa().getContaFechamento(),
			pojo.getAberturaCaixa().getSubCaixa(), calculaTotalSaida(pojo));

		// When a single sale account is used, only the entry total goes to it. Otherwise each
		// group of forms gets its own movement.
		if(NullUtil.booleanNotNull(getParamsFinanceiro().getGeraCxTodaVen())){
			//Caso o parametro 'Integra uma conta caixa na venda' esteja ativado, lança o total da venda que é a entrada na conta caixa da venda 
			geraMovimentoCaixa(pojo, getParamsFinanceiro().getContaCaixaVenda(),
					getParametroAberturaCaixa().getSubCaixaTesouraria(), calculaTotalEntrada(pojo));	
		}else{
			//Lança um movimento para cada forma de entrada que existir se os parametros de geração de movimentos estiverem ativos
			geraMovimentoFormaPag(pojo, TipoFormaPagamentoFechamentoCaixa.DINHEIRO,
					TipoFormaPagamentoFechamentoCaixa.SANGRIA,
					TipoFormaPagamentoFechamentoCaixa.SUPRIMENTO);
			geraMovimentoFormaPag(pojo, TipoFormaPagamentoFechamentoCaixa.CARTAO);
			geraMovimentoFormaPag(pojo, TipoFormaPagamentoFechamentoCaixa.PRE_DATADO, TipoFormaPagamentoFechamentoCaixa.CHEQUE);
			geraMovimentoFormaPag(pojo, TipoFormaPagamentoFechamentoCaixa.RECEBER);
			geraMovimentoFormaPag(pojo, TipoFormaPagamentoFechamentoCaixa.CONVENIO);
			geraMovimentoFormaPag(pojo, TipoFormaPagamentoFechamentoCaixa.DEPOSITO);
			geraMovimentoFormaPag(pojo, TipoFormaPagamentoFechamentoCaixa.FINANCIAMENTO);
		}

		
		// cria a quebra do caixa se houver alguma
		BigDecimal diferenca = calculaTotalDiferenca(pojo);
		if (diferenca.compareTo(BigDecimal.ZERO) != 0) {
			
			// A negative difference goes to the negative-break account and a positive one to the
			// positive-break account. The sign is dropped before posting, so -20 is posted as 20,
			// and the direction comes from the account's debit/credit flag.
			ContaCaixa contaCxQuebra = (diferenca.compareTo(BigDecimal.ZERO) < 0 ? 
				getParametroFechamentoCaixa().getContaQuebraNegativa() :
				getParametroFechamentoCaixa().getContaQuebraPositiva());

			
			// a quebra negativa é lançada com valor positivo
			if(diferenca.compareTo(BigDecimal.ZERO) < 0){
				diferenca = diferenca.multiply(new BigDecimal(-1));
			}
			
			geraMovimentoCaixa(pojo, contaCxQuebra, getParametroAberturaCaixa().getSubCaixaTesouraria(),
				diferenca);
		}
		
		// Persists the links to the movements created above.
		getFechamentoCaixaDAO().altera(pojo);
		flush();
	}

	/**
	 * Calcula o total dos valores de todas as formas de pagamento para a conta de fechamento de caixa do PDV
	 * @param pojo
	 * @return
	 */
	private BigDecimal calculaTotalSaida(Pojo pojo) {
		return calculaTotalFormas(pojo,
				TipoFormaPagamentoFechamentoCaixa.values());
		
	}
	
	/**
	 * Calcula o total dos valores para as formas de pagamento de entrada na conta caixa da venda, sem
	 * crédito aproveitado e troca
	 * @param pojo
	 * @return
	 */
	private BigDecimal calculaTotalEntrada(Pojo pojo) {
		// CREDITO_APROVEITADO and TROCA bring no money into the sale account, so they are left out
		// of the entry total.
		List<TipoFormaPagamentoFechamentoCaixa> tipos = CollectionUtil.listOf(TipoFormaPagamentoFechamentoCaixa.values());
		
		tipos.remove(TipoFormaPagamentoFechamentoCaixa.CREDITO_APROVEITADO);
		tipos.remove(TipoFormaPagamentoFechamentoCaixa.TROCA);

		return calculaTotalFormas(pojo, tipos);	
	}
	
	/**
	 * Calcula a diferença para o fechamento de caixa. Quando negativo é uma quebra de caixa e quando positivo é uma sobra
	 * 
	 * @param pojo
	 * @return Devolve um {@link BigDecimal} com a soma dos valores informados das formas subtraídos 
	 * pelos valores calculados.
	 * 
	 */
	private BigDecimal calculaTotalDiferenca(Pojo pojo) {
		BigDecimal total = BigDecimalUtil.ZERO;
		
		for (FormaPagamentoFechamentoCaixa forma : pojo.getValores()) {
			if (forma.getForma() == TipoFormaPagamentoFechamentoCaixa.SANGRIA)
				total = total.subtract(forma.getValorInformado().subtract(forma.getValorCalculado()));
			else
				total = total.add(forma.getValorInformado().subtract(forma.getValorCalculado()));
		}
		
		return total;
	}
	
	private BigDecimal calculaTotalFormas(Pojo pojo, TipoFormaPagamentoFechamentoCaixa... tipos) {
		return calculaTotalFormas(pojo, CollectionUtil.listOf(tipos));
	}
	
	/**
	 * A form counts only if its type is in the list and has an active PDV account. SANGRIA is
	 * subtracted here as well.
	 */
	private BigDecimal calculaTotalFormas(Pojo pojo, List<TipoFormaPagamentoFechamentoCaixa> tipos) {
		BigDecimal total = BigDecimalUtil.ZERO;
		
		if (!NullUtil.isEmpty(tipos)) {
		
			for (FormaPagamentoFechamentoCaixa formaPagamento : NullUtil.setNotNull(pojo.getValores()))
				if (tipos.contains(formaPagamento.getForma())
						&& contaCaixaFormaPDV(formaPagamento.getForma()) != null)
					if (formaPagamento.getForma() == TipoFormaPagamentoFechamentoCaixa.SANGRIA)
						total = total.subtract(formaPagamento.getValorCalculado());
					else
						total = total.add(formaPagamento.getValorCalculado());
		}
		
		return total;
	}
	
	/**
	 * Retorna a conta caixa para o tipo de forma de Pagamento informado de acordo com os parâmetros de geração de
	 * movimentos de forma de pagamento do PDV
	 * 
	 * @param tipoForma
	 * @return ContaCaixa para a forma de pagamento
	 */
	private ContaCaixa contaCaixaFormaPDV(TipoFormaPagamentoFechamentoCaixa tipoForma) {
		// A null return means "no movement" for that type and also keeps its value out of
		// calculaTotalFormas.
		PedidoFinanceiroConfigurationService<?> params = getParamsFinanceiro();
		
		// With a single sale account every type maps to it, whatever its own flag says.
		if(NullUtil.booleanNotNull(params.getGeraCxTodaVen())){
			return params.getContaCaixaVenda();
		}else{
			Boolean ativo = false;
			ContaCaixa contaCaixa = null;
			
			switch (tipoForma) {
				case DINHEIRO:
				case SANGRIA:
				case SUPRIMENTO:
					ativo = params.getGeraCaixaVista(); 
					contaCaixa = params.getContaCaixaVista();
					break;
				case CARTAO:
					ativo = params.getGeraCaixaCartao();
					contaCaixa = params.getContaCaixaCartao();
					break;
				case CHEQUE:
				case PRE_DATADO:
					ativo = params.getGeraCaixaCheques(); 
					contaCaixa = params.getContaCaixaCheques();
					break;
				case RECEBER:
					ativo = params.getGeraCaixaReceber();
					contaCaixa = params.getContaCaixaReceber();
					break;
				case CREDITO_APROVEITADO:
					ativo = params.getGeraCaixaCredito();
					contaCaixa = params.getContaCaixaCredito();
					break;
				case CONVENIO:
					ativo = params.getGeraCaixaConvenio();
					contaCaixa = params.getContaCaixaConvenio();
					break;
				case DEPOSITO:
					ativo = params.getGeraCaixaDeposito();
					contaCaixa = params.getContaCaixaDeposito();
					break;
				case FINANCIAMENTO:
					ativo = params.getGeraCaixaFinancia();
					contaCaixa = params.getContaCaixaFinancia();
					break;
				case TROCA:
					ativo = params.getGeraCaixaTroca(); 
					contaCaixa = params.getContaCaixaTroca();
					break;
				default:
					logger.warn("Não foi possível determinar os parâmetros do PDV para o TipoFormaPagamentoFechamentoCaixa.{}", tipoForma.toString());
					break;
			}
			
			// A null or false flag disables the type even when an account is configured.
			return !NullUtil.booleanNotNull(ativo) ? null : contaCaixa;
		}
	}
	
	/**
	 * Adiciona um movimento o tipo de forma de pagamento(s) informado(s)
	 * 
	 * @param pojo
	 * @param tipos
	 */
	private void geraMovimentoFormaPag(Pojo pojo, TipoFormaPagamentoFechamentoCaixa... tipos) {
		
		if(tipos != null && tipos.length > 0){
		
			// If the group has no active account, nothing is posted.
			ContaCaixa contaCaixa = contaCaixaFormaPDV(tipos[0]);
			if(contaCaixa != null){
				BigDecimal valor = calculaTotalFormas(pojo, tipos);
				// Only a positive net is posted. For example, cash whose sangria exceeds its
				// inflow creates no movement.
				if (valor.compareTo(BigDecimal.ZERO) > 0)
					geraMovimentoCaixa(pojo, contaCaixa, getParametroAberturaCaixa().getSubCaixaTesouraria(), valor);
			}
			
		}
	}
	
	/**
	 * Cria um movimento de caixa com o valor informado, caso seja diferente de zero
	 * @param pojo
	 * @param contaCaixa
	 * @param subCaixa
	 * @param valor
	 */
	private void geraMovimentoCaixa(Pojo pojo, ContaCaixa contaCaixa, SubCaixa subCaixa, BigDecimal valor) {
		String historico = MessageFormat
			.format("Movimento referente ao fechamento de caixa do usuário {0} no dia {1,date,dd/MM/yyyy} às {1,date,HH:mm} horas",
					pojo.getAberturaCaixa().getUsuario().getNome(), pojo.getDataFechamento());
		
		// A zero value creates no movement. The value is rounded to two decimals before posting.
		if (valor.compareTo(BigDecimal.ZERO) != 0) {
			MovimentoCaixa mov = new MovimentoCaixa();
			mov.setLancamentoAvulso(false);
			mov.setDebitoCredito(contaCaixa.getDebitoCredito());
			mov.setValorMovimento(NumberUtil.toFixed(valor.doubleValue(), 2));
			mov.setHistorico(historico);
			mov.setDataMovimento(pojo.getDataFechamento());
			mov.setContaCaixa(contaCaixa);
			mov.setSubCaixa(subCaixa);
			mov.setFilial(pojo.getAberturaCaixa().getFilial());
			getMovimentoCaixaBO().inclui(mov);
			// Depends on caixasGerados being non-null, which desfazMovimentoCaixa always ensures.
			pojo.getCaixasGerados().add(mov);
		}
	}
	
	private FechamentoCaixaDAO<Pojo> getFechamentoCaixaDAO(){
		return (FechamentoCaixaDAO<Pojo>) getDao();
	}
	
	/**
	 * @return Devolve {@link PedidoFinanceiroConfigurationService} com os parâmetros do PDV
	 */
	private PedidoFinanceiroConfigurationService<?> getParamsFinanceiro() {
		// A missing financial configuration fails the whole operation instead of skipping the
		// per-form movements.
		if (this.getPedidoConfigurationService().getFinanceiro() == null)
			throw new ConfigurationException("Parâmetros financeiros do PDV não foram configurados.");
		
		return getPedidoConfigurationService().getFinanceiro();
	}
	
	@Override
	public Pojo proximoFechamento(Pojo pojo) {
		return getFechamentoCaixaDAO().proximoFechamento(pojo);
	}
	
	/**
	 * Each getter throws ConfigurationException when its dependency was not injected, so a missing
	 * wiring fails at first use.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null)
			throw new ConfigurationException();
		
		return acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
		if (aberturaCaixaBO == null)
			throw new ConfigurationException("BO de abertura de caixa não informado.");
		
		return aberturaCaixaBO;
	}
	
	public void setAberturaCaixaBO(AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO) {
		this.aberturaCaixaBO = aberturaCaixaBO;
	}
	
	public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getPedidoBO() {
		if (pedidoBO == null)
			throw new ConfigurationException("BO de pedido não informado.");
		
		return pedidoBO;
	}
	
	public void setPedidoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
		this.pedidoBO = doctoPedidoDevolucaoBO;
	}

	public SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> getSangriaSuprimentoCaixaBO() {
		if (sangriaSuprimentoCaixaBO == null)
			throw new ConfigurationException("BO de sangria e suprimento de caixa não informado.");
		
		return sangriaSuprimentoCaixaBO;
	}
	
	public void setSangriaSuprimentoCaixaBO(SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> sangriaSuprimentoCaixaBO) {
		this.sangriaSuprimentoCaixaBO = sangriaSuprimentoCaixaBO;
	}

	public ParametroFechamentoCaixa getParametroFechamentoCaixa() {
		if (parametroFechamentoCaixa == null)
			throw new ConfigurationException("Serviço de parâmetros de fechamento de caixa não informado.");
		
		return parametroFechamentoCaixa;
	}
	public void setParametroFechamentoCaixa(ParametroFechamentoCaixa parametroFechamentoCaixa) {
		this.parametroFechamentoCaixa = parametroFechamentoCaixa;
	}
	
	public ParametroAberturaCaixa getParametroAberturaCaixa() {
		if(parametroAberturaCaixa == null ) throw new ConfigurationException("Serviço de parâmetros de abertura de caixa " +
				" não informado.");
		return parametroAberturaCaixa;
	}
	
	public void setParametroAberturaCaixa(ParametroAberturaCaixa parametroAberturaCaixa) {
		this.parametroAberturaCaixa = parametroAberturaCaixa;
	}

	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		if(movimentoCaixaBO == null) throw new ConfigurationException("BO de movimento de caixa não informado.");
		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfigurationService() {
		if(pedidoConfigurationService == null) throw new ConfigurationException("PedidoConfigurationService não foi configurado.");
		return pedidoConfigurationService;
	}

	public void setPedidoConfigurationService(PedidoConfigurationService<PedidoConfiguration> pedidoConfigurationService) {
		this.pedidoConfigurationService = pedidoConfigurationService;
	}
	
	/**
	 * Método para zerar o horário de uma data
	 * @param dataHora
	 */
	@SuppressWarnings("deprecation")
	private void zerarHorasMinutosSegundos(Date dataHora){
		// Changes the given Date in place. Milliseconds are left as they were.
		dataHora.setHours(0);
		dataHora.setMinutes(0);
		dataHora.setSeconds(0);
	}
	
}
