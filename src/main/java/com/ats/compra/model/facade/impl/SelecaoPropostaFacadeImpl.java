/*
 * Lists a purchase quotation's supplier proposals, looks up the quotation's proposals and
 * suppliers, and turns the proposals marked as winners into purchase orders. The list and lookup
 * methods pass straight through to the quotation, price and supplier business objects.
 * gerarOrdemCompra groups the winning lines by supplier and checks every line and every supplier
 * first. Only then does it build one OrdemCompra per supplier and save it through the order
 * facade. Each collaborator is injected through a setter, and its getter throws
 * ConfigurationException while it is unset, so all six must be wired before these methods run.
 */
package com.ats.compra.model.facade.impl;

import com.ats.basico.model.bo.FornecedorBO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.compra.model.bo.CotacaoCompraBO;
import com.ats.compra.model.bo.CotacaoPrecoBO;
import com.ats.compra.model.facade.SelecaoPropostaFacade;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAdicionalAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaItemAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaValoresAuxiliar;
import com.ats.compra.model.pojo.filtro.SelecaoPropostaFilter;
import com.ats.documentofiscal.config.ParametroOrdemCompra;
import com.ats.documentofiscal.model.facade.OrdemCompraCadastroFacade;
import com.ats.documentofiscal.model.pojo.FreteOC;
import com.ats.documentofiscal.model.pojo.ItemOrdemCompra;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.enumeration.LocalDataEntregaOC;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Pojo and Filter matter only for listaDados; quotation lookups and order generation work on
 * concrete types.
 */
