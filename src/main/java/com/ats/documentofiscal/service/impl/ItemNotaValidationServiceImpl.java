/*
 * Validates one fiscal-note line item and fills in its default and tax fields, for both incoming
 * and outgoing documents. valida is the main path: it defaults null values and checks stock for
 * orders tied to an outgoing note. It then reloads the item by code and checks price, discount,
 * tax codes, rates, quantity, serials, lots and grade, converts quantity and price to the chosen
 * unit, and raises non-blocking alerts. Tax rules throughout depend on whether the branch is
 * Simples or Normal; filialNota takes the branch from the note, else from the logged-in user.
 * preencheImpostosPadrao and preencheST copy PIS, COFINS and ST values from the product or service
 * tax profile, using an origin/destination pair set by the note's direction.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.imposto.Imposto;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisVeiculo;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoST;
import com.ats.basico.model.service.ImpostoService;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.DescontoPadrao;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.IssItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaLote;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaSerial;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.STItem;
import com.ats.documentofiscal.model.pojo.enumeration.CsosnPadrao;
import com.ats.documentofiscal.model.pojo.enumeration.CstPadrao;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.util.CFOPUtil;
import com.ats.documentofiscal.service.DescontoService;
import com.ats.documentofiscal.service.ItemNotaValidationService;
import com.ats.documentofiscal.service.LoteService;
import com.ats.estoque.model.pojo.ComplementoSerial;
import com.ats.estoque.model.service.ComplementoSerialService;
import com.ats.estoque.model.service.EstoqueValidationService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.util.SequenciavelService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemEstoque;
import com.ats.venda.service.config.DoctoPedidoDevolucaoConfigurationService;
import com.ats.venda.service.faturamento.DoctoPedidoDevolucaoNotaService;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 
 * @param <Pojo>
 *            o tipo de item (entrada ou saída)
 */
public class ItemNotaValidationServiceImpl<Pojo extends ItemNota> extends AbstractValidationService<Pojo> implements ItemNotaValidationService<Pojo> {

	private static final long serialVersionUID = -7540520984746592278L;

	private static final Logger logger = Logger.getLogger(ItemNotaValidationServiceImpl.class);

	private PessoaBO<Pessoa> pessoaBO;
	private ItemBO<Item> itemBO;
	private DescontoService<DescontoPadrao> descontoService;
	private ImpostoService<Imposto> impostoPadraoService;
	private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;
	private SeriaisService<ItemNotaEntradaSerial> seriaisService;
	private ComplementoSerialService<ComplementoSerial> complementoSerialService;
	private LoteService<ItemNotaEntradaLote> loteService;
	private UnidadeItemBO<UnidadeItem> unidadeItemBO;
	private CadastroFacade<RelacionamentoGrade> relacionamentoGradeFacade;
	private AcessoService<Permissao> acessoService;
	private SequenciavelService<Pojo> sequenciavelService;
	private TipoMovEstoque tipoMovEstoque;
	private ParametroNFSe parametroNFSe;
	private CSOSNBO<CSOSN> CSOSNBO;
	private CSTBO<CST> CSTBO;
	/**
	 * Used only by the stock check in valida for orders linked to an outgoing note that moves
	 * stock.
	 */
	private EstoqueValidationService<PedidoItem, PedidoItemEstoque> estoqueValidation;
	private DoctoPedidoDevolucaoConfigurationService configuracaoDocto;
	private DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> doctoPedidoDevolucaoNotaService;
	private MessageService messageService;
	private PedidoBO<Pedido> pedidoBO;
	
