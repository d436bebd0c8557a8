/*
 * Validates one sales-order item before it is saved. It fills null numeric fields, recomputes the
 * item total, appends errors and alerts to a shared ListaMensagens, and folds each check into one
 * boolean result. The shorter valida overloads collect the order's item set and local stock
 * reservations, then call the full valida. That method checks the price table, grade, blocked
 * status, quantity and discount limits, delivery date, stock, price policy, promotion quantity
 * limits and serials, and ends with a credit-limit alert. Collaborators are injected through
 * setters; each guarded getter throws ConfigurationException when its dependency is unset. The
 * instance field mensagemLimiteCreditoExibida persists between calls and suppresses further credit
 * alerts while it is true.
 */
package com.ats.venda.service.validation.impl;

import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.PrioridadeEstoqueFilialBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.estoque.model.service.EstoqueValidationService;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemEstoque;
import com.ats.venda.model.pojo.PedidoItemOutraFilial;
import com.ats.venda.model.pojo.PedidoItemSerial;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.enumeration.AcaoValidacaoEstoque;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.config.DoctoPedidoDevolucaoConfigurationService;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.enumeration.AlteraPrecoItem;
import com.ats.venda.service.telefonia.impl.ParametroPorFilialTelefoniaService;
import com.ats.venda.service.validation.PedidoItemServicoValidationService;
import com.ats.venda.service.validation.PedidoItemValidationService;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Validation service do relacionamento entre pedido e item.
 * 
 * @param <Pojo> --> Tipo pojo de teste.
 * 
 * @see com.ats.venda.service.validation.PedidoItemValidationService
 */
