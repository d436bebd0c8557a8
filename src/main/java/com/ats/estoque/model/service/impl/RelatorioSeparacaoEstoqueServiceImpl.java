/*
 * Builds the stock picking order report. Rows come from the dispatch masters that are keys of the
 * filter's selected map. Each master's detail becomes one top row holding the item, its approved
 * quantity and the product's main location. Each part relation in the product's
 * DadosAdicionaisEletromoveis data becomes a nested row with its scaled quantity. Top rows are
 * then sorted by solicitation or by location, and nested rows by code, while filter values are
 * sent as text parameters. ProdutoBO must be injected first, and it reloads the product both for
 * the location and for the parts.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisEletromoveis;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacaoParteProduto;
import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioPedidoSeparacaoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaMestre;
import com.ats.estoque.model.pojo.comparator.DadosRelatorioPedidoSeparacaoEstoqueCodigoComparator;
import com.ats.estoque.model.pojo.comparator.DadosRelatorioPedidoSeparacaoEstoqueLocalizacaoComparator;
import com.ats.estoque.model.pojo.enumeration.TipoAgrupamentoSeparacaoEstoque;
import com.ats.estoque.model.pojo.filtro.SeparacaoEstoqueRelatorioFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioSeparacaoEstoqueServiceImpl implements SimplesRelatorioService<SeparacaoEstoqueRelatorioFilter> {
	
	private ProdutoBO<Produto> produtoBO;
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, SeparacaoEstoqueRelatorioFilter filtro) {
		// Sorting happens after building because ordena walks each row's detalhes list.
		// criaDadosMestre always sets that list, although it may be empty.
		List<DadosRelatorioPedidoSeparacaoEstoque> dados = dadosImpressao(filtro);
		ordena(dados, filtro.getTipoAgrupamento());
		// Each filter echo helper returns "" for an absent value. The filter's filial, usuario and
		// tipoAgrupamento are used directly, so they must be non-null.
		DadosRelatorioSimples dadosRelatorio = new DadosRelatorioSimples(
				new JRBeanCollectionDataSource(dados),
				
				new MapBuilder()
					.put("empresa", new StringBuilder("Filial: ").append(filtro.getFilial().getNome()).toString())
					.put("data", DateUtil.dataHoraParaString(new Date()))
					.put("tipoAgrupamento", filtro.getTipoAgrupamento())
					.put("usuario", filtro.getUsuario().getNome())
					.put("periodoFiltro", periodoParaString(filtro.getPeriodo()))
					.put("produtoFiltro", produtoParaString(filtro.getProduto()))
					.put("filiaisFiltro", codigoFiliais(filtro.getFiliais()))
					.put("solicitacaoFiltro", codigoSolicitacaoParaString(filtro.getCodigoSolicitacao()))
					.put("despachoFiltro", codigoDespachoParaString(filtro.getCodigoDespacho()))
					.getMap());
		return dadosRelatorio;
	}

	public Collection<Relatorio> listaRelatorios(String nomeView) {
		Collection<Relatorio> colecao = new ArrayList<Relatorio>();
		Relatorio rel = new Relatorio();
		rel.setNomeModelo("relatorioSeparacaoEstoque");
		rel.setTitulo("PEDIDO DE SEPARAÇÃO DE ESTOQUE");
		colecao.add(rel);
		return colecao;
	}
	
	private void ordena(List<DadosRelatorioPedidoSeparacaoEstoque> dados, TipoAgrupamentoSeparacaoEstoque tipoAgrupamento) {
		ordenaMestre(dados, tipoAgrupamento);
		ordenaDetalhes(dados);
	}

	private void ordenaMestre(List<DadosRelatorioPedidoSeparacaoEstoque> dados,
			TipoAgrupamentoSeparacaoEstoque tipoAgrupamento) {
		// equals is called on tipoAgrupamento, so it must be non-null. SOLICITACAO uses the rows'
		// natural order, and any other value sorts with the location comparator.
		boolean porSolicitacao = tipoAgrupamento.equals(TipoAgrupamentoSeparacaoEstoque.SOLICITACAO);
		if (porSolicitacao) {
			Collections.sort(dados);
		} else {
			Collections.sort(dados, new DadosRelatorioPedidoSeparacaoEstoqueLocalizacaoComparator());
		}
	}

	/**
	 * Only the top rows' lists are sorted. Nested rows are built by criaDadoPedido without a
	 * detalhes list.
	 */
	private void ordenaDetalhes(List<DadosRelatorioPedidoSeparacaoEstoque> dados) {
		for (DadosRelatorioPedidoSeparacaoEstoque mestre : dados) {
			Collections.sort(mestre.getDetalhes(), new DadosRelatorioPedidoSeparacaoEstoqueCodigoComparator());
		}
	}

	/**
	 * Only the map keys are read. The detail lists in the map values are ignored, and rows come
	 * from each master's own getDetalhes. A null filter or an empty map gives an empty list. Map
	 * order does not matter because the rows are sorted afterwards.
	 */
	private List<DadosRelatorioPedidoSeparacaoEstoque> dadosImpressao(SeparacaoEstoqueRelatorioFilter filtro) {
		List<DadosRelatorioPedidoSeparacaoEstoque> dados = new ArrayList<DadosRelatorioPedidoSeparacaoEstoque>();
		
		if (filtro != null) {
			if (filtro.getDadosSelecionados() != null && filtro.getDadosSelecionados().size() > 0) {
				for (Map.Entry<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> entry : filtro.getDadosSelecionados().entrySet()) {
					dados.addAll(criaDadosMestre(entry.getKey()));	
				}
			}
		}
		
		return dados;
	}

	/**
	 * Each detail becomes one top row that carries the master's solicitation code. Each detail's
	 * item must be non-null.
	 */
	private List<DadosRelatorioPedidoSeparacaoEstoque> criaDadosMestre(DespachoMercadoriaMestre despacho) {
		List<DadosRelatorioPedidoSeparacaoEstoque> dados = new ArrayList<DadosRelatorioPedidoSeparacaoEstoque>();
		DadosRelatorioPedidoSeparacaoEstoque mestre = null;
		Item item = null;
		
		for (DespachoMercadoriaDetalhe detalhe : despacho.getDetalhes()) {
			item = detalhe.getItem();
			mestre = criaDadoPedido(despacho.getCodigoSolicitacao(), item.getCodigo(), item.getDescricao(), detalhe.getQuantidadeAprovada());
			mestre.setLocalizacao(localizacaoPrincipal(item));
			mestre.setDetalhes(criaDetalhes(item, detalhe.getQuantidadeAprovada()));
			dados.add(mestre);
		}
		
		return dados;
	}

	/**
	 * Nested rows get a null solicitation code. The result is an empty list when the item is not a
	 * Produto, when the product has no additional data, or when it lists no part relations.
	 * Casting through Object lets the instanceof test and the cast compile regardless of how the
	 * two types are related.
	 */
	private List<DadosRelatorioPedidoSeparacaoEstoque> criaDetalhes(Item item, BigDecimal qtdeAprovada) {
		List<DadosRelatorioPedidoSeparacaoEstoque> dados = new ArrayList<DadosRelatorioPedidoSeparacaoEstoque>();
		
		Produto prod = getProduto(item);
		if (prod != null && prod.getDadosAdicionais() != null && !NullUtil.isEmpty(prod.getDadosAdicionais().getDados())) {
			for (DadosAdicionais dadosAdicionais : NullUtil.listNotNull(prod.getDadosAdicionais().getDados())) {
				if ((Object) dadosAdicionais instanceof DadosAdicionaisEletromoveis) {
					for (RelacaoParteProduto relacao : NullUtil.listNotNull(
							((DadosAdicionaisEletromoveis) (Object) dadosAdicionais).getRelacoesPartesProdutos())) {
						ParteProduto parte = relacao.getParteProduto();
						// Part quantity = quantity per product × approved quantity; for example, 2
						// × 3 = 6.00. The product is rounded half up to two decimal places.
						BigDecimal qtde = BigDecimalUtil.quantity(relacao.getQuantidade())
								.multiply(BigDecimalUtil.quantity(qtdeAprovada))
								.setScale(2, RoundingMode.HALF_UP);
						// The part row takes its code and description from the part, but its
						// location from the relation rather than from the product.
						DadosRelatorioPedidoSeparacaoEstoque detalhe = criaDadoPedido(null, parte.getCodigo(), parte.getDescricaoPartes(), qtde);
						detalhe.setLocalizacao(relacao.getLocalizacao());
						dados.add(detalhe);
					}
				}
			}
		}
		
		return dados;
	}

	private DadosRelatorioPedidoSeparacaoEstoque criaDadoPedido(Integer codigoSolicitacao, String codigo, String descricao, BigDecimal qtde) {
		DadosRelatorioPedidoSeparacaoEstoque dado = new DadosRelatorioPedidoSeparacaoEstoque();
		dado.setCodigoSolicitacao(codigoSolicitacao);
		dado.setCodigo(codigo);
		dado.setDescricao(descricao);
		dado.setQtde(qtde);
		return dado;
	}

	/**
	 * Returns null when the item is not a Produto, and "" when the product has no main location.
	 * Otherwise it returns that location's description.
	 */
	private String localizacaoPrincipal(Item item) {
		String localizacao = null;
		Produto prod = getProduto(item);
				
		if (prod != null) {
			localizacao = prod.getLocalizacaoPrincipal() != null ? prod.getLocalizacaoPrincipal().getDescricao() :
					"";
		}
		return localizacao;
	}

	/**
	 * Items that are not Produto give null. A product that PersistentUtil.isNull does not reject
	 * is replaced by the result of recarrega, and any other product is returned as it is.
	 */
	private Produto getProduto(Item item) {
		Produto prod = item instanceof Produto ? (Produto) item : null;
		if (!PersistentUtil.isNull(prod)) {
			prod = getProdutoBO().recarrega(prod);
		}
		return prod;
	}
	
	/**
	 * Appends "code, " for each branch, then cuts the last two characters with limitaTamanho. For
	 * example, branches 1 and 4 build "1, 4, " of length 6, which is limited to 4 characters to
	 * give "1, 4". A null or empty array gives "".
	 */
	private String codigoFiliais(Filial[] filiais) {
		String codigos = "";
		
		if (filiais != null && filiais.length > 0) {
			for (Filial fil : filiais) {
				codigos = new StringBuilder(codigos).append(fil.getCodigoFilial()).append(", ").toString();
			}
			codigos = StringUtil.limitaTamanho(codigos, codigos.length() - 2);
		}
		
		return codigos;
	}
	
	/**
	 * A null period gives "". Otherwise the result is both dates in dataParaString format joined
	 * by " a ".
	 */
	private String periodoParaString(Periodo periodo) {
		StringBuilder periodoString = new StringBuilder();
		
		if (periodo != null) {
			periodoString
					.append(DateUtil.dataParaString(periodo.getDataInicio()))
					.append(" a ")
					.append(DateUtil.dataParaString(periodo.getDataFinal()));
		}

		return periodoString.toString();
	}
	
	/**
	 * A null item gives "". Otherwise the result is the code and the description joined by " - ".
	 */
	private String produtoParaString(Item item) {
		StringBuilder produto = new StringBuilder();
		
		if (item != null) {
			produto.append(item.getCodigo()).append(" - ").append(item.getDescricao());
		}

		return produto.toString();
	}
	
	private String codigoSolicitacaoParaString(Integer codigoSolicitacao) {
		return integerParaString(codigoSolicitacao);
	}
	
	private String codigoDespachoParaString(Integer codigoDespacho) {
		return integerParaString(codigoDespacho);
	}
	
	/**
	 * Codes that are not positive after NullUtil.integerNotNull print as "". For example, 15 gives
	 * "15" and 0 gives "".
	 */
	private String integerParaString(Integer codigo) {
		return NullUtil.integerNotNull(codigo) > 0 ? codigo.toString() : "";
	}

	/**
	 * Throws ConfigurationException when no BO was set, so product lookups fail while the report
	 * is being built.
	 */
	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produto não configurado");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}
	
}