	/**
	 * True only when the first grade relationship of the product carries at least one grade; later
	 * relationships are not looked at. A product whose first relationship has an empty grade list
	 * counts as not using grades, and valida then assigns that first relationship itself.
	 */
	protected Boolean produtoUsaRelacionamentoGrade(Produto produto) {
		if (produto.getRelacionamentosGrade() != null && produto.getRelacionamentosGrade().size() > 0
				&& produto.getRelacionamentosGrade().get(0).getGrades() != null && produto.getRelacionamentosGrade().get(0).getGrades().size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Valida item de nota.
	 * 
	 * @param pojo
	 *            a instância
	 * @param descricao
	 *            a descrição utilizada para formação das mensagens de erro
	 * @param msg
	 *            a lista de mensagens que devem ser preenchidas em caso de erro
	 */
	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		// Nulls in price, quantity, discount and the tax groups are replaced first, so the checks
		// below can read them without null guards; the same instance comes back.
		pojo = preencheDefault(pojo);
		
		// Stock is checked only for outgoing notes whose operation generates stock, and only
		// against the orders attached to that note.
		if (pojo.getNota() != null && pojo.getNota() instanceof DocumentoSaida) {
			if (((DocumentoSaida) pojo.getNota()).getOperacao() != null && ((DocumentoSaida) pojo.getNota()).getOperacao().getGeraEstoque()) {
				Set<DoctoPedidoDevolucao> listaPedidos = ((DocumentoSaida) pojo.getNota()).getPedidos();
				
				// For every item of every attached order, the note item is checked against that
				// order's stock relations as reloaded by buscaPedido. The check runs only when the
				// note item is a product and the configured stock mode is not PERMITE; the mode
				// itself is handed on to the stock service.
				for (final DoctoPedidoDevolucao ped : listaPedidos) {
					ped.getItens().iterator();
					Set<PedidoItem> listaItensPedido = ped.getItens();
					DoctoPedidoDevolucao pedidoAux = getDoctoPedidoDevolucaoNotaService().buscaPedido(ped);
					pedidoAux.getRelacoesEstoque().iterator();

					for (PedidoItem pedIt : listaItensPedido) {
						Item item = PersistentUtil.deproxy(pojo.getItem(), Item.class);
						if (item != null && item instanceof Produto) {
							if (this.getConfiguracaoDocto().getValidaEstoqueItens() != PermiteBloqueiaAvisaPedeSenha.PERMITE) {
								Set<PedidoItemEstoque> relacoesEstoque = null;
								Double quantidadePedido = 0.0;

								relacoesEstoque = pedidoAux.getRelacoesEstoque();

								// The description is set once, from the first product seen, and is
								// not reset, so it also feeds the discount and serial messages
								// later in valida.
								if (NullUtil.isEmpty(descricao)) {
									descricao = "produto " + item.getDescricao();
								}

								this.getEstoqueValidation().valida(pedIt, listaItensPedido, relacoesEstoque, descricao, msg, quantidadePedido,
										this.getConfiguracaoDocto().getValidaEstoqueItens());
							}
						}
					}
				}
			}
		}
		
		// busca o item no banco de dados pelo código informado
		Item item = null;
		// The item is required and is always looked up again by its code, replacing whatever
		// object the caller set; a missing item or code ends validation at once with one error.
		if (pojo.getItem() == null || pojo.getItem().getCodigo() == null) {
			msg.adicionarErro("Informe um item para a inclusão.");
			return false;
		}
		item = getItemBO().buscaPeloCodigo(pojo.getItem().getCodigo());
		pojo.setItem(item);
		if (item == null) {
			msg.adicionarErro("Não foi possível encontrar o item com o código informado.");
			return false;
		} else {
			// Inactive or blocked items add errors but validation carries on, so the caller gets
			// all messages in one pass.
			msg.adicionarLista(new ValidationDSL().verdadeiro("O item informado não está ativo.", pojo.getItem().getAtivo())
					.falso("O item informado está bloqueado.", pojo.getItem().getBloqueado()).getMensagens());
		}

		// valida preço e desconto
		if (pojo.getPreco() != null && BigDecimalUtil.isPositive(pojo.getPreco())) {
			// A unit discount above the unit price is an error on its own; otherwise the
			// percentage and unit discounts are added and the total compared with the price.
			if (BigDecimalUtil.compare(pojo.getDescontoItem().getValor(), pojo.getPreco()) > 0) {
				msg.adicionarErro("O desconto unitário não pode ser maior que o valor unitário do item.");
			} else {
				// Dividing by 100 always gives a terminating decimal, so this divide cannot throw.
				// Example: price 50, 10% and unit discount 48 give 5 + 48 = 53, above 50, so the
				// error is raised; with unit discount 45 the total is exactly 50 and passes.
				BigDecimal dif = pojo.getPreco().multiply(pojo.getDescontoItem().getPercentual()).divide(new BigDecimal(100.0));
				dif = dif.add(pojo.getDescontoItem().getValor());
				if (BigDecimalUtil.compare(pojo.getPreco(), dif) < 0) {
					msg.adicionarErro("O somatório dos descontos percentual e unitário não podem ser maior que o valor unitário do item.");
				}
			}
		} else {
			// A null price was already set to zero by preencheDefault, so it lands here too.
			msg.adicionarErro("O valor unitário não pode ser negativo ou zero.");
		}

		// valida o desconto do item
		getDescontoService().valida(pojo.getDescontoItem(), descricao, msg);

		if (pojo.getItem() != null && pojo.getItem() instanceof Produto) {
			Produto produto = (Produto) pojo.getItem();

			// com um único relacionamento de grade, associa-o ao item
			if (produto.getRelacionamentosGrade() != null && produto.getRelacionamentosGrade().size() == 1) {
				pojo.setGrade(produto.getRelacionamentosGrade().iterator().next());
			}

			// A product without a grade stops validation here with false, before any tax check
			// runs.
			if (!ValidationUtil.validaCampoNaoNulo(msg, "Grade", pojo.getGrade())) {
				return false;
			}
		}

		// The branch regime decides between the CSOSN and CST checks below and the credit-rate
		// rule further down.
		Filial filial = filialNota(pojo);
		boolean filialSimples = RegimeTributario.isSimples(filial.getRegimeTributario());
		
		// em documentos de entrada, preenche o CSOSN a partir do CST
		preencheCSOSN(pojo, msg);
		
		// Simples branch: CSOSN is required except on NotaEntradaMercadoria, and CFOP always.
		// Normal branch: CST and CFOP are required. preencheCSOSN has already run, so incoming
		// notes with a CST carry a CSOSN by now unless its lookup failed.
		if (filialSimples) {
			msg.adicionarLista(new ValidationDSL().falso("O preenchimento do campo \"CSOSN\" é obrigatório.",
					!(pojo.getNota() instanceof NotaEntradaMercadoria) && pojo.getCsosn() == null).naoNulo("CFOP", pojo.getCfop()).getMensagens());
			
			if (pojo.getNota() instanceof DocumentoSaida && pojo.getCsosn() != null) {
				final String csosn = pojo.getCsosn().getCodigoCSOSN();
				
				// On outgoing notes a CSOSN that does not carry ICMS forces the ICMS base and rate
				// to zero before the ICMS checks below.
				if (!CsosnPadrao.isIcms(csosn)) {
					pojo.getIcm().setBasePerc(BigDecimalUtil.ZERO);
					pojo.getIcm().setAliquota(BigDecimalUtil.ZERO);
				}
			}
		} else {
			msg.adicionarLista(new ValidationDSL().naoNulo("CST", pojo.getCst()).naoNulo("CFOP", pojo.getCfop()).getMensagens());
		}
		
		// valida se o CFOP é de operação de transferência de estoque
		if (pojo.getNota() instanceof DocumentoSaida) {
			// Transfer operations accept only CFOPs from CFOPUtil's transfer list; a missing CFOP
			// is left to the required-field check above.
			if (((DocumentoSaida) pojo.getNota()).getOperacao().getNotaFiscalAjuste().equals(NFAjuste.TRANSFERENCIA_ESTOQUE)) {
				if (pojo.getCfop() != null && !CFOPUtil.listaCfopsTransferencia().contains(pojo.getCfop().getCfop())) {
					msg.adicionarErro("A operação utilizada é de transferência de estoque, porém o CFOP informado não corresponde à transferência de mercadorias.");
				}
			}
		}
		
		getImpostoPadraoService().valida(pojo.getIcm(), "ICMS", msg);
		
		boolean usaCst = RegimeTributario.isNormal(filial.getRegimeTributario());
		// NFC-e notes skip the CST base and rate rules that follow.
		boolean isNFCe = (pojo != null && pojo.getNota() != null && ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(pojo.getNota().getModeloNotaFiscal()));
		
		// Normal-regime products with a CST ending in 00 need a 100% ICMS base and a positive
		// rate; ending in 20 they need a base under 100% and a positive rate. Example: CST 020
		// with base 100 fails the base rule; CST 000 with base 100 and rate 0 fails the rate rule.
		// Other endings are not checked here.
		if (!isNFCe && usaCst && pojo.getCst() != null && !(item instanceof Servico)) {
			final String codigoCst = pojo.getCst().getCodigoCST();
			final IcmsItem icms = pojo.getIcm();
			
			if (codigoCst.endsWith("00")) {
				msg.adicionarLista(new ValidationDSL().verdadeiro("O CST informado exige que a base do ICMS seja de 100%.", 
						BigDecimalUtil.equals(BigDecimalUtil.CEM, icms.getBasePerc()))
					.verdadeiro("O CST informado exige que a alíquota do ICMS seja maior que zero.", 
						BigDecimalUtil.isPositive(icms.getAliquota()))
					.getMensagens());
			} else if (codigoCst.endsWith("20")) {
				msg.adicionarLista(new ValidationDSL().verdadeiro("O CST informado exige que a base do ICMS seja inferior a 100%.", 
						BigDecimalUtil.CEM.compareTo(icms.getBasePerc()) > 0)
					.verdadeiro("O CST informado exige que a alíquota do ICMS seja maior que zero.", 
						BigDecimalUtil.isPositive(icms.getAliquota()))
					.getMensagens());
			}
		}
		
		getImpostoPadraoService().valida(pojo.getIpi(), "IPI", msg);
		getImpostoPadraoService().valida(pojo.getIss(), "ISS", msg);
		
		// a alíquota de crédito só é informada se o CSOSN permitir o aproveitamento de crédito
		if (filialSimples && pojo.getCsosn() != null && CsosnPadrao.isPermissaoCredito(pojo.getCsosn().getCodigoCSOSN())
				&& NullUtil.booleanNotNull(filial.getAproveitaCredito())) {
			// The caller's rate is overwritten in both branches, so the credit rate always comes
			// from the branch setup or is zero.
			pojo.getAproveitamentoCredito().setAliquota(BigDecimalUtil.percent(filial.getAliquotaCredito()));
		} else {
			pojo.getAproveitamentoCredito().setAliquota(BigDecimal.ZERO);
		}
		
		// Zero here includes a null quantity defaulted by preencheDefault; this check runs before
		// validaSerial may replace the quantity with the serial count.
		if (!BigDecimalUtil.isPositive(pojo.getQuantidade())) {
			msg.adicionarErro("A quantidade informada não é válida.");
		}
		
		// Services may carry no ICMS or IPI base or rate, and any serial entries on them are
		// dropped rather than reported.
		if (item instanceof Servico) {
			if (BigDecimalUtil.isPositive(pojo.getIcm().getBasePerc())
					|| BigDecimalUtil.isPositive(pojo.getIcm().getAliquota())) {
				msg.adicionarErro("O item selecionado é um serviço e portanto, sobre ele não pode incidir ICMS.");
			}
			
			if (BigDecimalUtil.maiorQueZero(pojo.getIpi().getBasePerc()) || 
					BigDecimalUtil.maiorQueZero(pojo.getIpi().getAliquota())) {
				msg.adicionarErro("O item selecionado é um serviço e portanto, sobre ele não pode incidir IPI.");
			}	
			
			// se possuir itens de nota de entrada serial, os excluo
			if (pojo.getItensNotaEntradaSerial() != null && pojo.getItensNotaEntradaSerial().size() > 0) {
				pojo.setItensNotaEntradaSerial(new ArrayList<ItemNotaEntradaSerial>());
			}
		} else {
			// The cast takes every item that is not a Servico to be a Produto.
			Produto produto = (Produto) item;
			
			// serial
			validaSerial(pojo, item, msg, descricao);
			// lote
			if (produto.getUsaLote()) {
				// A lot-controlled product needs at least one lot entry.
				if (pojo.getItensNotaEntradaLote() == null || pojo.getItensNotaEntradaLote().size() <= 0) {
					msg.adicionarErro("Este produto requer lotes associados.");
				}
			}
			if (produto.getUsaLote() && pojo.getItensNotaEntradaLote() != null) {
				// The lot quantities are summed and must match the item quantity. compareTo
				// ignores scale, so lots of 2 and 3 give 5, which matches a quantity of 5.000.
				BigDecimal somatorio = BigDecimal.ZERO;

				for (ItemNotaEntradaLote lote : pojo.getItensNotaEntradaLote()) {
					// Each lot quantity is turned into a BigDecimal from its string form, so the
					// sum uses the digits as printed.
					somatorio = somatorio.add(new BigDecimal(lote.getLote().getQuantidade().toString()));
				}

				if (somatorio.compareTo(pojo.getQuantidade()) != 0) {
					msg.adicionarErro("Você deve associar lotes na mesma proporção da quantidade informada.");
				}
			}
			
			// Serial or lot entries on a product that does not use them are discarded without a
			// message; mixing lots and serials on one item is an error.
			if (produto.getUsaSerial() == false && pojo.getItensNotaEntradaSerial() != null && pojo.getItensNotaEntradaSerial().size() > 0) {
				pojo.setItensNotaEntradaSerial(new ArrayList<ItemNotaEntradaSerial>());
			}
			if (produto.getUsaLote() == false && pojo.getItensNotaEntradaLote() != null && pojo.getItensNotaEntradaLote().size() > 0) {
				pojo.setItensNotaEntradaLote(new ArrayList<ItemNotaEntradaLote>());
			}
			if (pojo.getItensNotaEntradaLote() != null && pojo.getItensNotaEntradaLote().size() > 0 &&
					pojo.getItensNotaEntradaSerial() != null && pojo.getItensNotaEntradaSerial().size() > 0) {
				msg.adicionarErro("Não se pode utilizar lotes e seriais ao mesmo tempo.");
			}
			if (produto.getUsaSerial()) {
				msg.contemErros();
			}
			
			/*
			 * Quando o produto não usa grade de tamanho, ou seja, só tem a grade
			 * padrão, ela é associada automaticamente.
			 */
			boolean usaGrade = produtoUsaRelacionamentoGrade((Produto) item);
			// When the product does not use grades its first relationship is assigned, which needs
			// the product to have at least one relationship.
			if (!usaGrade) {
				pojo.setGrade(((Produto) pojo.getItem()).getRelacionamentosGrade().iterator().next());
			}

			// A grade with an id is replaced by the stored record; a grade without id is an error
			// even if it was assigned above.
			if (pojo.getGrade() != null && pojo.getGrade().getId() != null) {
				// a grade recebe o objeto do banco de dados
				pojo.setGrade(getRelacionamentoGradeFacade().busca(pojo.getGrade()));
			} else {
				msg.adicionarErro("Este produto requer associação com uma grade para ser considerado um item válido.");
			}

			/*
			 * Converte a quantidade e o preço digitados para a unidade selecionada.
			 */
			QuantidadeConvertidaUnidade precoConv = getUnidadeItemBO()
					.converteQuantidadePreco(pojo.getItem(), pojo.getUnidade(), pojo.getQuantidade(), pojo.getPreco());
			// Unit, converted quantity and converted price come from one conversion, so they stay
			// consistent; the typed quantity and price are kept as entered.
			pojo.setUnidade(precoConv.getUnidade());
			pojo.setQuantidadeConvertida(precoConv.getQuantidade());
			pojo.setPrecoConvertido(precoConv.getValorUnit());

			if (logger.isDebugEnabled()) {
				logger.debug("Quantidade Convertida: " + pojo.getQuantidadeConvertida());
				logger.debug("Preco Convertido: " + pojo.getPrecoConvertido());
			}

			// Lots are resolved only when no error has been recorded yet, since they use the unit
			// and quantity checked above; a ValidationException from the lot service becomes
			// messages instead of escaping.
			if (produto.getUsaLote() && !msg.contemErros()) {
				//Busca a lista de Lotes, que já está associada ao item nota
				try {
					getLoteService().preencheColecao(pojo.getItensNotaEntradaLote(), pojo.getUnidade(), pojo.getQuantidade().doubleValue());
				} catch (ValidationException e) {
					msg.adicionarLista(e.getMensagens());
				}
			}	
		}

		/*
		 * Validações para itens que adicionam informações de veículo.
		 */
		DadosAdicionaisVeiculo dados = (DadosAdicionaisVeiculo) getItemBO().getDadosAdicionais(pojo.getItem(), TipoDadosAdicionais.VEICULO);
		// Items with vehicle data allow at most quantity 1: quantity 2 fails, 1 passes. This runs
		// after both branches, so it applies to services as well.
		if (dados != null && BigDecimalUtil.compare(pojo.getQuantidade(), 1) > 0) {
			msg.adicionarErro("Não é permitido informar quantidade maior que 1 para veículos.");
		}

		// emite avisos de campos que necessitam de atenção por parte do usuário,
		// porém que não são considerados como erros.

		alertasItemNota(pojo);

		// The result reflects every error in msg, including any added before this call, since
		// contemErros looks at the whole list.
		return !msg.contemErros();
	}
	
	/**
	 * Only serial-controlled products are checked; outgoing notes with a stock-transfer or
	 * NF_CUPOM operation skip the check entirely. Otherwise at least one typed serial is required,
	 * and the item quantity becomes the number of serials, so three serials give quantity 3
	 * whatever was typed.
	 */
	protected void validaSerial(Pojo pojo, Item item, ListaMensagens msg, String descricao) {
		if (((Produto)(item)).getUsaSerial()) {
			boolean transferenciaEstoque = false;
			
			Collection<NFAjuste> opcoesOperacao = new ArrayList<NFAjuste>();
			opcoesOperacao.add(NFAjuste.TRANSFERENCIA_ESTOQUE);
			opcoesOperacao.add(NFAjuste.NF_CUPOM);
			
			if (pojo.getNota() instanceof DocumentoSaida 
					&& ((DocumentoSaida) pojo.getNota()).getOperacao().getNotaFiscalAjuste().entre(opcoesOperacao)) {
				transferenciaEstoque = true;
			}
			
			if (!transferenciaEstoque) {
				if (NullUtil.isEmpty(pojo.getSeriaisDigitados())) {
					msg.adicionarErro("Este produto utiliza controle de série, mas nenhum serial foi informado. Informe um ou mais seriais e tente novamente.");
				} else {
					// Checks against stored data need a movement type and a note. The serial
					// registry is consulted only for new items (id null or negative) on incoming
					// notes that generate stock, while each typed serial's attributes are checked
					// on every such item.
					if (getTipoMovEstoque() != null && pojo.getNota() != null) {
						// pluck gathers the serial property of each typed entry into the string
						// collection the serial service expects.
						Collection<String> series = CollectionUtil.pluck(pojo.getSeriaisDigitados(), ItemNotaSerial.class, String.class, "serial");
						if ((pojo.getId() == null || pojo.getId() < 0L)
								&& pojo.getNota() instanceof DocumentoEntrada
								&& ((DocumentoEntrada) pojo.getNota()).getOperacao().getGeraEstoque()) {
							getSeriaisService().valida(pojo.getNota().getFilial(), item,
								getTipoMovEstoque().getCodigo(), series, descricao, msg);
						}
						
						// tratamento para validar serial original x atributos digitados
						for (ItemNotaSerial itn : pojo.getSeriaisDigitados()) {
							getComplementoSerialService().valida(itn.getSerial(), itn.getAtributos(), item, null, msg);
						}
					}
					
					// The quantity is replaced whenever serials were typed, even when the movement
					// type or note is missing and no stored-data check ran.
					pojo.setQuantidade(BigDecimal.valueOf(pojo.getSeriaisDigitados().size()));
				}
			}
		}		
	}
	
	@Override
	public void preencheValoresDefault(Pojo pojo) {
	}
	
	/**
	 * Fills only null fields and never replaces set values: price, converted price and quantity
	 * default to zero, the discount to a new DescontoItem with zero value and percentage, and each
	 * tax group to a new object.
	 */
	public Pojo preencheDefault(Pojo pojo) {
		if (pojo.getPreco() == null) {
			pojo.setPreco(BigDecimalUtil.ZERO);
		}
		if (pojo.getPrecoConvertido() == null) {
			pojo.setPrecoConvertido(BigDecimalUtil.ZERO);
		}
		if (pojo.getQuantidade() == null) {
			pojo.setQuantidade(BigDecimalUtil.ZERO);
		}
		if (pojo.getDescontoItem() == null) {
			pojo.setDescontoItem(new DescontoItem());
			pojo.getDescontoItem().setValor(BigDecimalUtil.ZERO);
			pojo.getDescontoItem().setPercentual(BigDecimalUtil.ZERO);
		}
		if (pojo.getIcm() == null) {
			pojo.setIcm(new IcmsItem());
		}
		if (pojo.getIpi() == null) {
			pojo.setIpi(new IpiItem());
		}
		if (pojo.getIss() == null) {
			pojo.setIss(new IssItem());
		}
		if (pojo.getSt() == null) {
			pojo.setSt(new STItem());
		}
		if (pojo.getPis() == null) {
			pojo.setPis(new PisItem());
		}
		if (pojo.getCofins() == null) {
			pojo.setCofins(new CofinsItem());
		}
		
		return pojo;
	}
	
	@Override
	public void preencheImpostosPadrao(Pessoa pessoa, Pojo pojo) {
		// The item is reloaded and unproxied so the instanceof checks see the real subtype; an
		// item that cannot be found leaves the note item untouched.
		Item item = getItemBO().busca(pojo.getItem());
		if (item == null) {
			return;
		}
		
		item = getItemBO().deproxy(item, Item.class);
		
		if (item instanceof Produto) {
			preencheImpostosProduto(pessoa, pojo, item);
		}

		if (item instanceof Servico) {
			preencheImpostosServico(pessoa, pojo, item);
		}
	}

	/**
	 * PIS and COFINS use a 100% base with the service profile's rate, CST and ST flag. ST and
	 * ST-outside-note values are zeroed and the IPI CST cleared even when the service has no tax
	 * profile.
	 */
	private void preencheImpostosServico(final Pessoa pessoa, final Pojo pojo, final Item item) {
		final Servico serv = (Servico) item;
		final ImpostoServico imposto = serv.getImposto();
		
		if (imposto == null) {
			logger.warn("Imposto não informado para o serviço " + item.getCodigo());
		} else {
			pojo.getPis().setBasePerc(BigDecimalUtil.CEM);
			pojo.getPis().setAliquota(imposto.getPis().getAliquota());
			pojo.getPis().setCst(NullUtil.stringNotNull(imposto.getPis().getCst()));
			pojo.getPis().setUsaST(imposto.getPis().getUsaST());

			pojo.getCofins().setBasePerc(BigDecimalUtil.CEM);
			pojo.getCofins().setAliquota(imposto.getCofins().getAliquota());
			pojo.getCofins().setCst(NullUtil.stringNotNull(imposto.getCofins().getCst()));
			pojo.getCofins().setUsaST(imposto.getCofins().getUsaST());
		}

		pojo.getSt().setBasePerc(BigDecimal.ZERO);
		pojo.getSt().setAliquota(BigDecimal.ZERO);
		pojo.getSt().setMva(BigDecimal.ZERO);
		pojo.getSt().setValor(BigDecimal.ZERO);
		pojo.getStForaNF().setBasePerc(BigDecimal.ZERO);
		pojo.getStForaNF().setAliquota(BigDecimal.ZERO);
		pojo.getStForaNF().setMva(BigDecimal.ZERO);
		pojo.getStForaNF().setValor(BigDecimal.ZERO);
		pojo.getIpi().setCst(null);
	}

	/**
	 * With a tax profile, PIS and COFINS are copied as for services, ST is recomputed by
	 * preencheST, ST outside the note is zeroed and the IPI CST passes through stringNotNull.
	 * Without a profile only a warning is logged and the tax fields stay as they were.
	 */
	private void preencheImpostosProduto(final Pessoa pessoa, final Pojo pojo, final Item item) {
		final Produto prod = (Produto) item;
		final ImpostoProduto imposto = prod.getImposto();

		if (imposto == null) {
			logger.warn("Imposto não informado para o produto." + item.getCodigo());
		} else {
			pojo.getPis().setBasePerc(BigDecimalUtil.CEM);
			pojo.getPis().setAliquota(imposto.getPis().getAliquota());
			pojo.getPis().setCst(NullUtil.stringNotNull(imposto.getPis().getCst()));
			pojo.getPis().setUsaST(imposto.getPis().getUsaST());

			pojo.getCofins().setBasePerc(BigDecimalUtil.CEM);
			pojo.getCofins().setAliquota(imposto.getCofins().getAliquota());
			pojo.getCofins().setCst(NullUtil.stringNotNull(imposto.getCofins().getCst()));
			pojo.getCofins().setUsaST(imposto.getCofins().getUsaST());
			
			preencheST(pojo, pessoa);
			
			pojo.getStForaNF().setBasePerc(BigDecimal.ZERO);
			pojo.getStForaNF().setAliquota(BigDecimal.ZERO);
			pojo.getStForaNF().setMva(BigDecimal.ZERO);
			pojo.getStForaNF().setValor(BigDecimal.ZERO);
			pojo.getIpi().setCst(NullUtil.stringNotNull(pojo.getIpi().getCst()));
		}
	}
	
	@Override
	public void preencheST(final Pojo pojo, final Pessoa pessoa) {
		// Origin and destination follow the note direction. The interstate rate uses destination
		// and origin; the ST rate is that same rate on Simples branches and the origin state's own
		// rate (origin to origin) on Normal branches.
		final Filial filial = filialNota(pojo);
		final boolean filialSimples = RegimeTributario.isSimples(filial.getRegimeTributario());
		
		final Item item = PersistentUtil.deproxy(pojo.getItem(), Item.class);
		final Produto produto = item instanceof Produto ? (Produto) item : null;
		final ImpostoProduto imposto = produto != null ? produto.getImposto() : null;
		
		final OrigemDestino od = determinaOrigemDestino(pojo.getNota(), filial, pessoa);
		Pessoa origem = od.getOrigem(), destino = od.getDestino();
		
		IcmsGeral aliquotaOrigemDestino = determinaAliquota(destino, origem, imposto);
		IcmsGeral aliquotaST = null;
		
		if (filialSimples) {
			aliquotaST = aliquotaOrigemDestino;
		} else {
			aliquotaST = determinaAliquota(origem, origem, imposto);
		}
		
		// ST base, rate and MVA are reset first, so they stay zero unless the profile rate is
		// ST_PADRAO, an ST rate was found and the item's CST or CSOSN allows ST. A missing party
		// or state makes the rate null and leaves them zero.
		pojo.getSt().setBasePerc(BigDecimal.ZERO);
		pojo.getSt().setAliquota(BigDecimal.ZERO);
		pojo.getSt().setMva(BigDecimal.ZERO);
		
		if (aliquotaOrigemDestino != null && aliquotaOrigemDestino.getTipoST() == TipoST.ST_PADRAO && aliquotaST != null && !isCstCsosnProibeST(pojo)) {
			pojo.getSt().setBasePerc(aliquotaST.getBase());
			pojo.getSt().setAliquota(aliquotaST.getAliquota());
			pojo.getSt().setMva(aliquotaST.getMva());
		}
		
		// The CEST is copied from the product only when the tax code requires it and cleared
		// otherwise; a required but missing CEST is only logged, not reported as an error. With no
		// CSOSN on a Simples branch, or no CST on a Normal one, the CEST is left unchanged.
		if (filialSimples && pojo.getCsosn() != null) {
			if (getCSOSNBO().requerCEST(pojo.getCsosn())) {
				pojo.setCest(produto == null ? null : produto.getCest());
				
				if (pojo.getCest() == null) {
					logger.warn(MessageFormat.format("O CSOSN {0} exige que seja informado um CEST.", pojo.getCsosn().getCodigoCSOSN()));
				}
			} else {
				pojo.setCest(null);
			}
		} else if (!filialSimples && pojo.getCst() != null) {
			if (getCSTBO().requerCEST(pojo.getCst())) {
				pojo.setCest(produto == null ? null : produto.getCest());
				
				if (pojo.getCest() == null) {
					logger.warn(MessageFormat.format("O CST {0} exige que seja informado um CEST.", pojo.getCst().getCodigoCST()));
				}
			} else {
				pojo.setCest(null);
			}
		}		
	}
	
	/**
	 * Runs only for incoming notes with a CST, under any branch regime. On a Simples branch whose
	 * original item had the same CST, the original CSOSN is kept. Otherwise the CST, ICMS base and
	 * rate are converted through CSOSNBO, with 900 used when no code comes back.
	 */
	public void preencheCSOSN(final Pojo pojo, ListaMensagens msg) {
		if (pojo.getNota() instanceof DocumentoEntrada && pojo.getCst() != null) {
			final Filial filial = filialNota(pojo);
			final boolean filialSimples = RegimeTributario.isSimples(filial.getRegimeTributario());
			
			if (filialSimples && pojo.getOriginal() != null
					&& pojo.getOriginal().getCst() != null
					&& pojo.getOriginal().getCsosn() != null) {
				/*
				 * Se o CST não foi alterado, mantém o CSOSN do item original
				 */
				if (NullUtil.equals(pojo.getOriginal().getCst(), pojo.getCst())) {
					pojo.setCsosn(PersistentUtil.deproxy(pojo.getOriginal().getCsosn(), CSOSN.class));
					return;
				}
			}
			
			String codCSOSN = "";
			
			if (pojo.getCst() != null && pojo.getIcm() != null) {
				codCSOSN = getCSOSNBO().converteParaCSOSN(pojo.getCst().getCodigoCST(), pojo.getIcm().getBasePerc(), pojo.getIcm().getAliquota());	
			}
			
			if (NullUtil.isEmpty(codCSOSN)) {
				logger.warn("Não foi possível converter o CST, a base de ICMS e a alíquota de ICMS em CSOSN; será usado o CSOSN 900.");
				codCSOSN = "900";
			}
			
			CSOSN csosn = getCSOSNBO().buscaPeloCodidoCSOSN(codCSOSN);
			
			// A four-character code starting with 0 that is not found is retried without that
			// first digit, so 0101 is looked up again as 101.
			if (csosn == null && codCSOSN.length() == 4 && codCSOSN.substring(0,1).equals("0")) {
				csosn = getCSOSNBO().buscaPeloCodidoCSOSN(codCSOSN.substring(1,4));
				pojo.setCsosn(csosn);
			}
			
			pojo.setCsosn(csosn);
			
			// A code still not found leaves the CSOSN null and records an error naming the code
			// looked up first.
			if (pojo.getCsosn() == null) {
				msg.adicionarErro("Não existe o CSOSN \"" + codCSOSN + "\" cadastrado no sistema. Cadastre este CSOSN e tente novamente.");
			}
		}
	}

	@Override
	public void processaSequencia(final Collection<Pojo> itens) {
		// A null or empty collection is left alone; otherwise the sequencing service rebuilds the
		// numbering.
		if (NullUtil.isEmpty(itens)) {
			return;
		}
		
		getSequenciavelService().reconstroi(itens);
	}
	
	@Override
	public IcmsGeral determinaAliquotaOrigemDestino(DocumentoFiscal nota, ItemNota itemNota) {
		// Returns null when the item is not a product or has no tax profile, and also when a party
		// or its state is missing. Uses the note's own branch and person, not the logged-in
		// branch.
		final ImpostoProduto imposto = impostoProduto(itemNota);
		
		if (imposto == null) {
			return null;
		}
		
		final OrigemDestino od = determinaOrigemDestino(nota, nota.getFilial(), nota.getPessoa()); 
		return determinaAliquota(od.getDestino(), od.getOrigem(), imposto);
	}

	@Override
	public IcmsGeral determinaAliquotaStOrigem(DocumentoFiscal nota, ItemNota itemNota) {
		// Same lookup as above but with the origin at both ends, giving the rate inside the origin
		// state, which preencheST uses for ST on Normal branches.
		final ImpostoProduto imposto = impostoProduto(itemNota);
		
		if (imposto == null) {
			return null;
		}
		
		final OrigemDestino od = determinaOrigemDestino(nota, nota.getFilial(), nota.getPessoa()); 
		return determinaAliquota(od.getOrigem(), od.getOrigem(), imposto);
	}
	
	/** Exibe avisos que não são considerados erros.
	 *  Caso a nota seja de saída e não seja NFC-e, a filial seja Normal, o item possua ST marcado na entrada
	 *  e o CST que está sendo utilizado seja diferente de "__60", o usuário é avisado.
	 */
	@Override
	public void alertasItemNota(Pojo pojo) {
		// The warning goes through MessageService and adds nothing to a message list, so it never
		// changes the result of valida. Items without a product tax profile never trigger it.
		final Filial filial = filialNota(pojo);
		final ImpostoProduto impostoProduto = impostoProduto(pojo);

		if (pojo != null && pojo.getNota() != null && !ModeloNotaFiscal.NF_CONSUMIDOR_FINAL_ELETRONICA.equals(pojo.getNota().getModeloNotaFiscal())
				&& pojo.getNota() instanceof DocumentoSaida && impostoProduto != null && RegimeTributario.isNormal(filial.getRegimeTributario())
				&& impostoProduto.getSituacaoTributaria() == SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA
				&& pojo.getCst() != null && !pojo.getCst().getCodigoCST().endsWith("60")) {

			getMessageService().warn("Atenção, o CST informado não condiz com a situação tributária selecionada para o item. "
					+ "Para perfis de imposto cuja opção \"Substituição tributária na entrada\" "
					+ "foi selecionada no campo \"Situação tributária\" "
					+ "recomenda-se a utilização do CST 060 (ICMS cobrado anteriormente por substituição tributária).");
		}
	}
	
	@Override
	public boolean isCstCsosnProibeST(Pojo itemNota) {
		// Simples branches ask the CsosnPadrao matching the code, Normal branches the CstPadrao. A
		// null code, or one for which no constant comes back, gives false, so ST is then allowed.
		final Filial filial = filialNota(itemNota);
		
		if (RegimeTributario.isSimples(filial.getRegimeTributario())) {
			final CsosnPadrao csosn = itemNota.getCsosn() == null ? null : CsosnPadrao.doCSOSN(itemNota.getCsosn().getCodigoCSOSN());
			
			if (csosn != null && !csosn.isSt()) {
				return true;
			}
		} else {
			final CstPadrao cst = itemNota.getCst() == null ? null : CstPadrao.doCST(itemNota.getCst().getCodigoCST());
			
			if (cst != null && cst.proibeICMS_ST()) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public boolean isCstCsosnProibeICMS(Pojo itemNota) {
		// Mirrors isCstCsosnProibeST for ICMS: true when the CSOSN is not an ICMS one or the CST
		// does not require ICMS, false for null or unmatched codes.
		final Filial filial = filialNota(itemNota);
		
		if (RegimeTributario.isSimples(filial.getRegimeTributario())) {
			final CsosnPadrao csosn = itemNota.getCsosn() == null ? null : CsosnPadrao.doCSOSN(itemNota.getCsosn().getCodigoCSOSN());
			
			if (csosn != null && !csosn.isIcms()) {
				return true;
			}
		} else {
			final CstPadrao cst = itemNota.getCst() == null ? null : CstPadrao.doCST(itemNota.getCst().getCodigoCST());
			
			if (cst != null && !cst.exigeICMS()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Uses the note's branch and falls back to the logged-in branch when the item has no note or
	 * the note has no branch.
	 */
	private Filial filialNota(Pojo pojo) {
		Filial filial = pojo.getNota() == null ? null : pojo.getNota().getFilial();

		if (filial == null) {
			filial = getAcessoService().getFilial();
		}

		return filial;
	}
	
	/**
	 * On outgoing notes the branch is the origin and the person the destination; every other note,
	 * including a null one, is treated as incoming with the roles swapped.
	 */
	private OrigemDestino determinaOrigemDestino(DocumentoFiscal nota, Filial filial, Pessoa pessoa) {
		final OrigemDestino od = new OrigemDestino();
		
		if (nota instanceof DocumentoSaida) {
			od.setDestino(pessoa);
			od.setOrigem(filial);
		} else {
			od.setDestino(filial);
			od.setOrigem(pessoa);
		}
		
		return od;
	}
	
	/**
	 * Unproxies the item so a product behind a proxy is still recognised; services and other items
	 * give null.
	 */
	private ImpostoProduto impostoProduto(ItemNota itemNota) {
		final Item item = this.getItemBO().deproxy(itemNota.getItem(), Item.class);
		return item instanceof Produto ? ((Produto) item).getImposto() : null;
	}
	
	/**
	 * Returns null with a warning when a party, its address or city, or its state is missing;
	 * otherwise the product tax BO picks the rate for the pair. This method takes destination
	 * first, while the BO call takes origin first.
	 */
	private IcmsGeral determinaAliquota(Pessoa destino, Pessoa origem, ImpostoProduto imposto) {
		if (origem == null || destino == null) {
			logger.warn("Pessoa de origem (" + origem + ") ou destino (" + destino + ") não informada(s).");
			return null;
		}
		
		Estado ufOrigem = origem.getEndereco() != null && origem.getEndereco().getCidade() != null 
				? origem.getEndereco().getCidade().getEstado() : null;
		Estado ufDestino = destino.getEndereco() != null && destino.getEndereco().getCidade() != null 
				? destino.getEndereco().getCidade().getEstado() : null;
		
		if (ufOrigem == null || ufDestino == null) {
			logger.warn("Estado de origem (" + ufOrigem + ") ou destino (" + ufDestino + ") não informado(s).");
			return null;
		}
		
		return getImpostoProdutoBO().determinaAliquota(imposto, origem, destino);
	}

	/**
	 * Every getter here except getTipoMovEstoque throws ConfigurationException when its setter was
	 * never called, so a missing collaborator shows up on first use as a named configuration
	 * error.
	 */
	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de itens não informado.");
		}
		
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}
	
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
		if (impostoProdutoBO == null) {
			throw new ConfigurationException("BO de impostos de produto não informado.");
		}
		
		return impostoProdutoBO;
	}

	public void setImpostoProdutoBO(ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
		this.impostoProdutoBO = impostoProdutoBO;
	}

	public void setRelacionamentoGradeFacade(CadastroFacade<RelacionamentoGrade> relacionamentoGradeFacade) {
		this.relacionamentoGradeFacade = relacionamentoGradeFacade;
	}
	
	public CadastroFacade<RelacionamentoGrade> getRelacionamentoGradeFacade() {
		if (relacionamentoGradeFacade == null) {
			throw new ConfigurationException("A fachada de relacionamentos de grade não foi configurada corretamente.");
		}
		
		return relacionamentoGradeFacade;
	}

	public UnidadeItemBO<UnidadeItem> getUnidadeItemBO() {
		if (unidadeItemBO == null) {
			throw new ConfigurationException("BO de unidades de item não informado.");
		}
		
		return unidadeItemBO;
	}

	public void setUnidadeItemBO(UnidadeItemBO<UnidadeItem> unidadeItemBO) {
		this.unidadeItemBO = unidadeItemBO;
	}
	
	public LoteService<ItemNotaEntradaLote> getLoteService() {
		if (loteService == null) {
			throw new ConfigurationException("Serviço de lote não foi configurado corretamente.");
		}
		
		return loteService;
	}

	public void setLoteService(LoteService<ItemNotaEntradaLote> loteService) {
		this.loteService = loteService;
	}

	public SeriaisService<ItemNotaEntradaSerial> getSeriaisService() {
		if (seriaisService == null) {
			throw new ConfigurationException("O Seriais Service não foi configurado corretamente.");
		}
		
		return seriaisService;
	}

	public void setSeriaisService(SeriaisService<ItemNotaEntradaSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}

	public ImpostoService<Imposto> getImpostoPadraoService() {
		if (impostoPadraoService == null) {
			throw new ConfigurationException("O ImpostoService não foi configurado corretamente.");
		}
		
		return impostoPadraoService;
	}

	public void setImpostoPadraoService(ImpostoService<Imposto> impostoPadraoService) {
		this.impostoPadraoService = impostoPadraoService;
	}

	public DescontoService<DescontoPadrao> getDescontoService() {
		if (descontoService == null) {
			throw new ConfigurationException("O DescontoService não foi configurado corretamente.");
		}
		
		return descontoService;
	}

	public void setDescontoService(DescontoService<DescontoPadrao> descontoService) {
		this.descontoService = descontoService;
	}
	
	public SequenciavelService<Pojo> getSequenciavelService() {
		if (sequenciavelService == null) {
			throw new ConfigurationException("SequenciavelSevice não foi informado.");
		}
		
		return sequenciavelService;
	}

	public void setSequenciavelService(SequenciavelService<Pojo> sequenciavelService) {
		this.sequenciavelService = sequenciavelService;
	}

	/**
	 * May return null; validaSerial then skips the checks against stored serials and attributes.
	 */
	public TipoMovEstoque getTipoMovEstoque() {
		return tipoMovEstoque;
	}

	public void setTipoMovEstoque(TipoMovEstoque tipoMovEstoque) {
		this.tipoMovEstoque = tipoMovEstoque;
	}

	public ParametroNFSe getParametroNFSe() {
		if (parametroNFSe == null) {
			throw new ConfigurationException("Serviço de parâmetros de NFSe não informado.");
		}
		
		return parametroNFSe;
	}

	public void setParametroNFSe(ParametroNFSe parametroNFSe) {
		this.parametroNFSe = parametroNFSe;
	}

	public CSOSNBO<CSOSN> getCSOSNBO() {
		if (CSOSNBO == null) {
			throw new ConfigurationException("CSOSNBO não foi configurado.");
		}
		
		return CSOSNBO;
	}

	public void setCSOSNBO(CSOSNBO<CSOSN> cSOSNBO) {
		CSOSNBO = cSOSNBO;
	}

	public CSTBO<CST> getCSTBO() {
		if (CSTBO == null) {
			throw new ConfigurationException("CSTBO não foi configurado.");
		}
		
		return CSTBO;
	}

	public void setCSTBO(CSTBO<CST> cSTBO) {
		CSTBO = cSTBO;
	}

	public EstoqueValidationService<PedidoItem, PedidoItemEstoque> getEstoqueValidation() {
		if (estoqueValidation == null) {
			throw new ConfigurationException("Serviço de validação de estoque não informado.");
		}
		
		return estoqueValidation;
	}

	public void setEstoqueValidation(EstoqueValidationService<PedidoItem, PedidoItemEstoque> estoqueValidation) {
		this.estoqueValidation = estoqueValidation;
	}

	public DoctoPedidoDevolucaoConfigurationService getConfiguracaoDocto() {
		if (configuracaoDocto == null) {
			throw new ConfigurationException("Configuração de Documento não informada.");
		}
		
		return configuracaoDocto;
	}

	public void setConfiguracaoDocto(DoctoPedidoDevolucaoConfigurationService configuracaoDocto) {
		this.configuracaoDocto = configuracaoDocto;
	}

	public DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoNotaService() {
		if (doctoPedidoDevolucaoNotaService == null) {
			throw new ConfigurationException("DoctoPedidoDevolucaoNotaService não informado.");
		}
		
		return doctoPedidoDevolucaoNotaService;
	}

	public void setDoctoPedidoDevolucaoNotaService(DoctoPedidoDevolucaoNotaService<DoctoPedidoDevolucao> doctoPedidoDevolucaoNotaService) {
		this.doctoPedidoDevolucaoNotaService = doctoPedidoDevolucaoNotaService;
	}
	
	public ComplementoSerialService<ComplementoSerial> getComplementoSerialService() {
		if (complementoSerialService == null) {
			throw new ConfigurationException("ComplementoSerialService não foi configurado.");
		}
		
		return complementoSerialService;
	}

	public void setComplementoSerialService(ComplementoSerialService<ComplementoSerial> complementoSerialService) {
		this.complementoSerialService = complementoSerialService;
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não configurado.");
		}
		
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não informado.");
		}
		
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedidos não informado.");
		}
		
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	/**
	 * Holds the two parties of a tax lookup, filled by determinaOrigemDestino according to the
	 * note's direction.
	 */
	private static final class OrigemDestino {
		private Pessoa origem, destino;

		public Pessoa getOrigem() {
			return origem;
		}

		public void setOrigem(Pessoa origem) {
			this.origem = origem;
		}

		public Pessoa getDestino() {
			return destino;
		}

		public void setDestino(Pessoa destino) {
			this.destino = destino;
		}
	}

}
