/*
 * Drives the purchase suggestion screen through shared state. dadosConsulta holds the grouped
 * list, selecionados holds the marks keyed by product code, and comprador, dataValidade and
 * fornecedores hold the choices the page binds before generation. The expected order is
 * efetuaFiltragem, an optional reagrupa, marking products, then geraCotacao, which reads all of
 * that state. Each collaborator is injected through a setter, and its getter throws
 * ConfigurationException when it is missing, so a misconfigured bean fails at first use.
 */
package com.ats.compra.view.bean.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaSugestaoCompraFilter;
import com.ats.compra.model.bo.CotacaoCompraBO;
import com.ats.compra.model.facade.ConsultaSugestaoCompraFacade;
import com.ats.compra.model.facade.CotacaoPrecoFacade;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.compra.model.pojo.CotacaoPrecoItem;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.compra.model.pojo.auxiliar.DetalheSugestaoCompra;
import com.ats.compra.model.pojo.auxiliar.MestreAgrupadoSugestaoCompra;
import com.ats.compra.model.pojo.auxiliar.MestreProdutoSugestaoCompra;
import com.ats.documentofiscal.model.pojo.Comprador;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.view.bean.impl.ConsultaPaginavelBeanImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tela de sugestão de compra: lista os agrupamentos (com seus produtos e grades) que a fachada calcula em
 * listaDadosSugestao (a fachada desta tela não é uma PesquisaPaginavelFacade), e os reagrupa por outro agrupamento; dos
 * produtos marcados gera a cotação de compras (geraCotacaoCompras), que grava com o comprador e a validade escolhidos
 * (cotacaoCompraBO.inclui) e, para cada fornecedor escolhido, a sua cotação de preços, sem preços, com a chave de acesso
 * da página do fornecedor (CotacaoPrecoFacade.incluiSemValidar).
 */