public class PedidoItemValidationServiceImpl<Pojo extends PedidoItem> extends BasePedidoItemValidationServiceImpl<Pojo> 
		implements PedidoItemValidationService<Pojo> {
	/** Identificador de versão pra serialização. */
	private static final long serialVersionUID = -1458815597899252671L;
	/** Log da classe. */
	private static final Logger logger = Logger.getLogger(PedidoItemValidationServiceImpl.class);
	
	/*--------------------------------------------------------------------------
	/* Atributos
	 *-------------------------------------------------------------------------*/
	/** Configuração da validação do documento. */
	private DoctoPedidoDevolucaoConfigurationService configuracaoDocto;
	/** Serviço de validação de estoque. */
	private EstoqueValidationService<PedidoItem, PedidoItemEstoque> estoqueValidation;
	/** BO de serviço. */
	private ServicoBO<Servico> servicoBO;
	/** Serviço de parâmetro de NFS-e. */
	private ParametroNFSe parametroNFSe;
	/** Serviço de parâmetro de NF-e. */
	private ParametroNFe parametroNFe;
	/** BO de relacionamento de grade. */
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	/** Serviço de parâmetros de filial para telefonia. */
	private ParametroPorFilialTelefoniaService parametroPorFilialTelefoniaService;
	/** BO de pedido. */
	private PedidoBO<Pedido> pedidoBO;
	/** Serviço de parametro de rentabilidade. */
	private ParametroRentabilidade parametroRentabilidade;
	/** Serviço de gestão de acessos. */
	private AcessoService<Permissao> acessoService;
	/** Serviço de validação de servicos de pedido item. */
	private PedidoItemServicoValidationService pedidoItemServicoValidationService;
	/** BO de prioridade de estoque. */
	private PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO;
	/** Serviço de configuração de pedido. */
	private PedidoConfigurationService<?> pedidoConfService;
	/** BO de cheque recebido. */
	private ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;
	/** BO de documento. */
	private DocumentoBO<Documento> documentoBO;
	/** Atributo para controle de mensagem de crédito cliente. */
	private boolean mensagemLimiteCreditoExibida;
	
	/*--------------------------------------------------------------------------
	/* Métodos
	 *-------------------------------------------------------------------------*/
	
	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		// The item's own document is cast to Pedido and used as the parent, so this overload needs
		// an item whose document is a Pedido or null.
		return valida(pojo, descricao, msg, (Pedido) pojo.getPedido());
	}

	/**
	 * The sibling items come from the item's own order, not from pedidoPai. Local reservations
	 * come from the order BO for pedidoPai. Both are passed to the full valida.
	 */
	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg, Pedido pedidoPai) {
		// The set stays null when the item has no order.
		Set<PedidoItem> pojos = null;
		if (pojo.getPedido() != null) {
			pojos = pojo.getPedido().getItens();
		}
		// Reservations are keyed by product and grade and go on to the stock check so that
		// quantities this order has already reserved are taken into account.
		Map<ChaveProdutoGrade, Double> reservasLocais = getPedidoBO().valoresReservasLocais(pedidoPai);
		return valida(pojo, pojos, descricao, msg, pedidoPai, reservasLocais);
	}

	/**
	 * Works out the telephony exemption discount from per-filial parameters, using the price after
	 * the operator discount. Example: price 100 and operator discount 10 give 90; with a maximum
	 * of 120 and a percentage of 5, the result is 90 / 100 * 5 = 4.5. A price above the maximum
	 * gives 0.
	 */
	@Override
	protected double calculaDesoneracao(PedidoItemTelefonia pit) {
		// preço do item descontando o desconto da operadora
		double precoAbatendoDescOper = pit.getPreco() -
				NullUtil.bigDecimalNotNull(pit.getDescontoOperadora()).doubleValue();
		// The filial comes from the session, not from the order, so the parameters of the
		// logged-in filial apply.
		Filial filial = getSessaoService().getFilial();
		Double valorMaxDesoneracao = NullUtil.bigDecimalNotNull(getParametroPorFilialTelefoniaService()
				.getPrecoMaxDesoneracao(filial)).doubleValue();

		// Stays 0 when the discounted price is above the configured maximum.
		double valorDesoneracao = 0;
		// The limit is inclusive: a discounted price exactly equal to the maximum still qualifies.
		if (precoAbatendoDescOper <= valorMaxDesoneracao) {
			// recuperando o percentual configurado
			Double percentualDesoneracao = NullUtil.bigDecimalNotNull(getParametroPorFilialTelefoniaService()
					.getPercentualDesoneracao(filial)).doubleValue();
			// O valor é obtido pela multiplicacao do preço com o percentual de desoneracao
			//  dividido por 100
			valorDesoneracao = (precoAbatendoDescOper / 100.0) * percentualDesoneracao;
		}
		// The result is rounded to two decimals before valida stores it as a BigDecimal on the
		// item.
		return DoubleUtil.round(valorDesoneracao, 2);
	}
	
	/**
	 * Main validation. Each failed check adds a message and clears semErros, so several problems
	 * are reported in one pass instead of stopping at the first. It also writes normalized and
	 * derived values back onto the item: total, converted price and quantity, delivery date,
	 * default price table item, promotion flag and serial back-links. Callers therefore see a
	 * modified item even when the result is false.
	 */
	@Override
	public boolean valida(Pojo pojo, Collection<PedidoItem> pojos, String descricao, ListaMensagens msg, Pedido pedidoPai,
			Map<ChaveProdutoGrade, Double> valoresReservasLocais) {
		// Example: descricao "Item 3" gives the prefix "Item 3: "; an empty descricao gives no
		// prefix.
		final String prefixoMensagem = NullUtil.isEmpty(descricao) ? "" : descricao + ": ";
		/* Acumula a saída dos testes. */
		boolean semErros = true;
		
		// Resolved once here and read later by the adjustment-note test. When it is not null, that
		// test casts it to OperacaoSaida.
		OperacaoMovimentacao operacao = pedidoPai == null ? null : 
				PersistentUtil.deproxy(pedidoPai.getOperacao(), OperacaoMovimentacao.class);

		if (pojo.getItem() != null) {
			// Replaces the item reference with the one returned by getItemBO().busca, so later
			// reads of grupo, precos, bloqueado and usaSerial use that instance.
			pojo.setItem(getItemBO().busca(pojo.getItem()));
		}
		// Null numbers are normalized before the total is calculated and before the comparisons
		// below, which unbox these values.
		pojo.setQuantidade(NullUtil.doubleNotNull(pojo.getQuantidade()));
		pojo.setPreco(NullUtil.doubleNotNull(pojo.getPreco()));
		pojo.setDescontoValor(NullUtil.doubleNotNull(pojo.getDescontoValor()));
		pojo.setDescontoPerc(NullUtil.doubleNotNull(pojo.getDescontoPerc()));
		pojo.setDescontoSobreTotalItem(NullUtil.bigDecimalNotNull(pojo.getDescontoSobreTotalItem()));

		// Calculando o desconto de desoneração
		if (pojo instanceof PedidoItemTelefonia) {
			// The exemption discount is stored before calculaTotalItem runs, because the telephony
			// total formula subtracts it.
			PedidoItemTelefonia pit = (PedidoItemTelefonia) pojo;
			// The discount is recomputed only when possuiDesoneracao is true; otherwise any stored
			// value is left untouched.
			if (NullUtil.booleanNotNull(pit.getPossuiDesoneracao())) {
				pit.setDescontoDesoneracao(new BigDecimal(calculaDesoneracao(pit)));
			}
		}

		// The total is recalculated after every input has been normalized. The apportioned total
		// is reset to 0 on each validation.
		pojo.setTotalItem(calculaTotalItem(pojo));
		pojo.setTotalItemRateado(0D);
		
		// Telephony items skip both price-table requirements.
		if (!(pojo instanceof PedidoItemTelefonia)) {
			// A header table required by configuration but missing on the parent takes precedence.
			// The per-item check runs only when that first condition does not apply. This happens
			// before the default table item is filled further down, so an item arriving without
			// one is already reported here.
			if (getConfiguracaoDocto().getTabelaCabecalhoPDV() && pedidoPai != null
					&& pedidoPai.getTabelaPreco() == null) {
				msg.adicionarErro(prefixoMensagem + "Tabela de preço do cabeçalho da venda não pode ficar em branco.");
				semErros = false;
			} else if (pojo.getItem() != null && pojo.getTabelaPrecoItem() == null) {
				msg.adicionarErro(prefixoMensagem + "Tabela de preço não informada para o item vendido.");
				semErros = false;
			}
		}
		
		// Captured after the reload, so the grade and message checks below use the reloaded item.
		final Item itemPedido = pojo.getItem();
		
		// Validando o preenchimento do campo Grade
		if (itemPedido instanceof Produto) {
			// Only products carry grades. The grade is mandatory and must be one of the grades
			// ProdutoBO.buscaGrades returns for the product. These messages name the item by code
			// and description instead of using the prefix.
			Collection<RelacionamentoGrade> grades = ((ProdutoBO) getProdutoBO())
					.buscaGrades((Produto) itemPedido);
			RelacionamentoGrade grade = pojo.getGrade() != null ? pojo.getGrade() :  null;
			
			if (PersistentUtil.isNull(grade)) {
				msg.adicionarErro(new StringBuilder("Item ")
						.append(itemPedido.getCodigo())
						.append(" - ")
						.append(itemPedido.getDescricao())				
						.append(": O preenchimento do campo \"Grade\" é obrigatório.").toString());
				semErros = false;
			} else if (!grades.contains(grade)) {
				msg.adicionarErro(new StringBuilder("Item ")
						.append(itemPedido.getCodigo())
						.append(" - ")
						.append(itemPedido.getDescricao())
						.append(": A grade informada não pertence ao produto selecionado.").toString());
				semErros = false;
			}
		}
		
		// Reported after the grade check, which the instanceof test skips for a null item.
		if (pojo.getItem() == null) {
			msg.adicionarErro(prefixoMensagem + "Item vendido não pode ficar em branco. "
					+ "Informe um produto, serviço ou matéria-prima e tente novamente.");
			semErros = false;
		}

		validaRelacionamentoGrade(pojo, msg, prefixoMensagem, semErros);
		
		// The item is deproxied before bloqueado is read. A null bloqueado counts as not blocked.
		PedidoItem pojoAux = PersistentUtil.deproxy(pojo, PedidoItem.class);
		if (pojoAux.getItem()!=null && pojoAux.getItem().getBloqueado() != null && pojoAux.getItem().getBloqueado()) {
			msg.adicionarErro(prefixoMensagem + "Este item não pode ser vendido, "
					+ "pois encontra-se com status bloqueado em seu cadastro.");
			semErros = false;
		}

		// The converted unit price and quantity from getQuantConvertidaUnidade are stored on the
		// item. The below-cost check later prefers the converted quantity when it divides the
		// total.
		QuantidadeConvertidaUnidade precoConv = getQuantConvertidaUnidade(pojo);
		pojo.setPrecoConvertido(precoConv.getValorUnit().doubleValue());
		
		// TESTES BASICOS COMUNS A TODOS TIPOS DE PEDIDOS
		pojo.setQuantidadeConvertida(precoConv.getQuantidade().doubleValue());

		// With &= a later pass cannot clear an earlier failure. Quantity and price must be above
		// zero, and the discount value must not be negative.
		semErros &= ValidationUtil.maiorQueZero(pojo.getQuantidade(), descricao, "Quantidade", msg);
		semErros &= ValidationUtil.maiorQueZero(pojo.getPreco(), descricao, "Preço", msg);
		semErros &= ValidationUtil.maiorIgualAZero(pojo.getDescontoValor(), descricao, "Desconto valor", msg);
		// The upper bound on the discount value, compared with two decimals, is checked only when
		// the price is positive, because a zero price has already failed above.
		if (NullUtil.doubleNotNull(pojo.getPreco()) > 0) {
			semErros &= ValidationUtil.menorIgualA(descricao, "Desconto valor", "preço unitário", 
					pojo.getDescontoValor(), pojo.getPreco(), 2, msg);
		}
		// The discount percentage must pass ValidationUtil.validaPercentual, the discount on the
		// total must not be negative, and a unit is required.
		semErros &= ValidationUtil.validaPercentual(pojo.getDescontoPerc(), descricao, "Desconto percentual", msg);
		semErros &= ValidationUtil.maiorIgualAZero(pojo.getDescontoSobreTotalItem(), descricao, "Desconto sobre o total", msg);
		semErros &= ValidationUtil.validaCampoNaoNulo(msg,"Unidade", pojo.getUnidade());
		// verifica se ultrapassou o limite de desconto
		
		TotalItem totalItem = totaliza(pojo);
		// For telephony items, the share of the gross total covered by the operator discount is
		// removed from the item's discount percentage before the limits are compared. This way the
		// operator discount does not count against the store's limits.
		if(pojo instanceof PedidoItemTelefonia ) {
			Double percentualOperadora = 0.0;
			// A zero gross total leaves the operator share at 0 and avoids dividing by zero.
			if(totalItem.getTotalBruto() != 0.0) {
				Double valorDescontoOperadora = 0.0;
				if(((PedidoItemTelefonia)pojo).getDescontoOperadora() != null) {
		          valorDescontoOperadora = ((PedidoItemTelefonia)pojo).getDescontoOperadora().doubleValue();
				}
				if(valorDescontoOperadora > 0D) {
			      Double totalComDescontoOperadora = totalItem.getTotalBruto() - valorDescontoOperadora;
				  // Example: gross 200 and operator discount 20 give 180 after the discount and a
				  // share of (200 - 180) * 100 / 200 = 10 percent.
				  percentualOperadora = (totalItem.getTotalBruto() - totalComDescontoOperadora) * 100 / totalItem.getTotalBruto();
				}
			}
			// desconsidera o percentual do desconto da operadora
			if(percentualOperadora > 0D) {
				// Example: an item discount of 15 percent minus the operator share of 10 leaves 5;
				// an item discount of 8 percent would go negative and is clamped to 0.
				Double percDescontoSemDescOperadora = totalItem.getPercentualDesconto();
		        percDescontoSemDescOperadora = percDescontoSemDescOperadora - percentualOperadora;
		        if ( percDescontoSemDescOperadora > 0D) {
		        	totalItem.setPercentualDesconto(percDescontoSemDescOperadora);
		        }else {
		        	totalItem.setPercentualDesconto(0D);
		        }
			}
		}
		// A configured maximum of zero or less becomes 100, so the general limit then only fails
		// above 100 percent.
		double percentualMaximoDesconto = getConfiguracaoDocto().getPercentualMaximoDescontoItem();
		
		//Pega desconto maximo do vendedor
		Double percentualMaximoDescontoVendedor = 
				pedidoPai == null ? null : pedidoPai.getVendedor() == null ? null : pedidoPai.getVendedor().getPercentualMaxDesconto();
		
		if (percentualMaximoDesconto <= 0) {
			percentualMaximoDesconto = 100D;
		} 
		// Código abaixo serve para controlar se o item do pedido for uma bonificação não realizar a validação
		// caso cotrário será normalmente validado
		if (pojo.getItemBonificado() == null || !pojo.getItemBonificado()) {
			// The general limit from the document configuration.
			if (percentualMaximoDesconto > 0D && totalItem.getPercentualDesconto() > percentualMaximoDesconto) {
				 msg.adicionarErro(prefixoMensagem + "Desconto ultrapassou o máximo permitido. "
						+ "Reduza o desconto do item, e tente novamente.");
				 semErros = false;	
			}
			// Items priced from a promotional table skip the seller limit.
			if (!tabelaPrecoItemTemPromocao(pojo)) {
				// Only a positive seller limit can raise this error; a null or zero limit never
				// does. Example: a limit of 10 with an item discount of 12 percent gives the
				// error, while 10 percent does not.
				if (percentualMaximoDescontoVendedor == null || percentualMaximoDescontoVendedor != 0D || 
						!(totalItem.getPercentualDesconto() > 0D)) {
					if (percentualMaximoDescontoVendedor != null && percentualMaximoDescontoVendedor > 0D && 
							totalItem.getPercentualDesconto() > percentualMaximoDescontoVendedor) {
						msg.adicionarErro(prefixoMensagem + "Desconto ultrapassou o máximo permitido para o "
								+ "vendedor. Reduza o desconto do item, e tente novamente.");
						 semErros = false;	
					}
				}
			}
		}

		// In NAO_SOLICITAR mode the delivery date is overwritten with the order date. Every other
		// mode only rejects a delivery date before the order date, and a null date on either side
		// skips the check.
		switch (getConfiguracaoDocto().getSolicitarDataEntrega()) {
			case NAO_SOLICITAR:
				if (pojo.getPedido() != null) {
					pojo.setDataEntrega(pojo.getPedido().getDataPedido());
				}
				break;
			default:
				if (pojo.getPedido() != null && pojo.getPedido().getDataPedido() != null
						&& pojo.getDataEntrega() != null && pojo.getDataEntrega().before(pojo.getPedido().getDataPedido())) {
					msg.adicionarErro(prefixoMensagem + "A data de entrega não pode ser anterior à data de pedido.");
					semErros = false;
				}
				break;
		}
		
		// The default is filled after the price-table check has already reported its absence. It
		// is needed by the price policy, discount table and promotion checks further down.
		if (pojo.getTabelaPrecoItem() == null) {
			pojo.setTabelaPrecoItem(tabelaPrecoItemDefault(pojo));
		}
		
		// The stock check also covers minimum-stock alerts and cost checks. Its return value only
		// reflects the quantity validation.
		semErros &= realizaValidacaoEstoque(pojo, pojos, valoresReservasLocais,
				descricao, msg, pedidoPai);
		
		// The price policy is skipped when configuration allows any price, or when the item's
		// group uses the operator price. getGrupo must be set on any item that reaches this point.
		if (getConfiguracaoDocto().getAlteraPrecoItem() != AlteraPrecoItem.SEMPRE
				&& pojo.getItem() != null && !pojo.getItem().getGrupo().getPrecoOperadora()) {
			AlteraPrecoItem altera = getConfiguracaoDocto().getAlteraPrecoItem();
			// In this class getPrecoEsperado returns the item's own price after checking that the
			// product and price table item are present. The TABELA and NUNCA comparison below uses
			// a tolerance of 0.005.
			Double precoEsperado = getPrecoEsperado(pojo);

			switch (altera) {
				case TABELA:
				case NUNCA:
					if (!NumberUtil.igual(precoEsperado, pojo.getPreco(), .005D)) {
						msg.adicionarErro(prefixoMensagem + "O preço do item (" + pojo.getPreco()
								+ ") difere do esperado (" + precoEsperado + "). "
								+ "Informe o preço correto e tente novamente.");
						semErros = false;
					}
					break;
				// PARA_MAIOR lets the price go up but not below the price of the selected table.
				case PARA_MAIOR:
					// getPrecoTabela returns 0 when no price of the item belongs to the selected
					// table, so any positive price then passes.
					Double precoVista = getPrecoTabela(pojo);
					if (pojo.getPreco() < precoVista) {
						msg.adicionarErro(prefixoMensagem + "O preço do item (R$ "+ NumberUtil.formatMoney(pojo.getPreco())
								+ ") está abaixo do preço padrão (R$ " + NumberUtil.formatMoney(precoVista)
								+ "). Informe o preço correto e tente novamente.");
						semErros = false;
					}
					break;
				default:
					break;
			}
		}

		// No acesso sem tabela para pedido de telefonia, não é obrigatório informar tabelas 
		// de preço no item; este trecho de código deve ser ignorado nestes casos
		if (!(pojo instanceof PedidoItemTelefonia) && pojo.getTabelaPrecoItem() != null
				&& (pojo.getItemBonificado() == null || !pojo.getItemBonificado())) {
			validaDescontoTabelaPreco(pojo, msg, semErros);
		}
		// A null or zero quantity is an error without the prefix. A non-zero quantity is checked
		// against promotion limits, which report only through msg and do not change semErros.
		if (pojo.getQuantidade() != null && pojo.getQuantidade() != 0D) {
			if (pojo instanceof PedidoItem) {
				validaQtdeTabelaPrecoPromocao(pojos, pojo, msg);
			}
		}else {
			msg.adicionarErro("Quantidade não pode ficar zerada.");
			semErros = false;
		}
		
		// The promotion flag on the item follows the table's promocao value, with null treated as
		// false. It is left untouched when there is no table item or table.
		if(pojo.getTabelaPrecoItem()!=null&&pojo.getTabelaPrecoItem().getTabelaPreco()!=null) {
			TabelaPreco tab = pojo.getTabelaPrecoItem().getTabelaPreco();
			boolean promocao = NullUtil.booleanNotNull(tab.getPromocao());
			pojo.setItemEmPromocao(promocao);
		}
		
		// Serial, service and credit checks run only when every earlier check passed, so an
		// earlier failure also suppresses the credit alert.
		if (semErros) {
			// listaSeriais ends up holding only the serials entered on the item that are not
			// already linked through getSeriais. Only newly added serials are validated and
			// checked against other orders. Each SerialPedido is also linked back to this item.
			Collection<String> listaSeriais = new ArrayList<>();
			if (!NullUtil.isEmpty(pojo.getSeriaisPedido())) {
				for (SerialPedido ser : pojo.getSeriaisPedido()) {
					ser.setPedidoItem(pojo);
					listaSeriais.add(ser.getSerial());
				}
				
				if (!NullUtil.isEmpty(pojo.getSeriais())) {
					for (PedidoItemSerial ser : pojo.getSeriais()) {
						listaSeriais.remove(ser.getSerial().getSerial());
					}
				}
			} else {
				// An empty list replaces a missing one so that the later size() comparisons do not
				// read null.
				pojo.setSeriaisPedido(new ArrayList<>());
			}
			
			// The order type is passed to the serial service; 55 is used when the item has no
			// order.
			int tipoPedido = 55;
			if(pojo.getPedido() != null) {
				tipoPedido = pojo.getPedido().getTipoPedido();
			}
			// The order's filial takes precedence over the session's. It is used for the NFS-e
			// flag, the service check and serial validation.
			Filial filial = null;
			if (pojo.getPedido() != null) {
				filial = pojo.getPedido().getFilial();
			} else {
				filial = getSessaoService().getFilial();
			}
			Boolean possuiProduto = false;
			Boolean possuiServico = false;
			// The NFS-e flag for this filial is passed, together with the sibling items, to the
			// service-item validator.
			Boolean utilizaNFSe = getParametroNFSe().getUtilizaNFSe(filial);
			for (PedidoItem ped : NullUtil.collectionNotNull(pojos)) {
				if (ped.getItem() instanceof Servico) {
					possuiServico = true;
				} else {
					possuiProduto = true;
				}
				if (possuiProduto && possuiServico) {
					break;
				}
			}

			possuiServico = possuiServico | (pojo.getItem() instanceof Servico);
			possuiProduto = possuiProduto | !(pojo.getItem() instanceof Servico);
			
			// The validator receives the current flag, which is true inside this block, and its
			// return value replaces semErros instead of being and-ed with it.
			semErros = getPedidoItemServicoValidationService().validaServico(pojo,
					pojos, msg, semErros, filial, utilizaNFSe);
			// When the operation's adjustment-note type is stock transfer or invoice-for-receipt,
			// serial control is skipped entirely. A non-null operation must then be an
			// OperacaoSaida for the cast.
			Collection<NFAjuste> opcoesNfAjuste = new ArrayList<>();
			opcoesNfAjuste.add(NFAjuste.TRANSFERENCIA_ESTOQUE);
			opcoesNfAjuste.add(NFAjuste.NF_CUPOM);
			boolean isNotaFiscalAjuste = operacao!=null
					&& ((OperacaoSaida) operacao).getNotaFiscalAjuste()!= null
					&& ((OperacaoSaida) operacao).getNotaFiscalAjuste().entre(opcoesNfAjuste);
			// The serial rules apply only to products whose usaSerial is true and only outside
			// adjustment notes.
			if (pojo.getItem() instanceof Produto 
					&& NullUtil.booleanNotNull(((Produto) pojo.getItem()).getUsaSerial())
					&& !isNotaFiscalAjuste){
				
				// The serial service validates only the newly added serials, labelled with the
				// item code.
				semErros &= getSeriaisService()
						.valida(filial,  
								pojo.getItem(),
								tipoPedido, 
								listaSeriais,
								"Item " + pojo.getItem().getCodigo(),
								msg);
				// For each new serial, an order where that serial is still pending is looked up
				// first, excluding this order's id, which is null while the order is unsaved. Only
				// when none is found does the second lookup run. That lookup rejects any order for
				// a new item, and an order with a different code for an already saved item.
				for (String serie : listaSeriais) {
					//Pega o id do Pedido, somente se ele já estive sido criado.
					Long idPedido = PersistentUtil.nullOrId(pedidoPai);
					
					// A null result from the service becomes 0, which means not found.
					Integer codigoPedido = NullUtil.integerNotNull(
							getSeriaisService().serialPendenteEmOutroPedido(
							pojo.getItem(), serie, idPedido));
					
					if (codigoPedido > 0) {
						msg.adicionarErro(MessageFormat.format(
								"A série {0} já foi lançada no pedido de código {1}.",
								serie, codigoPedido));
						semErros = false;
					} else {
						codigoPedido = getSeriaisService().serialEmPedido(
								pojo.getItem(), serie);
						
						if (pojo.getId() == null && codigoPedido > 0) {
							msg.adicionarErro(MessageFormat.format(
									"A série {0} já foi lançada no pedido de código {1}.",
									serie, codigoPedido));
							semErros = false;
						} else if (codigoPedido > 0 && pojo.getPedido() != null 
								&& !pojo.getPedido().getCodigoPedido().equals(codigoPedido)) {
							msg.adicionarErro(MessageFormat.format(
									"A série {0} já foi lançada no pedido de código {1}.", 
									serie, codigoPedido));
							semErros = false;
						}
					}
				}
				// Without cross-filial stock, the quantity must equal the number of serials. The
				// exception is an unbilled parent order, configured to allow saving without
				// serials, with no serials entered. Example: quantity 3 with 2 serials is an
				// error; quantity 3 with no serials under those conditions passes.
				if (!utilizaEstoqueDeOutrasFiliais()) {
					boolean permiteZero = pedidoPai != null && !NullUtil.booleanNotNull(pedidoPai.getFaturado())
							&& getPedidoConfService().getProdutoEstoque().getPermiteGravarSemSerie();
					permiteZero &= NullUtil.isEmpty(pojo.getSeriaisPedido());

					if (pojo.getQuantidade().doubleValue() != pojo.getSeriaisPedido().size() && !permiteZero) {
						msg.adicionarErro("Quantidade informada difere das séries informadas. "
								+ "Favor, verificar se a quantidade ou as séries do produto estão erradas.");
						semErros = false;
					}
				} else {
					// With cross-filial stock enabled, the item's stock for this grade is read
					// first. The serial count is then required only when stock is positive.
					Item it = pojo.getItem();
					RelacionamentoGrade grade = pojo.getGrade();
					Double estoque = getItemBO().getEstoque(it, grade);

					boolean permiteZero = pedidoPai != null && !NullUtil.booleanNotNull(pedidoPai.getFaturado())
							&& getPedidoConfService().getProdutoEstoque().getPermiteGravarSemSerie();
					permiteZero &= NullUtil.isEmpty(pojo.getSeriaisPedido());

					// Without reservations in other filiais, the serial count must match the
					// quantity when the item and grade are set, stock is positive and the
					// exception does not apply.
					if (NullUtil.isEmpty(pojo.getReservasOutrasFiliais())) {
						if (it != null && grade != null && estoque > 0
								&& pojo.getQuantidade().doubleValue() != pojo.getSeriaisPedido().size() && !permiteZero) {
							msg.adicionarErro(MessageFormat
									.format("O produto {0} utiliza controle de série, "
											+ "porém os seriais a serem utilizados não foram informados.",
											it.getCodigo()));
							semErros = false;
						}
					} else {
						// When stock from other filiais was used, only the portion reserved for
						// the logged-in filial needs local serials. Example: 5 units with 2
						// reserved locally need exactly 2 serials. No serials with positive stock
						// is also an error.
						if (utilizouEstoqueDeOutrasFiliais(pojo)) {
							Map<Filial, PedidoItemOutraFilial> mapa = mapeiaReservas(pojo);
							if (mapa!=null && mapa.size() > 0) {
								// This filial comes from AcessoService, not from the order's
								// filial used above, and is looked up by Filial equality in the
								// reservation map.
								Filial fil = getAcessoService().getFilial();
								PedidoItemOutraFilial item = mapa.get(fil);
								if (item!=null && item.getQuantidade() > 0) {
									if (NullUtil.isEmpty(pojo.getSeriaisPedido())
											&& estoque > 0) {
										msg.adicionarErro(MessageFormat.format("O produto {0} utiliza"
												+" controle de série,"
												+" porém os seriais a serem utilizados"
												+" na filial local não foram informados.",
												it.getCodigo()));
										semErros = false;
									} else if (!NullUtil.isEmpty(pojo.getSeriaisPedido()) 
											&& pojo.getSeriaisPedido().size() != item.getQuantidade()){
										msg.adicionarErro("A quantidade de séries informadas para serem"
												+" utilizada na filial local é diferente da quantidade informada.");
										semErros = false;
									}
								}
							}
						} 
					}
				}
			} else if (!NullUtil.isEmpty(pojo.getSeriaisPedido())) {
				// Reached for any item outside the serial branch, including services, products
				// without usaSerial and adjustment-note orders. Entering serials for any of these
				// is rejected.
				msg.adicionarErro("Foram informadas séries para um produto "
						+ "que não possui controle de séries.");
				semErros = false;
			}

			// The credit check only adds an alert and never changes the returned result.
			verificaLimiteCreditoCliente(pedidoPai, msg, pojo);
			return semErros;
		}
		
		return semErros;
		
	}

	
	
	/**
	 * Warns once when the order total exceeds the client's available credit, which is the credit
	 * limit minus open documents minus open cheques. Example: limit 1000, documents 300 and
	 * cheques 200 leave 500; items totalling 400 plus a new item of 150 give 550, which triggers
	 * the alert. It applies only to a Cliente with a positive limit, and only while the alert flag
	 * is false.
	 */
	public void verificaLimiteCreditoCliente(Pedido pedido, ListaMensagens msg, Pojo pojo) {
		if(pedido != null && pedido.getPessoa() != null && pedido.getPessoa() instanceof Cliente) {
			if( NullUtil.doubleNotNull(((Cliente) pedido.getPessoa()).getLimiteCredito()) > 0D && 
					NullUtil.booleanNotNull(!isMensagemLimiteCreditoExibida())) {
				Pessoa pessoa = pedido.getPessoa();
				// Open documents and open cheques are read from their BOs for the order's person.
				Double valorTotalDocumento = getDocumentoBO().valorTotalDocumentosAbertosPessoa(pessoa).doubleValue();
				Double valorTotalCheque = getChequeRecebidoBO().valorTotalChequesAbertosPessoa(pessoa);
				Double creditoDisponivel = NullUtil.doubleNotNull(((Cliente) pessoa).getLimiteCredito()) - valorTotalDocumento - valorTotalCheque;
				// Starting from 0 when the item is already in the set keeps its total from being
				// counted twice by the loop.
				Double totalPedido = pedido.getItens().contains(pojo) ? 0D : pojo.getTotalItem();
				// The order total is the totals of every item in the order's item set, plus this
				// item's total when it is not already in that set.
				for (PedidoItem item : pedido.getItens()) {
					totalPedido += item.getTotalItem();
				}
				// An order total equal to the available credit does not raise the alert.
				if(creditoDisponivel < totalPedido) {
					// The flag is set on this instance. Later validations on the same instance
					// skip the whole credit check until setMensagemLimiteCreditoExibida(false) is
					// called.
					setMensagemLimiteCreditoExibida(true);
					msg.adicionarAlerta("O total do pedido ultrapassou o valor de crédito dipon\u00EDvel.\n Valor disponível: R$ "
							+ String.format("%.2f", creditoDisponivel)
							+ "\n Não será possível utilizar as formas de pagamento \"Cheque\" e \"Receber\".");
				}
			}
		}
		
	}



	/**
	 * Enforces the promotional table's maximum quantity for an item, grade and unit. It first
	 * checks this item alone. Then it sums the quantities of the other items in pojos that share
	 * the same item, grade, unit and table but have a different id. If that sum already reaches
	 * the maximum, or the sum plus this quantity exceeds it, an error is added. Example: maximum
	 * 10 and others 6 with this item at 5 gives 11, an error. It reports only through msg and
	 * returns nothing.
	 */
	public void validaQtdeTabelaPrecoPromocao(Collection<PedidoItem> pojos, PedidoItem pojo, ListaMensagens msg) {
		Item item = pojo.getItem();
		final RelacionamentoGrade grade = pojo.getGrade();
		final Unidade unidade = pojo.getUnidade();
		Double quantidade = NullUtil.doubleNotNull(pojo.getQuantidade());
		final TabelaPreco tabela = pojo.getTabelaPrecoItem() != null
				&& pojo.getTabelaPrecoItem().getTabelaPreco() != null ? 
						pojo.getTabelaPrecoItem().getTabelaPreco() : null;
		
		if(item != null && grade != null && unidade != null && quantidade != null 
				&& tabela != null	&& NullUtil.booleanNotNull(tabela.getPromocao())) {
			// The maximum from the promotion entries, rounded to two decimals. It is 0 when no
			// entry matches.
			BigDecimal qtde = BigDecimalUtil.quantity(qtdeVendaItemTabelaPromocao(item, grade, unidade, tabela)).setScale(2);
			if(!qtdeValidaTabelaPrecoPromocao(item, grade, unidade, tabela, quantidade)) {
				msg.adicionarErro(msgErroTabelaPrecoPromocao(tabela, qtde.doubleValue()));
			}else if(!NullUtil.isEmpty(pojos) && pojos.size() > 0){
				// The id is captured before the anonymous filter, which reads it along with the
				// other final locals.
				Long id = pojo.getId();
				Collection<PedidoItem> itens = CollectionUtil.filtra(pojos, new CollectionUtil.Filtro<PedidoItem>() {
					@Override
					public boolean aceita(PedidoItem o) {
					
							// Each sibling's item, grade, unit, table item and table are
							// dereferenced without null tests, so every item in pojos must have
							// them all set.
							if(item.getId().equals(o.getItem().getId()) && grade.getId().equals(o.getGrade().getId()) 
									&& unidade.getId().equals(o.getUnidade().getId()) &&
											tabela.getId().equals(o.getTabelaPrecoItem().getTabelaPreco().getId()) &&
											NullUtil.longNotNull(id).longValue() != NullUtil.longNotNull(o.getId()).longValue()) {
								return true;
							}
					
						return false;
					}
				});
				if(!NullUtil.isEmpty(itens) && itens.size() > 0){
					Double total = 0D;
					for (PedidoItem it : NullUtil.collectionNotNull(itens)) {
						// The id test repeats the filter's test, so every filtered item
						// contributes its quantity.
						total += NullUtil.longNotNull(id).longValue() != NullUtil.longNotNull(it.getId()).longValue()
								? it.getQuantidade().doubleValue() : 0D;
					}
					// A maximum of zero means no entry for this combination, and no limit applies.
					if(!BigDecimalUtil.isNull(qtde) && !BigDecimalUtil.isZero(qtde)) {
						// Reaching the maximum with other items alone is already an error, before
						// this item's quantity is added.
						if(BigDecimalUtil.compare(total, qtde ) >= 0) {
							msg.adicionarErro(msgErroTabelaPrecoPromocaoItensInseridos(tabela, qtde.doubleValue(), total));
							
						}else if(BigDecimalUtil.compare(quantidade.doubleValue() + total.doubleValue(), qtde) > 0) {
							msg.adicionarErro(msgErroTabelaPrecoPromocaoItensTotalSuperior(tabela, qtde.doubleValue()));
						}
					}
				}
			}
		}
	}

	

	/**
	 * Returns false only when all arguments are present, the table is a promotion, the quantity is
	 * positive and a non-zero maximum exists that the quantity exceeds. Example: with a maximum of
	 * 10, a quantity of 10 passes and 10.5 fails.
	 */
	public boolean qtdeValidaTabelaPrecoPromocao(Item item, 
			RelacionamentoGrade grade, Unidade unidade, TabelaPreco tabela, Double quantidade) {
		boolean retorno = true;
		// A null quantity becomes 0 here and then skips the check.
		quantidade = NullUtil.doubleNotNull(quantidade);
		if(item != null && grade != null && unidade != null && tabela != null
				&& NullUtil.booleanNotNull(tabela.getPromocao()) && quantidade > 0) {
			BigDecimal qtde = qtdeVendaItemTabelaPromocao(item, grade, unidade, tabela);
			if(!BigDecimalUtil.isNull(qtde) && !BigDecimalUtil.isZero(qtde) 
					&& BigDecimalUtil.compare(quantidade, qtde) > 0) {
				retorno = false;
			}
		}
		return retorno;
	}
	
	/**
	 * Returns the quantity of the first promotion entry whose item, grade and unit ids match,
	 * scaled to two decimals, or zero when none matches. The item, grade and unit must be non-null
	 * because their ids are read directly.
	 */
	public BigDecimal qtdeVendaItemTabelaPromocao(Item item, RelacionamentoGrade grade, Unidade unidade, TabelaPreco tabela) {
		// Quantidade máxima de itens a serem vendidos na promoção
		BigDecimal qtde = BigDecimalUtil.ZERO;
		if(tabela != null && !NullUtil.isEmpty(tabela.getItensPromocao())){
			// Every promotion entry must have its item, grade and unit set, since their ids are
			// compared without null tests.
			for(ItemPromocaoTabelaPreco it : NullUtil.setNotNull(tabela.getItensPromocao())) {
				if(it.getItem().getId().equals(item.getId()) && 
						it.getGrade().getId().equals(grade.getId()) &&
						it.getUnidade().getId().equals(unidade.getId())) {
					qtde = BigDecimalUtil.quantity(it.getQuantidade()).setScale(2);
					break;
				}
			}
		}
		return qtde;
		
	}
	
	/**
	 * The table is named by its abbreviated description, falling back to the full description
	 * through StringUtil.coalesce. The quantity uses a decimal comma, so Double.toString's "10.0"
	 * becomes "10,0".
	 */
	public String msgErroTabelaPrecoPromocao(TabelaPreco tabela, Double qtde) {
		 return MessageFormat.format("A quantidade informada não pode ser vendida "
		    		+ "uma vez que a tabela promocional {0} esta configurada para vender no máximo {1} "
		    		+ "quantidade(s) deste item.", 
		    		StringUtil.coalesce(tabela.getDescricaoAbreviada(), tabela.getDescricao()), 
		    		qtde.toString().replace('.', ','));
	}
	
	/**
	 * Same naming and number format. It adds the quantity already taken by other items on the
	 * order.
	 */
	public String msgErroTabelaPrecoPromocaoItensInseridos(TabelaPreco tabela, Double qtde, Double totalVendido) {
		return MessageFormat.format("A quantidade informada não pode ser vendida "
	    		+ "uma vez que a tabela promocional {0} esta configurada para vender no máximo {1} "
	    		+ "quantidade(s) deste item é já foram vendido(s) {2}"
	    		+ " quantidade(s).", 
	    		StringUtil.coalesce(tabela.getDescricaoAbreviada(), tabela.getDescricao()), 
	    		qtde.toString().replace('.', ','),  
	    		totalVendido.toString().replace('.', ','));
	}
	
	/**
	 * Used when the other items alone stay under the maximum but adding this item's quantity goes
	 * over it.
	 */
	public String msgErroTabelaPrecoPromocaoItensTotalSuperior(TabelaPreco tabela, Double qtde) {
		return MessageFormat.format("A quantidade informada não pode ser vendida "
	    		+ "uma vez que a tabela promocional {0} esta configurada para vender no máximo {1} "
	    		+ "quantidade(s) deste item é a soma do total vendido mais a quantidade solicitada será superior ao configurado.", 
	    		StringUtil.coalesce(tabela.getDescricaoAbreviada(), tabela.getDescricao()), 
	    		qtde.toString().replace('.', ','));
	}

	/**
	 * Returns null when there are no reservations. Otherwise it returns a map keyed by filial in
	 * which a later reservation for the same filial replaces an earlier one.
	 */
	private Map<Filial, PedidoItemOutraFilial> mapeiaReservas(Pojo pojo) {
		Map<Filial, PedidoItemOutraFilial> mapa = null;
		if (!NullUtil.isEmpty(pojo.getReservasOutrasFiliais())) {
			mapa = new HashMap<>();
			for (PedidoItemOutraFilial reserva : pojo.getReservasOutrasFiliais()) {
				mapa.put(reserva.getFilial(), reserva);
			}
			return mapa;
		}
		return mapa;
	}

	/**
	 * Testa se é para efetuar a validação de estoque do pedido.
	 * 
	 * @param pojoAux -> Pojo auxiliar utilizado para o teste.
	 * 
	 * @param pedidoPai -> Pedido pai.
	 * 
	 * @return Retorna <code>true</code> caso fizer a validação  
	 * de estoque ou <code>false</code> caso contrário.
	 */
	protected boolean validaEstoque(PedidoItem pojoAux, Pedido pedidoPai) {
		// Service-order documents and items without a parent are never stock-checked.
		// BLOQUEIA_SEMPRE forces the check. Otherwise the parent's operation, or the configured
		// sale operation when the parent has none, decides through its geraEstoque flag, with null
		// counting as false.
		boolean retorno = false;
		if (!(pojoAux.getPedido() instanceof OrdemServico) && pedidoPai != null) {
			if (getPedidoConfService().getProdutoEstoque().getAcaoValidacaoEstoque() == 
						AcaoValidacaoEstoque.BLOQUEIA_SEMPRE) {
				return true;
			}
			OperacaoMovimentacao operacao = null;
			if (pedidoPai.getOperacao() != null) {
				operacao = pedidoPai.getOperacao(); 
			} else {
				operacao = getConfiguracaoDocto().getOperacaoVenda();
			}
			retorno = operacao != null && NullUtil.booleanNotNull(operacao.getGeraEstoque());
		}

		return retorno;
	}

	/**
	 * Applies only to products. The quantity check runs when configuration does not simply allow
	 * everything, and when stock from other filiais is either disabled or was not used for this
	 * item. Minimum-stock alerts and the cost checks always report through msg, so the returned
	 * flag reflects only the quantity validation.
	 */
	@Override
	public boolean realizaValidacaoEstoque(Pojo pojo, Collection<PedidoItem> pojos,
			Map<ChaveProdutoGrade, Double> valoresReservasLocais,
			String descricao, ListaMensagens msg, Pedido pedidoPai) {
		boolean semErros = true;
		if (pojo.getItem() instanceof Produto) {
			PedidoItem pojoAux = PersistentUtil.deproxy(pojo, PedidoItem.class);

			if (getConfiguracaoDocto().getValidaEstoqueItens() != PermiteBloqueiaAvisaPedeSenha.PERMITE && 
					(!utilizaEstoqueDeOutrasFiliais() || utilizaEstoqueDeOutrasFiliais() 
							&& !utilizouEstoqueDeOutrasFiliais(pojo))) {
				/* Quantidade efetivamente reservada. O método getRelacoes rene informações de estoque
				 *  obtidas do pedido. No entanto,  após reservar o estoque, este valor é "duplicado"  
				 * no pedido (via getQuantidade do próprio item). Na prática os valores a ser 
				 * verificado são getRelacoes + getQuantidade, o que resultaria na duplicação do estoque 
				 * reservado. Para evitar esta situação o mesmto é subtraído deste valor através deste
				 * teste.  */
				Set<PedidoItemEstoque> relacoesEstoque = null;
				// With an order, its stock relations are passed and the quantity stays 0. Without
				// one, the item's own quantity is passed instead, because there are no relations
				// to count it.
				Double quantidadePedido = 0D;
				if (pojo.getPedido() != null) {
					relacoesEstoque = pojo.getPedido().getRelacoesEstoque();
				} else {
					quantidadePedido = pojo.getQuantidade();
				}
				// A missing description is replaced here. The minimum-stock message and the cost
				// checks below use it as well.
				if (NullUtil.isEmpty(descricao)) {
					descricao = "produto " + pojo.getItem().getDescricao();
				}
				if (validaEstoque(pojoAux, pedidoPai)) {
					// The sibling collection is copied so that the caller's set is not changed.
					// pojos must not be null. An unsaved item missing from it is added so that its
					// quantity is counted.
					Collection<PedidoItem> tmpPojos = new ArrayList<>(pojos);
					if (pojo.getId() == null && !tmpPojos.contains(pojo)) {
						tmpPojos.add(pojo);
					}
					// The stock validator receives the configured action (PERMITE or the stricter
					// modes) and decides the severity itself.
					semErros &= getEstoqueValidation().valida(pojo, tmpPojos, relacoesEstoque, 
							valoresReservasLocais, "produto " + pojo.getItem().getCodigo() + " - "
									+ pojo.getItem().getDescricao(), msg, quantidadePedido, 
							getConfiguracaoDocto().getValidaEstoqueItens());
					
				}
			}

			if (getConfiguracaoDocto().isAlertarEstoqueMinimo()) {
				if (NullUtil.isEmpty(descricao)) {
					descricao = "produto " + pojo.getItem().getDescricao();
				}
				validaEstoqueMinimo(pojo, pojos, descricao, msg);
			}

			// The cost checks run whether or not stock was validated. They report only through
			// msg.
			validaProdutoAcabadoEstoquePreco(pojo, descricao, msg, semErros);
		}
		return semErros;
	}
	
	/**
	 * The inherited checks run first. Then up to three cost rules follow: items without a cost may
	 * be blocked, sales below cost may be blocked for items without an order, and filiais using
	 * profitability require a cost. The method returns nothing, so its outcome reaches callers
	 * only through msg.
	 */
	@Override
	public void validaProdutoAcabadoEstoquePreco(Pojo pojo, String descricao, ListaMensagens msg, boolean semErros) {
		super.validaProdutoAcabadoEstoquePreco(pojo, descricao, msg, semErros);
		
		ComplementoProduto cp = getComplementoProduto(pojo);
		// Marks that the missing-cost error was already added, so the profitability rule does not
		// repeat it.
		Boolean precoSemCustoRentabilidadeBoolean = false;
		
		// Realiza validação do preço de custo
		if (getConfiguracaoDocto().isBloqueiaItensSemCusto() &&
				(cp == null || NullUtil.doubleNotNull(cp.getPrecoCusto()) == 0)) {
			msg.adicionarErro(new StringBuilder("O ")
				.append(NullUtil.isEmpty(descricao) ? "produto" : descricao )
				.append("não possui preço de custo. Corrija o custo do item e tente novamente.").toString());
			precoSemCustoRentabilidadeBoolean = true; 
			semErros = false;
		}
		// Runs only when selling below cost is blocked by configuration and the item has no
		// order.
		if (getConfiguracaoDocto().isBloqueiaVendaAbaixoCusto() && pojo.getPedido() == null) {
			Double quantidade = pojo.getQuantidadeConvertida() != null ? 
					pojo.getQuantidadeConvertida() : pojo.getQuantidade();
			// The unit price is the total divided by the converted quantity, or by the plain
			// quantity when there is no converted one. Example: total 90 over 3 units gives 30,
			// which is rejected if the cost is 32.
			Double valorPreco = pojo.getTotalItem() / quantidade;
			if(cp != null && NullUtil.doubleNotNull(valorPreco) < NullUtil.doubleNotNull(cp.getPrecoCusto())) {
				msg.adicionarErro(new StringBuilder("O valor unitário do item (R$ ")
						.append(NumberUtil.formatMoney(valorPreco))
						.append("), não pode ")
						.append("ser menor que o seu preço de custo (R$ ")
						.append(NumberUtil.formatMoney(cp.getPrecoCusto()))
						.append(").")
						.toString());
				semErros = false;
			} else if (cp == null || NullUtil.doubleNotNull(cp.getPrecoCusto()) == 0D) {
				// With no cost at all there is nothing to compare, so that is reported instead.
				msg.adicionarErro("O item não possui preço de custo configurado no seu cadastro.");
				semErros = false;
			}
		}
		// Testa se a filial logada está configurada para utilizar rentabilidade, a qual se houver 
		//  produto(s) sem preço de custo informado, não será possível realizar nenhuma venda até 
		//  que os mesmo sejam atualizados
		
		if (getParametroRentabilidade().getAtivo(getAcessoService().getFilial())
				&& !precoSemCustoRentabilidadeBoolean && (cp == null || NullUtil.doubleNotNull(cp.getPrecoCusto()) == 0D)) {
			// The profitability setting of the logged-in filial decides this check, independently
			// of the two configuration flags above.
			msg.adicionarErro(new StringBuilder(
					"A filial logada está configurada para utilizar rentabilidade, por este motivo não é possível "
					+ "realizar á venda do produto ")
					.append(descricao)
					.append(" pois o mesmo não possui preço de custo informado.\n "
							+ "Sugestão: atualize o cadastro do produto.")
					.toString());
			semErros = false;
		}
	}
	
	/**
	 * Minimum-stock problems never become errors. The stock validator writes into a separate list,
	 * and any messages there are copied to msg as alerts.
	 */
	@Override
	public void validaEstoqueMinimo(Pojo pojo, Collection<PedidoItem> pojos,
			String descricao, ListaMensagens msg) {
		super.validaEstoqueMinimo(pojo, pojos, descricao, msg);
		
		// The order's stock relations are used when the item has an order; otherwise null is
		// passed.
		Set<PedidoItemEstoque> relacoesEstoque = null;
		if (pojo.getPedido() != null) {
			relacoesEstoque = pojo.getPedido().getRelacoesEstoque();
		}
		ListaMensagens msg2 = new ListaMensagens();
		if (!getEstoqueValidation().validaMinimo(pojo, pojos, relacoesEstoque, descricao, msg2)) {
			msg.adicionarAlerta(msg2.getMensagens());
		}
	}
	
	@Override
	public Double calculaTotalItem(Pojo pojo) {
		// Telephony total: the quantity times the price minus exemption, operator discount and
		// discount value, then reduced by the discount percentage, minus the discount on the
		// total. Example: 2 × (100 - 4.5 - 10 - 5) = 161; at 10 percent this gives 144.9; minus
		// 4.9 it gives 140.
		if (pojo instanceof PedidoItemTelefonia) {
			return DoubleUtil.arredondaValor(
					  NullUtil.doubleNotNull(pojo.getQuantidade())
					* (
					        NullUtil.doubleNotNull(pojo.getPreco())
							- NullUtil.doubleNotNull(((PedidoItemTelefonia) pojo).getDescontoDesoneracao())
							- (BigDecimalUtil.currency(((PedidoItemTelefonia) pojo).getDescontoOperadora())).doubleValue()
							- NullUtil.doubleNotNull(pojo.getDescontoValor())
					  ) 
					* (1D - NullUtil.doubleNotNull(pojo.getDescontoPerc()) / 100d)
					- (BigDecimalUtil.currency(pojo.getDescontoSobreTotalItem())).doubleValue()
					);
		}
		// Every other item type uses the inherited calculation.
		return super.calculaTotalItem(pojo);
	}
	
	/**
	 * Tela o item da tabela de preço do item default.
	 * 
	 * @param pojo -> Informa o pojo para verificação.
	 * 
	 * @return -> Retorna o item de tabela de preço default.
	 */
	protected TabelaPrecoItem tabelaPrecoItemDefault(Pojo pojo) {
		// Without an order there is no default and null is returned. A Pedido uses its header
		// table. Any other document type uses the item BO's default table. The table item is then
		// looked up for the item in that table.
		DoctoPedidoDevolucao pedido = pojo.getPedido();
		if (pedido == null) {
			return null;
		}
		TabelaPreco tabelaPreco;
		if (!(pedido instanceof Pedido)) {
			tabelaPreco = getItemBO().getTabelaPadrao();
		} else {
			tabelaPreco = ((Pedido) pedido).getTabelaPreco();
		}
		return getItemBO().getTabelaPreco(pojo.getItem(), tabelaPreco);
	}
	
	/**
	 * Retorna o preço à vista.
	 * 
	 * @param pojo -> Pojo POJO prenchido com {@link PedidoItem}.
	 * 
	 * @return -> Retorna o preço à vista.
	 */
	protected Double getPrecoVista(Pojo pojo) {
		// Reads the item BO's default price entry for the item; that entry must not be null.
		TabelaPrecoItem tabela = getItemBO().getPrecoPadrao(pojo.getItem());
		return tabela.getPreco();
	}
	
	/**
	 * Retorna o preço da tabela.
	 * 
	 * @param pojo -> Pojo para tabela POJO prenchido com {@link PedidoItem}.
	 * 
	 * @return Retorn o preço da tabela.
	 */
	protected Double getPrecoTabela(Pojo pojo) {
		Double preco = 0d;
		
		// Returns 0 when the item has no prices, no table item is selected, or none belongs to the
		// selected table.
		if (pojo.getItem() != null && pojo.getTabelaPrecoItem() != null && pojo.getItem().getPrecos() != null
				&& pojo.getItem().getPrecos().size() > 0) {
			// The first price whose table equals the selected table wins.
			for (TabelaPrecoItem tabela : pojo.getItem().getPrecos()) {
				if(tabela.getTabelaPreco().equals(pojo.getTabelaPrecoItem().getTabelaPreco())){
					preco = tabela.getPreco();
					break;
				}
			}
		}
			
		return preco;
	}

	/**
	 * Verifica o desconto da tabela de preço.
	 * 
	 * @param pojo -> Informa o pojo para consulta.
	 * 
	 * @param msg -> Informa a lista de mensagem para validação.
	 * 
	 * @param semErros -> Informa as mensagens de erro.
	 */
	public void validaDescontoTabelaPreco(Pojo pojo, ListaMensagens msg, boolean semErros) {
		// A null table percentage means no limit. A zero percentage rejects any discount. A
		// positive percentage caps the item's discount value at NumberUtil.aplicaPercentual(price,
		// percentage) times the quantity. Promotional tables are skipped. Messages go only to msg.
		Double percMaxDescTabela = percMaxDescTabela(pojo);
		TotalItem totalItem = totaliza(pojo);
		if(!tabelaPrecoItemTemPromocao(pojo)) {
			if (percMaxDescTabela != null && percMaxDescTabela == 0 && totalItem.getPercentualDesconto() > 0) {
				msg.adicionarErro("A tabela de preço não permite desconto.");
			} else if (percMaxDescTabela != null && percMaxDescTabela > 0D) {
				Double vlDescTabela = NumberUtil.aplicaPercentual(pojo.getPreco(), percMaxDescTabela) * pojo.getQuantidade();
				// This counts only the discount percentage and the discount on the total. A
				// discount given only as a per-unit value yields 0 here and passes.
				Double vlDescItem = valorDescItem(pojo);
				if(vlDescItem > 0D && vlDescItem > vlDescTabela) {
					msg.adicionarErro("Desconto ultrapassou o máximo permitido configurado na "
							+ "tabela de preços. Reduza o desconto do item para prosseguir com a venda.");
					semErros = false;
				}
			}
		}
		
	}
	
	private boolean tabelaPrecoItemTemPromocao(Pojo pojo) {
		if(pojo.getTabelaPrecoItem()!= null
				&&pojo.getTabelaPrecoItem().getTabelaPreco()!=null
				&& NullUtil.booleanNotNull(pojo.getTabelaPrecoItem().getTabelaPreco().getPromocao())) {
			return true;
		}
		return false;
	}
	
	/**
	 * The table item and its table must both be set; valida calls this only when the table item is
	 * present.
	 */
	private Double percMaxDescTabela(Pojo pojo) {
		return pojo.getTabelaPrecoItem().getTabelaPreco().getPercentualDesconto();
	}
	
	/**
	 * Example: price 50, quantity 2 and total 85 with a percentage discount give 100 - 85 = 15.
	 */
	private Double valorDescItem(Pojo pojo) {
		if((pojo.getDescontoPerc() != null && pojo.getDescontoPerc() > 0D) || (pojo.getDescontoSobreTotalItem() != null && pojo.getDescontoSobreTotalItem().doubleValue() > 0D)) {
			return  (pojo.getPreco() * pojo.getQuantidade()) - pojo.getTotalItem();
		}
		return 0D;
	}

	/**
	 * Calcula o preço esperado.
	 * 
	 * @param pojo -> POJO para calcular o preço esperado.
	 * 
	 * @return Retorna o preço esperado.
	 */
	protected Double getPrecoEsperado(Pojo pojo) {
		// Logging the item relies on its toString.
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getPrecoEsperado(" + pojo + ")");
		}
		if (!(pojo instanceof PedidoItemTelefonia)) {
			// The product check is validated before the message that reads the item code is built,
			// so that message is never built for a missing product.
			new ValidationDSL()
				.naoNulo("produto", pojo.getItem()).valida()
				.verdadeiro("Tabela de preços para o produto \"" + pojo.getItem().getCodigo() 
						+ "\" não selecionada. Selecione uma tabela de preços "
						+ "para este produto e tente novamente.", pojo.getTabelaPrecoItem() != null).valida();
		}
		// The item's current price is returned as the expected price.
		return pojo.getPreco();
	}
	
	/**
	 * Sums the per-item totals of every item that is not cancelled. Serial control is true if any
	 * counted item controls serials. An empty collection gives all zeros.
	 */
	@Override
	public TotalItens totaliza(Collection<Pojo> itens) {
		TotalItens total = new TotalItens();

		double totalBruto = 0D;
		double totalComDesconto = 0D;
		double totalCusto = 0D;
		double totalSemServico = 0D;
		boolean controlaSerie = false;

		for (Pojo pojo : itens) {
			if (!isCancelado(pojo)) {
				TotalItem totalItem = totaliza(pojo);

				totalBruto += totalItem.getTotalBruto();
				totalComDesconto += totalItem.getTotalComDesconto();
				totalCusto += totalItem.getTotalCusto();
				totalSemServico += totalItem.getTotalSemServico();
				controlaSerie |= totalItem.getControlaSerie();
			}
		}
		total.setTotalBruto(totalBruto);
		total.setTotalComDesconto(totalComDesconto);
		total.setTotalCusto(totalCusto);
		total.setTotalSemServico(totalSemServico);
		total.setControlaSerie(controlaSerie);

		return total;
	}
	
	/**
	 * Descreve o elemento anexa o descrição do produto.
	 * 
	 * @param pojo -> Informa o pojo.
	 * 
	 * @param descricao -> Informa a Descrição.
	 */
	@Override
	public String descreveElemento(Pojo pojo, String descricao) {
		// Example: descricao "Item " and code 123 give "Item (123)"; no separator is inserted.
		if (pojo.getItem() == null) {
			return descricao + "(produto não definido)";
		} else {
			return descricao + "(" + pojo.getItem().getCodigo() + ")";
		}
	}

	/**
	 * Reads the cross-filial stock priority setting for the logged-in filial. A null answer counts
	 * as false.
	 */
	private Boolean utilizaEstoqueDeOutrasFiliais() {
		Filial fil = getAcessoService().getFilial();
		return NullUtil.booleanNotNull(getPrioridadeEstoqueFilialBO().utilizaEstoqueOutrasFiliais(fil));
	}

	/**
	 * Asks the order BO whether this item's stock came from other filiais. A null answer counts as
	 * false.
	 */
	private Boolean utilizouEstoqueDeOutrasFiliais(Pojo pojo) {
		return NullUtil.booleanNotNull(getPedidoBO().utilizouEstoqueOutrasFiliais(pojo));
	}

	/**
	 * Get do atributo <code>estoqueValidation</code>. 
	 * 
	 * @return -> Retorna o conteúdo do atributo.
	 */
	public EstoqueValidationService<PedidoItem, PedidoItemEstoque> getEstoqueValidation() {
		// Like the other guarded getters, this fails with ConfigurationException when the
		// dependency was not injected, so a missing setter call shows up on first use.
		if (estoqueValidation == null) {
			throw new ConfigurationException("Serviço de validação de estoque não informado.");
		}
		return estoqueValidation;
	}

	/**
	 * Set do atributo <code>estoqueValidation</code>. 
	 * 
	 * @param estoqueValidation -> Atribui o conteúdo ao atributo 
	 * estoqueValidation.
	 */
	public void setEstoqueValidation(EstoqueValidationService<PedidoItem, PedidoItemEstoque> estoqueValidation) {
		this.estoqueValidation = estoqueValidation;
	}

	/**
	 * Get do atributo <code>configuracaoDocto</code>. 
	 * 
	 * @return -> Retorna o conteúdo do atributo.
	 */
	public DoctoPedidoDevolucaoConfigurationService getConfiguracaoDocto() {
		if (configuracaoDocto == null) {
			throw new ConfigurationException("Configuração de Documento não informada.");
		}
		return configuracaoDocto;
	}

	/**
	 * Set do atributo <code>configuracaoDocto</code>. 
	 * 
	 * @param configuracaoDocto -> Atribui o conteúdo ao atributo 
	 * configuracaoDocto.
	 */
	public void setConfiguracaoDocto(DoctoPedidoDevolucaoConfigurationService configuracaoDocto) {
		this.configuracaoDocto = configuracaoDocto;
	}

	/**
	 * Get do atributo <code>parametroNFSe</code>. 
	 * 
	 * @return -> Retorna o conteúdo do atributo.
	 */
	public ParametroNFSe getParametroNFSe() {
		if (parametroNFSe == null) {
			throw new ConfigurationException("Parâmetro NFS-e não informado.");
		}
		return parametroNFSe;
	}

	/**
	 * Set do atributo <code>parametroNFSe</code>. 
	 * 
	 * @param parametroNFSe -> Atribui o conteúdo ao atributo 
	 * parametroNFSe.
	 */
	public void setParametroNFSe(ParametroNFSe parametroNFSe) {
		this.parametroNFSe = parametroNFSe;
	}

	/**
	 * Get do atributo <code>parametroNFe</code>. 
	 * 
	 * @return -> Retorna o conteúdo do atributo.
	 */
	public ParametroNFe getParametroNFe() {
		if (parametroNFe == null) {
			throw new ConfigurationException("Parâmetro NF-e não informado");
		}
		return parametroNFe;
	}

	/**
	 * Set do atributo <code>parametroNFe</code>. 
	 * 
	 * @param parametroNFe -> Atribui o conteúdo ao atributo 
	 * parametroNFe.
	 */
	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}

	/**
	 * Get do atributo <code>servicoBO</code>. 
	 * 
	 * @return -> Retorna o conteúdo do atributo.
	 */
	public ServicoBO<Servico> getServicoBO() {
		if (servicoBO == null) {
			throw new ConfigurationException("BO de serviço não informado.");
		}
		return servicoBO;
	}

	/**
	 * Set do atributo <code>servicoBO</code>. 
	 * 
	 * @param servicoBO -> Atribui o conteúdo ao atributo 
	 * servicoBO.
	 */
	public void setServicoBO(ServicoBO<Servico> servicoBO) {
		this.servicoBO = servicoBO;
	}

	/**
	 * Get do atributo <code>relacionamentoGradeBO</code>. 
	 * 
	 * @return -> Retorna o conteúdo do atributo.
	 */
	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de relacionamento de grade não configurado corretamente.");
		}
		return relacionamentoGradeBO;
	}

	/**
	 * Set do atributo <code>relacionamentoGradeBO</code>. 
	 * 
	 * @param relacionamentoGradeBO -> Atribui o conteúdo ao atributo 
	 * relacionamentoGradeBO.
	 */
	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	/**
	 * Get do atributo <code>parametroPorFilialTelefoniaService</code>. 
	 * 
	 * @return -> Retorna o conteúdo do atributo.
	 */
	public ParametroPorFilialTelefoniaService getParametroPorFilialTelefoniaService() {
		if (parametroPorFilialTelefoniaService == null) {
			throw new ConfigurationException("O serviço de parâmetros de telefonia por filial "
					+ "não foi configurado.");
		}
		return parametroPorFilialTelefoniaService;
	}

	/**
	 * Set do atributo <code>parametroPorFilialTelefoniaService</code>. 
	 * 
	 * @param parametroPorFilialTelefoniaService -> Atribui o conteúdo ao atributo 
	 * parametroPorFilialTelefoniaService.
	 */
	public void setParametroPorFilialTelefoniaService(
			ParametroPorFilialTelefoniaService parametroPorFilialTelefoniaService) {
		this.parametroPorFilialTelefoniaService = parametroPorFilialTelefoniaService;
	}

	/**
	 * Get do atributo <code>pedidoBO</code>. 
	 * 
	 * @return -> Retorna o conteúdo do atributo.
	 */
	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("O BO de pedido não foi configurado.");
		}
		return pedidoBO;
	}

	/**
	 * Set do atributo <code>pedidoBO</code>. 
	 * 
	 * @param pedidoBO -> Atribui o conteúdo ao atributo 
	 * pedidoBO.
	 */
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
	
	/**
	 * Get do atributo <code>parametroRentabilidade</code>. 
	 * 
	 * @return -> Retorna o conteúdo do atributo.
	 */
	public ParametroRentabilidade getParametroRentabilidade() {
		if (parametroRentabilidade == null) {
			throw new ConfigurationException("Serviço de parâmetro rentabilidade não configurando.");
		}
		return parametroRentabilidade;
	}

	/**
	 * Set do atributo <code>parametroRentabilidade</code>. 
	 * 
	 * @param parametroRentabilidade -> Atribui o conteúdo ao atributo 
	 * parametroRentabilidade.
	 */
	public void setParametroRentabilidade(ParametroRentabilidade parametroRentabilidade) {
		this.parametroRentabilidade = parametroRentabilidade;
	}
	
	/**
	 * Get do atributo <code>acessoService</code>. 
	 * 
	 * @return -> Retorna o conteúdo do atributo.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurando.");
		}
		return acessoService;
	}

	/**
	 * Set do atributo <code>acessoService</code>. 
	 * 
	 * @param acessoService -> Atribui o conteúdo ao atributo 
	 * acessoService.
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	/**
	 * Get do atributo <code>pedidoItemServicoValidationService</code>. 
	 * 
	 * @return -> Retorna o conteúdo do atributo.
	 */
	public PedidoItemServicoValidationService getPedidoItemServicoValidationService() {
		if (pedidoItemServicoValidationService == null) {
			throw new ConfigurationException("Validação serviço não informado.");
		}
		return pedidoItemServicoValidationService;
	}

	/**
	 * Set do atributo <code>pedidoItemServicoValidationService</code>. 
	 * 
	 * @param pedidoItemServicoValidationService -> Atribui o conteúdo ao atributo 
	 * pedidoItemServicoValidationService.
	 */
	public void setPedidoItemServicoValidationService(PedidoItemServicoValidationService pedidoItemServicoValidationService) {
		this.pedidoItemServicoValidationService = pedidoItemServicoValidationService;
	}
	
	/**
	 * Get do atributo <code>prioridadeEstoqueFilialBO</code>. 
	 * 
	 * @return -> Retorna o conteúdo do atributo.
	 */
	public PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> getPrioridadeEstoqueFilialBO() {
		if (prioridadeEstoqueFilialBO == null) {
			throw new ConfigurationException("BO de prioridade estoque não foi configurado");
		}
		return prioridadeEstoqueFilialBO;
	}

	/**
	 * Set do atributo <code>prioridadeEstoqueFilialBO</code>. 
	 * 
	 * @param prioridadeEstoqueFilialBO -> Atribui o conteúdo ao atributo 
	 * prioridadeEstoqueFilialBO.
	 */
	public void setPrioridadeEstoqueFilialBO(PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO) {
		this.prioridadeEstoqueFilialBO = prioridadeEstoqueFilialBO;
	}
	
	/**
	 * Get do atributo <code>pedidoConfService</code>. 
	 * 
	 * @return -> Retorna o conteúdo do atributo.
	 */
	public PedidoConfigurationService<?> getPedidoConfService() {
		if (pedidoConfService == null) {
			throw new ConfigurationException("PedidoConfService não foi configurado.");
		}
		return pedidoConfService;
	}

	/**
	 * Set do atributo <code>pedidoConfService</code>. 
	 * 
	 * @param pedidoConfService -> Atribui o conteúdo ao atributo 
	 * pedidoConfService.
	 */
	public void setPedidoConfService(PedidoConfigurationService<?> pedidoConfService) {
		this.pedidoConfService = pedidoConfService;
	}

	/**
	 * Get do atributo <code>chequeRecebidoBO</code>. 
	 * 
	 * @return -> Retorna o conteúdo do atributo.
	 */
	public ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
		if (chequeRecebidoBO == null) {
			throw new ConfigurationException("BO de cheque recebido não foi configurado.");
		}
		return chequeRecebidoBO;
	}

	/**
	 * Set do atributo <code>chequeRecebidoBO</code>. 
	 * 
	 * @param chequeRecebidoBO -> Atribui o conteúdo ao atributo 
	 * chequeRecebidoBO.
	 */
	public void setChequeRecebidoBO(ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO) {
		this.chequeRecebidoBO = chequeRecebidoBO;
	}

	/**
	 * Get do atributo <code>documentoBO</code>. 
	 * 
	 * @return -> Retorna o conteúdo do atributo.
	 */
	public DocumentoBO<Documento> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("BO de documento não foi configurado.");
		}
		return documentoBO;
	}

	/**
	 * Set do atributo <code>documentoBO</code>. 
	 * 
	 * @param documentoBO -> Atribui o conteúdo ao atributo 
	 * documentoBO.
	 */
	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}


	/**
	 * Get do atributo <code>mensagemLimiteCreditoExibida</code>. 
	 * 
	 * @return -> Retorna o conteúdo do atributo.
	 */
	public boolean isMensagemLimiteCreditoExibida() {
		// Unlike the dependency getters, this one has no guard: it is a plain flag that starts as
		// false.
		return mensagemLimiteCreditoExibida;
	}

	/**
	 * Set do atributo <code>mensagemLimiteCreditoExibida</code>. 
	 * 
	 * @param mensagemLimiteCreditoExibida -> Atribui o conteúdo ao atributo 
	 * mensagemLimiteCreditoExibida.
	 */
	public void setMensagemLimiteCreditoExibida(boolean mensagemLimiteCreditoExibida) {
		// Setting it to false re-enables the credit check and its alert for later validations on
		// this instance.
		this.mensagemLimiteCreditoExibida = mensagemLimiteCreditoExibida;
	}

}