public class SelecaoPropostaFacadeImpl<Pojo extends SelecaoPropostaAuxiliar, Filter extends SelecaoPropostaFilter>
		implements SelecaoPropostaFacade<Pojo, Filter> {
	private static final long serialVersionUID = -8669104334592537402L;

	// ##############################################
	// Variável de classe
	// ##############################################
	private AcessoService<Permissao> acessoService;
	/**
	 * Each collaborator is read only through its getter, which refuses a null value instead of
	 * letting a NullPointerException surface later.
	 */
	private CotacaoCompraBO<CotacaoCompra> cotacaoCompraBO;
	private CotacaoPrecoBO<CotacaoPreco> cotacaoPrecoBO;
	private FornecedorBO<Fornecedor> fornecedorBO;
	private OrdemCompraCadastroFacade<OrdemCompra> ordemCompraFacade;
	/**
	 * Decides whether delivery dates are read once per supplier (header) or per winning item.
	 */
	private ParametroOrdemCompra parametroOrdemCompra;

	// ##############################################
	// Métodos de implementação
	// ##############################################
	/**
	 * Retorna a lista paginada para a aplicação
	 * 
	 * @return Paginator
	 */
	@Override
	public Paginator<Pojo> listaDados(Filter filtro) {
		// The raw cast lets the BO's proposal list be returned as a Paginator of Pojo without an
		// element type check.
		return (Paginator) PaginatorUtil.paginate(getCotacaoCompraBO().getPropostasCotacao(filtro));
	}

	public Paginator<Pojo> listaDados(String stringPesquisa) {
		return null;
	}

	// ##############################################
	// Métodos da classe SelecaoPropostaFacadeImpl
	// ##############################################
	@Override
	public CotacaoCompra buscaCotacao(CotacaoCompra cotacaoCompra) {
		return getCotacaoCompraBO().busca(cotacaoCompra);
	}

	@Override
	public List<CotacaoPreco> buscaPropostasCotacao(CotacaoCompra cotacaoCompra) {
		return getCotacaoPrecoBO().buscaPropostasCotacao(cotacaoCompra);
	}

	@Override
	public List<Fornecedor> buscaFornecedoresCotacao(CotacaoCompra cotacaoCompra) {
		// Gathers the product of every quotation line, repeats included, so the supplier lookup
		// covers all products being quoted.
		List<Item> itens = new ArrayList<>();
		for (ItemCotacaoCompra itemCotacao : cotacaoCompra.getItensCotacaoCompra()) {
			itens.add(itemCotacao.getItem());
		}
		return NullUtil.listNotNull(getFornecedorBO().buscaPorProduto(itens));
	}

	// ##############################################
	// Método Auxiliar
	// ##############################################
	private boolean isDataCabecalho() {
		// True only for CABECALHO; any other setting makes the per-item date the one that is
		// checked and copied.
		if (getParametroOrdemCompra().getLocalDataEntregaOC() == LocalDataEntregaOC.CABECALHO) {
			return true;
		}
		return false;
	}

	@Override
	public void gerarOrdemCompra(List<SelecaoPropostaItemAuxiliar> list,
			Map<Fornecedor, SelecaoPropostaAdicionalAuxiliar> adicionalFornecedor) {
		// Groups winning quotation lines by supplier; a key is created together with its first
		// line, so no list in the map is ever empty.
		Map<Fornecedor, List<SelecaoPropostaItemAuxiliar>> vencedores = new HashMap<>();
		ValidationDSL validation = new ValidationDSL();
		SelecaoPropostaValoresAuxiliar valAux;
		// Every supplier value of every line is visited, and only values flagged as winners go on
		// to validation and grouping.
		for (SelecaoPropostaItemAuxiliar aux : NullUtil.listNotNull(list)) {
			for (Fornecedor fornecedor : aux.getValores().keySet()) {
				valAux = aux.getValores().get(fornecedor);
				if (!NullUtil.booleanNotNull(valAux.getVencedor())) {
					continue;
				}
				/* Caso o parâmetro da data da ordem de compra esteja setado para
				 * não informar a data no item, deve-se então validar a data no
				 * cabeçalho */
				String descricaoForn = new StringBuilder(String.valueOf(fornecedor.getCodigo())).append(" - ")
						.append(fornecedor.getNome()).toString();
				// In per-item mode each winning value must carry its own delivery date; in header
				// mode this check never fires.
				validation.falso("Informa a data de entrega dos itens para o fornecedor: " + descricaoForn,
						!isDataCabecalho() && valAux.getDataEntrega() == null);
				// Supplier-level data is checked only on that supplier's first winning line, so
				// each message appears once per supplier.
				if (!vencedores.containsKey(fornecedor)) {
					SelecaoPropostaAdicionalAuxiliar ad = adicionalFornecedor.get(fornecedor);
					if (ad != null) {
						// Carrier and freight payment terms are required only when freight is
						// nonzero (frete 0 passes both), payment terms always, and the supplier
						// date only in header mode.
						validation.verdadeiro(
								"Transportadora não foi preenchida para o fornecedor- "
										+ descricaoForn,
								ad.getFrete() == 0d || ad.getTransportadora() != null)
								.verdadeiro(
										"Condição de pagamento do frete não foi preenchida para o fornecedor: "
												+ descricaoForn,
										ad.getFrete() == 0d || ad.getCondicaoPagamentoFrete() != null)
								.verdadeiro(
										"Condição de pagamento não foi preenchida para o fornecedor: "
												+ descricaoForn,
										ad.getCondicaoPagamento() != null)
								.falso(
										"Data de entrega não foi preenchida para o fornecedor: "
												+ descricaoForn,
										isDataCabecalho() && ad.getDataEntrega() == null);
					} else {
						// A missing entry is recorded as an error, but the supplier is still
						// grouped so that its remaining lines don't repeat the message.
						validation.erro(
								"Não foi encontrado os dados adicionais para o fornecedor: "
										+ descricaoForn);
					}
					vencedores.put(fornecedor, new ArrayList<>());
				}
				vencedores.get(fornecedor).add(aux);
			}
		}
		// All messages are gathered before valida() runs, because the loop below reads each
		// supplier's additional data without a null check.
		validation.falso("Nenhum vencedor foi selecionado.",
				vencedores.isEmpty())
				.valida();
		// One order is built and saved per winning supplier, holding only that supplier's winning
		// lines.
		for (Fornecedor fornecedor : vencedores.keySet()) {
			SelecaoPropostaAdicionalAuxiliar ad = adicionalFornecedor.get(fornecedor);
			OrdemCompra ordemCompra = new OrdemCompra();
			ordemCompra.setItensOrdemCompra(new HashSet<>());
			for (SelecaoPropostaItemAuxiliar aux : vencedores.get(fornecedor)) {
				valAux = aux.getValores().get(fornecedor);
				ItemOrdemCompra itemOrdem = new ItemOrdemCompra();
				itemOrdem.setItem(aux.getItemCotacao().getItem());
				itemOrdem.setGrade(aux.getItemCotacao().getGrade());
				itemOrdem.setUnidade(aux.getItemCotacao().getUnidadeItem().getUnidade());
				// Price and discount percentage come from the winning value, passed through
				// BigDecimalUtil.currency.
				itemOrdem.setPreco(BigDecimalUtil.currency(valAux.getPreco()));
				itemOrdem.setQuantidade(aux.getItemCotacao().getQuantidade());
				itemOrdem.setDescontoPerc(BigDecimalUtil.currency(valAux.getDesconto()));
				// The discount value is multiplied by quantity to give the line total, so a
				// discount of 2.50 on a quantity of 4 stores 10.00.
				itemOrdem.setDescontoValor(BigDecimalUtil.currency(valAux.getValorDesconto())
						.multiply(BigDecimalUtil.currency(itemOrdem.getQuantidade())));
				// Mirrors isDataCabecalho: header mode copies the supplier's date to every item,
				// otherwise each item keeps its own date.
				if (getParametroOrdemCompra()
						.getLocalDataEntregaOC() == LocalDataEntregaOC.CABECALHO) {
					itemOrdem.setDataEntrega(ad.getDataEntrega());
				} else {
					itemOrdem.setDataEntrega(valAux.getDataEntrega());
				}
				ordemCompra.getItensOrdemCompra().add(itemOrdem);
			}
			// The quotation is taken from the first grouped line, which always exists, and
			// supplies the quotation code and buyer.
			CotacaoCompra cotacaoCompra = vencedores.get(fornecedor).get(0).getItemCotacao()
					.getCotacaoCompra();
			// The emission date comes from the access service's date rather than the system clock.
			ordemCompra.setDataEmissao(getAcessoService().getDataAcesso());
			ordemCompra.setFornecedor(fornecedor);
			ordemCompra.setContato(ad.getContato());
			ordemCompra.setCodigoCotacao(cotacaoCompra.getCodigo());
			ordemCompra.setComprador(cotacaoCompra.getComprador());
			ordemCompra.setCondicaoPagamento(ad.getCondicaoPagamento());
			// Freight starts with zero value, discount and charges, so an order without freight
			// still has a filled freight record.
			ordemCompra.setFreteOC(new FreteOC());
			ordemCompra.getFreteOC().setValor(BigDecimal.ZERO);
			ordemCompra.getFreteOC().setDesconto(BigDecimal.ZERO);
			ordemCompra.getFreteOC().setEncargos(BigDecimal.ZERO);
			// Only positive freight fills in payment terms, value, DESTINATARIO type and carrier;
			// zero or negative freight leaves the zeroed record.
			if (ad.getFrete() > 0d) {
				ordemCompra.getFreteOC().setCondicaoPagamento(ad.getCondicaoPagamentoFrete());
				ordemCompra.getFreteOC().setValor(BigDecimalUtil.currency(ad.getFrete()));
				ordemCompra.getFreteOC().setTipoFrete(TipoFrete.DESTINATARIO);
				ordemCompra.setTransportadora(ad.getTransportadora());
			}
			// Each order is handed to the order facade as soon as it is built, one call per
			// supplier.
			getOrdemCompraFacade().inclui(ordemCompra);
		}
	}

	// ##############################################
	// Getters e Setters
	// ##############################################
	public CotacaoCompraBO<CotacaoCompra> getCotacaoCompraBO() {
		// Like every getter below, fails fast with ConfigurationException when the setter was
		// never called.
		if (this.cotacaoCompraBO == null) {
			throw new ConfigurationException("CotacaoCompraBO não foi configurado.");
		}
		return cotacaoCompraBO;
	}

	public void setCotacaoCompraBO(CotacaoCompraBO<CotacaoCompra> cotacaoCompraBO) {
		// No null check here, so injecting null is only detected on the next getter call.
		this.cotacaoCompraBO = cotacaoCompraBO;
	}

	public CotacaoPrecoBO<CotacaoPreco> getCotacaoPrecoBO() {
		if (this.cotacaoPrecoBO == null) {
			throw new ConfigurationException("CotacaoPrecoBO não foi configurado.");
		}
		return cotacaoPrecoBO;
	}

	public void setCotacaoPrecoBO(CotacaoPrecoBO<CotacaoPreco> cotacaoPrecoBO) {
		this.cotacaoPrecoBO = cotacaoPrecoBO;
	}

	public FornecedorBO<Fornecedor> getFornecedorBO() {
		if (this.fornecedorBO == null) {
			throw new ConfigurationException("FornecedorBO não foi configurado.");
		}
		return fornecedorBO;
	}

	public void setFornecedorBO(FornecedorBO<Fornecedor> fornecedorBO) {
		this.fornecedorBO = fornecedorBO;
	}

	/**
	 * @return the {@link #acessoService}.
	 */
	public AcessoService<Permissao> getAcessoService() {
		// Supplies the emission date stamped on each generated order.
		if (this.acessoService == null) {
			throw new ConfigurationException("AcessoService não foi configurado.");
		}
		return acessoService;
	}

	/**
	 * @param acessoService
	 *            the {@link #acessoService} to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * @return the {@link #ordemCompraFacade}.
	 */
	public OrdemCompraCadastroFacade<OrdemCompra> getOrdemCompraFacade() {
		// Saves each generated order in gerarOrdemCompra.
		if (this.ordemCompraFacade == null) {
			throw new ConfigurationException("OrdemCompraFacade não foi configurado.");
		}
		return ordemCompraFacade;
	}

	/**
	 * @param ordemCompraFacade
	 *            the {@link #ordemCompraFacade} to set
	 */
	public void setOrdemCompraFacade(OrdemCompraCadastroFacade<OrdemCompra> ordemCompraFacade) {
		this.ordemCompraFacade = ordemCompraFacade;
	}

	/**
	 * @return the {@link #parametroOrdemCompra}.
	 */
	public ParametroOrdemCompra getParametroOrdemCompra() {
		// The delivery-date setting is read on every check, so a change to the parameter object
		// affects the very next call.
		if (this.parametroOrdemCompra == null) {
			throw new ConfigurationException("ParametroOrdemCompra não foi configurado.");
		}
		return parametroOrdemCompra;
	}

	/**
	 * @param parametroOrdemCompra
	 *            the {@link #parametroOrdemCompra} to set
	 */
	public void setParametroOrdemCompra(ParametroOrdemCompra parametroOrdemCompra) {
		this.parametroOrdemCompra = parametroOrdemCompra;
	}

}