public class ConsultaSugestaoCompraBeanImpl extends ConsultaPaginavelBeanImpl<ConsultaSugestaoCompraFilter,
		MestreDetalhe<MestreAgrupadoSugestaoCompra, MestreDetalhe<MestreProdutoSugestaoCompra, DetalheSugestaoCompra>>> {

	private static final long serialVersionUID = 2716384956027145873L;

	/**
	 * Raw type, so its methods return raw lists and objects; that is why the calls below suppress
	 * unchecked warnings.
	 */
	@SuppressWarnings("rawtypes")
	private ConsultaSugestaoCompraFacade facade;

	/**
	 * Used by geraCotacao to save the generated quotation through inclui.
	 */
	private CadastroFacade<CotacaoCompra> cotacaoCompraFacade;
	private CotacaoCompraBO<CotacaoCompra> cotacaoCompraBO;
	private CotacaoPrecoFacade<CotacaoPreco> cotacaoPrecoFacade;

	/** Os produtos marcados, pelo código. */
	private Map<Object, Boolean> selecionados = new HashMap<>();
	private Comprador comprador;
	private Date dataValidade;
	/**
	 * Starts empty, so with no supplier chosen the quotation is saved with no price quotation.
	 */
	private List<Fornecedor> fornecedores = new ArrayList<>();

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void efetuaFiltragem() {
		// Replaces the whole list on each filtering; marks in selecionados apply again only to
		// products whose code reappears.
		setDadosConsulta(new PaginatorLazyList(getFacade().listaDadosSugestao(getFiltro())));
	}

	/** Reagrupa a lista consultada pelo agrupamento escolhido (ConsultaSugestaoCompraFacade.reagrupa), sem consultar de novo. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String reagrupa() {
		// Null becomes an empty list, and a copy is passed so the facade receives a plain
		// ArrayList rather than the paginator.
		List lista = getDadosConsulta() == null ? new ArrayList() : new ArrayList(getDadosConsulta());
		setDadosConsulta(new PaginatorLazyList(getFacade().reagrupa(lista, getFiltro().getAgrupamento())));
		return null;
	}

	/** Gera a cotação de compras dos produtos marcados e grava, para cada fornecedor escolhido, a sua cotação de preços. */
	@SuppressWarnings("unchecked")
	public String geraCotacao() {
		List<MestreDetalhe<MestreProdutoSugestaoCompra, DetalheSugestaoCompra>> produtos = new ArrayList<>();
		for (MestreDetalhe<MestreAgrupadoSugestaoCompra, MestreDetalhe<MestreProdutoSugestaoCompra, DetalheSugestaoCompra>> grupo
				: getDadosConsulta() == null ? new ArrayList<MestreDetalhe<MestreAgrupadoSugestaoCompra, MestreDetalhe<MestreProdutoSugestaoCompra, DetalheSugestaoCompra>>>() : getDadosConsulta()) {
			for (MestreDetalhe<MestreProdutoSugestaoCompra, DetalheSugestaoCompra> produto : grupo.getDetalhes()) {
				// Marks are keyed by product code, so an absent or false entry skips the product.
				// A code that appears under two groups is collected twice: code 10 marked and
				// listed in groups A and B gives two entries.
				if (Boolean.TRUE.equals(selecionados.get(produto.getMestre().getCodigo()))) {
					produtos.add(produto);
				}
			}
		}
		try {
			CotacaoCompra cotacao = getFacade().geraCotacaoCompras(produtos);
			// A null result ends the action with no save and no message.
			if (cotacao == null) {
				return null;
			}
			// Set before inclui so the buyer and validity are stored on the first save.
			cotacao.setComprador(comprador);
			cotacao.setDataValidade(dataValidade);
			getCotacaoCompraFacade().inclui(cotacao);
			for (Fornecedor fornecedor : fornecedores) {
				CotacaoPreco preco = new CotacaoPreco();
				preco.setCotacao(cotacao);
				preco.setFornecedor(fornecedor);
				// The key is built after inclui, from the saved quotation and this supplier, so
				// each supplier gets its own key.
				preco.setChaveAleatoria(getCotacaoCompraBO().gerarChaveDeAcesso(cotacao, fornecedor));
				preco.setCotacaoPrecoItens(new ArrayList<CotacaoPrecoItem>());
				// One price line per quotation item, with no price: two items and three suppliers
				// give three CotacaoPreco with two lines each.
				for (ItemCotacaoCompra item : cotacao.getItensCotacaoCompra()) {
					CotacaoPrecoItem precoItem = new CotacaoPrecoItem();
					precoItem.setItemCotacaoCompra(item);
					preco.getCotacaoPrecoItens().add(precoItem);
				}
				getCotacaoPrecoFacade().incluiSemValidar(preco);
			}
			// The code is read after inclui, since the quotation gets it on its first save.
			getMsgService().info("Cotação de compras " + cotacao.getCodigo() + " gerada.");
		} catch (Exception e) {
			// Any failure, including a missing collaborator's ConfigurationException, becomes a
			// page message, and the action returns null so the same page stays.
			getMsgService().exception(e);
		}
		return null;
	}

	public CadastroFacade<CotacaoCompra> getCotacaoCompraFacade() {
		if (cotacaoCompraFacade == null) {
			throw new ConfigurationException("Fachada da cotação de compra não informada.");
		}
		return cotacaoCompraFacade;
	}

	public void setCotacaoCompraFacade(CadastroFacade<CotacaoCompra> cotacaoCompraFacade) {
		this.cotacaoCompraFacade = cotacaoCompraFacade;
	}

	public CotacaoCompraBO<CotacaoCompra> getCotacaoCompraBO() {
		if (cotacaoCompraBO == null) {
			throw new ConfigurationException("CotacaoCompraBO não foi configurado.");
		}
		return cotacaoCompraBO;
	}

	public void setCotacaoCompraBO(CotacaoCompraBO<CotacaoCompra> cotacaoCompraBO) {
		this.cotacaoCompraBO = cotacaoCompraBO;
	}

	public CotacaoPrecoFacade<CotacaoPreco> getCotacaoPrecoFacade() {
		if (cotacaoPrecoFacade == null) {
			throw new ConfigurationException("Fachada da cotação de preços não informada.");
		}
		return cotacaoPrecoFacade;
	}

	public void setCotacaoPrecoFacade(CotacaoPrecoFacade<CotacaoPreco> cotacaoPrecoFacade) {
		this.cotacaoPrecoFacade = cotacaoPrecoFacade;
	}

	/**
	 * There is no setter; the page writes its marks into this live map.
	 */
	public Map<Object, Boolean> getSelecionados() {
		return selecionados;
	}

	public Comprador getComprador() {
		return comprador;
	}

	public void setComprador(Comprador comprador) {
		this.comprador = comprador;
	}

	public Date getDataValidade() {
		return dataValidade;
	}

	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}

	public List<Fornecedor> getFornecedores() {
		return fornecedores;
	}

	public void setFornecedores(List<Fornecedor> fornecedores) {
		this.fornecedores = fornecedores;
	}

	@SuppressWarnings("rawtypes")
	public ConsultaSugestaoCompraFacade getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada da sugestão de compra não informada.");
		}
		return facade;
	}

	@SuppressWarnings("rawtypes")
	public void setFacade(ConsultaSugestaoCompraFacade facade) {
		this.facade = facade;
	}
}
