/*
 * Pulls the operator's catalogue of products and services through a web-service facade and merges
 * it into the local registry. The sync method first loads lookup maps of units, groups,
 * manufacturers and existing services, and collects the local product references and service codes
 * to send to the operator. It then turns each returned record into a new finished product, a new
 * service with a default price entry, or an update of an existing service. The results are split
 * by type and saved in two batches, each controlled by its own flag. The getters throw
 * ConfigurationException when their collaborator is unset, but the sync method reads most fields
 * directly rather than through them.
 */
package com.ats.telefonia.service.sincronizacao.impl;

import com.ats.basico.model.bo.FabricanteBO;
import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.operadora.facade.SincronizadorCadastrosTelefoniaFacade;
import com.ats.operadora.model.pojo.ItemSincronizacao;
import com.ats.operadora.model.pojo.enumeration.TipoClasseItem;
import com.ats.telefonia.facade.ProdutoSincronizacaoTelefoniaFacade;
import com.ats.telefonia.facade.ServicoSincronizacaoTelefoniaFacade;
import com.ats.telefonia.service.sincronizacao.SincronizadorItemServicoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Class SincronizadorItemServicoServiceImpl.
 */
public class SincronizadorItemServicoServiceImpl implements SincronizadorItemServicoService {

	/** The grupo bo. */
	private GrupoBO<Grupo> grupoBO;

	/** The unidade bo. */
	private UnidadeBO<Unidade> unidadeBO;

	/** The fabricante bo. */
	private FabricanteBO<Fabricante> fabricanteBO;

	/** The produto cadastro facade. */
	private ProdutoSincronizacaoTelefoniaFacade<Produto> produtoCadastroFacade;

	/** The servico sincronizacao telefonia facade. */
	private ServicoSincronizacaoTelefoniaFacade<Servico> servicoSincronizacaoTelefoniaFacade;

	/** The tabela preco bo. */
	private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;

	/**
	 * The method is synchronized, so two calls on the same instance run one after the other.
	 * classificacaoFiscal and imposto are applied only to newly created products. atualizaItem
	 * decides whether products are saved and atualizaServico whether services are saved;
	 * candidates are built either way.
	 */
	@Override
	public synchronized void SincronizaServicoTelefonia(SincronizadorCadastrosTelefoniaFacade webServiceSincronizacao,
			ClassificacaoFiscal classificacaoFiscal, ImpostoProduto imposto, boolean atualizaItem,
			boolean atualizaServico) {

		List<String> listaServicoCliente = new ArrayList<>();
		List<String> listaItemCliente = new ArrayList<>();

		HashMap<String, Unidade> hashMapUnidade = new HashMap<>();
		// The BO fills the map in place; later lookups use the operator's unit ID converted to a
		// string as the key.
		unidadeBO.retornaHashMapUnidade(hashMapUnidade);

		HashMap<String, Grupo> hashMapGrupo = new HashMap<>();
		// Filled in place; lookups below use the group ID converted to a string as the key.
		grupoBO.retornaGrupo(hashMapGrupo);

		HashMap<String, Fabricante> hashMapFabricante = new HashMap<>();
		// Keyed by upper-cased manufacturer name, matching the upper-cased lookup done for each
		// product below.
		this.retornaFabricante(hashMapFabricante);

		HashMap<String, Servico> hashMapServCliente = new HashMap<>();
		// Existing services keyed by official code; a returned service whose item ID is in this
		// map is updated instead of created.
		servicoSincronizacaoTelefoniaFacade.retornaHashMapServicoOficial(hashMapServCliente);

		// Service codes are collected only when at least one group exists; otherwise the operator
		// receives an empty service code list.
		if (hashMapGrupo.size() > 0) {
			for (Servico serv : servicoSincronizacaoTelefoniaFacade.listaServico()) {
				if (!NullUtil.isEmpty(serv.getCodigoOficial())) {
					listaServicoCliente.add(serv.getCodigoOficial());
				}

			}

		}

		// Used as a set of official codes of local products (key equals value) to detect products
		// that were already imported.
		HashMap<String, String> listaCodigoOficialProdutoAcabado = new HashMap<>();

		for (Item it : produtoCadastroFacade.listaProdutos()) {
			if (!NullUtil.isEmpty(it.getReferencia())) {
				listaItemCliente.add(it.getReferencia());
			}
			if (!NullUtil.isEmpty(it.getCodigoOficial())) {
				listaCodigoOficialProdutoAcabado.put(it.getCodigoOficial(), it.getCodigoOficial());
			}
		}

		// Busca codigo Oficial do item na operadora
		List<Item> listaServicoItemNovos = new ArrayList<>();
		try {
			// Raw cast: each element is treated as ItemSincronizacao. If a ConfigurationException
			// is thrown anywhere in this try block, it is printed and the candidates collected so
			// far are still saved.
			List<ItemSincronizacao> listaServicoItemOperadora = (List) webServiceSincronizacao
					.buscaNovoItemServicoTelefonia(listaItemCliente, listaServicoCliente);

			HashMap<Long, Boolean> hashMapServicos = new HashMap<>();
			for (Servico serv : servicoSincronizacaoTelefoniaFacade.listaServico()) {
				if (serv.getPacote() != null && serv.getPacote()) {
					hashMapServicos.put(serv.getId(), true);
				} else {
					hashMapServicos.put(serv.getId(), false);
				}
			}
			// Percorre todos os serviços em item encontrados na operadora

			if (listaServicoItemOperadora != null && listaServicoItemOperadora.size() > 0) {
				// Fetched once, through the checking getter, and shared by every new service's
				// price entry.
				TabelaPreco tabelaPrecoPadrao = this.getTabelaPrecoBO().retornaTabelaPrecoPadrao();
				Servico servico;
				for (ItemSincronizacao it : listaServicoItemOperadora) {
					// ITEM records become finished products; every other class is handled as a
					// service.
					if (it.getTipoClasseItem() == TipoClasseItem.ITEM) {
						// Only unknown products are created; an existing product is never updated.
						// Example: item ID 42 with a local product whose official code is "42" is
						// skipped.
						if (listaCodigoOficialProdutoAcabado.get(it.getItemID().toString()) == null) {
							Acabado produtoAcabado = new Acabado();
							// Defaults are applied first so the operator values set below override
							// them.
							produtoCadastroFacade.preencheDefaults(produtoAcabado);

							// Preenche com os dados vindos da operadora
							produtoAcabado.setReferencia(it.getReferencia());
							produtoAcabado.setDescricao(it.getDescricao());
							produtoAcabado.setDescricaoExtendida(it.getDescricaoExtendida());
							produtoAcabado.setDescricaoReduzida(it.getDescricaoReduzida());
							produtoAcabado.setCodigoOficial(it.getItemID().toString());
							produtoAcabado.setClassificacaoFiscal(classificacaoFiscal);
							produtoAcabado.setImposto(imposto);

							// If the unit ID has no match, the unit link is still built but holds
							// a null unit, and the check below then drops the product.
							retornaUnidadeItem(hashMapUnidade.get(it.getUnidadeID().toString()), produtoAcabado);

							// A missing group ID or an unknown group leaves the group null, which
							// also excludes the product.
							produtoAcabado.setGrupo(
									it.getGrupoID() == null ? null : hashMapGrupo.get(it.getGrupoID().toString()));

							produtoAcabado.setAtivo(true);
							produtoAcabado.setUsaSerial(true);
							produtoAcabado.setControlaEstoque(true);

							// An unknown manufacturer name yields null without blocking the
							// product, but a null manufacturer string from the operator would
							// throw here.
							produtoAcabado
									.setFabricante(hashMapFabricante.get(it.getFabricante().toUpperCase().toString()));
							// Products are kept only when both unit and group resolved.
							if ((produtoAcabado.getUnidade().getUnidade() != null) && (produtoAcabado.getGrupo() != null)) {
								listaServicoItemNovos.add(produtoAcabado);
							}
						}

					} else {
						if (!hashMapServCliente.containsKey(it.getItemID().toString())) {
							servico = new Servico();
							servicoSincronizacaoTelefoniaFacade.preencheDefaults(servico);

							servico.setAtivo(it.getAtivo());
							servico.setCodigoOficial(it.getItemID().toString());
							servico.setDescricao(it.getDescricao());
							servico.setDescricaoExtendida(it.getDescricaoExtendida());
							servico.setDescricaoReduzida(it.getDescricaoReduzida());
							servico.setPacote(it.getPacoteDados());

							retornaUnidadeItem(hashMapUnidade.get(it.getUnidadeID().toString()), servico);

							servico.setGrupo(it.getGrupoID() == null ? null : hashMapGrupo.get(it.getGrupoID().toString()));

							// Cria tabela de preco item
							TabelaPrecoItem tabelaPrecoItem = new TabelaPrecoItem();
							// Each new service gets one entry in the default table with price and
							// markup both 0.01 and no period.
							tabelaPrecoItem.setPreco(0.01);
							tabelaPrecoItem.setMarkup(0.01);
							tabelaPrecoItem.setPeriodo(null);
							tabelaPrecoItem.setTabelaPreco(tabelaPrecoPadrao);

							servico.setPrecos(new ArrayList<TabelaPrecoItem>());
							servico.getPrecos().add(tabelaPrecoItem);
							// Back reference so the price entry and the service point at each
							// other.
							tabelaPrecoItem.setItem(servico);

							// Same filter as for products: unresolved unit or group means the
							// service is not saved.
							if ((servico.getUnidade().getUnidade() != null) && (servico.getGrupo() != null)) {
								listaServicoItemNovos.add(servico);
							}
						} else {
							// Existing services are updated in place: descriptions, active flag
							// and package flag always, group only when the operator sends one;
							// unit and prices are left untouched. Updated services bypass the
							// unit/group filter.
							Servico serv = hashMapServCliente.get(it.getItemID().toString());
							serv.setDescricao(it.getDescricao());
							serv.setDescricaoExtendida(it.getDescricaoExtendida());
							serv.setDescricaoReduzida(it.getDescricaoReduzida());
							serv.setAtivo(it.getAtivo());
							serv.setPacote(it.getPacoteDados());

							if (it.getGrupoID() != null) {
								serv.setGrupo(hashMapGrupo.get(it.getGrupoID().toString()));
							}

							listaServicoItemNovos.add(serv);
						}
					}
				}

			}

		} catch (ConfigurationException e) {
			e.printStackTrace();

		}

		List<Produto> listaSalvarItem = new ArrayList<>();
		List<Servico> listaSalvarServico = new ArrayList<>();

		// Only Acabado and Servico instances are ever added above, so the type split covers every
		// candidate.
		if (listaServicoItemNovos.size() > 0) {
			for (Item it : listaServicoItemNovos) {

				if (it instanceof Acabado) {
					listaSalvarItem.add((Acabado) it);
				} else if (it instanceof Servico) {
					listaSalvarServico.add((Servico) it);
				}
			}
			// Each flag gates one batch on its own; a false flag discards the candidates of that
			// type.
			if (atualizaItem) {
				produtoCadastroFacade.salvaListaItens(listaSalvarItem);
			}
			if (atualizaServico) {
				servicoSincronizacaoTelefoniaFacade.salvaListaServico(listaSalvarServico);
			}

		}

	}

	/**
	 * Gives the item a default unit link (PADRAO, conversion factor 1) and wires it both ways.
	 * Finished products additionally get one ENTRADA and one SAIDA link on the same unit, also
	 * with factor 1. unidadePadrao may be null; the caller checks for that afterwards.
	 */
	private void retornaUnidadeItem(Unidade unidadePadrao, Item it) {
		UnidadeItem unidade = new UnidadeItem();

		unidade.setEntradaSaida(EntradaSaida.PADRAO);
		unidade.setFatorConversao(1D);
		unidade.setUnidade(unidadePadrao);

		it.setUnidade(unidade);
		unidade.setItem(it);

		// Se for produto, dados default da unidade de entrada e saida

		if (it instanceof Acabado) {
			UnidadeItem unidadeEntrada = new UnidadeItem();
			UnidadeItem unidadeSaida = new UnidadeItem();
			unidadeEntrada.setEntradaSaida(EntradaSaida.ENTRADA);
			unidadeEntrada.setFatorConversao(1D);
			unidadeEntrada.setUnidade(unidadePadrao);
			unidadeEntrada.setItem(it);

			List<UnidadeItem> listUnidadeEntrada = new ArrayList<>();
			listUnidadeEntrada.add(unidadeEntrada);
			unidadeSaida.setEntradaSaida(EntradaSaida.SAIDA);
			unidadeSaida.setFatorConversao(1D);
			unidadeSaida.setUnidade(unidadePadrao);
			unidadeSaida.setItem(it);

			List<UnidadeItem> listUnidadeSaida = new ArrayList<>();
			listUnidadeSaida.add(unidadeSaida);

			((Acabado) it).setUnidadesEntrada(listUnidadeEntrada);
			((Acabado) it).setUnidadesSaida(listUnidadeSaida);
		}

	}

	/**
	 * Retorna fabricante.
	 * 
	 * @param hashMapFabricante
	 *            the hash map fabricante
	 */
	public void retornaFabricante(HashMap<String, Fabricante> hashMapFabricante) {

		// Only manufacturers with a non-empty official code are indexed. A NullPointerException
		// from a null code or name is swallowed, so that record is skipped. Names differing only
		// in case collide, and the later one wins.
		for (Fabricante fabricante : this.fabricanteBO.buscaTodos()) {
			try {
				if (!fabricante.getCodigoOficial().equals("")) {
					hashMapFabricante.put(fabricante.getNome().toUpperCase().toString(), fabricante);
				}
			} catch (NullPointerException e) {
			}
		}
	}

	/**
	 * Gets the grupo bo.
	 * 
	 * @return the grupo bo
	 */
	public GrupoBO<Grupo> getGrupoBO() {
		// Each getter throws ConfigurationException when its collaborator was never set; the sync
		// method bypasses most of them by reading the fields directly.
		if (grupoBO == null)
			throw new ConfigurationException("BO grupo configurado incorretamente.");

		return grupoBO;
	}

	/**
	 * Sets the grupo bo.
	 * 
	 * @param grupoBO
	 *            the new grupo bo
	 */
	public void setGrupoBO(GrupoBO<Grupo> grupoBO) {
		this.grupoBO = grupoBO;
	}

	/**
	 * Gets the fabricante bo.
	 * 
	 * @return the fabricante bo
	 */
	public FabricanteBO<Fabricante> getFabricanteBO() {
		if (fabricanteBO == null)
			throw new ConfigurationException("BO fabricante configurado incorretamente.");

		return fabricanteBO;
	}

	/**
	 * Sets the fabricante bo.
	 * 
	 * @param fabricanteBO
	 *            the new fabricante bo
	 */
	public void setFabricanteBO(FabricanteBO<Fabricante> fabricanteBO) {
		this.fabricanteBO = fabricanteBO;
	}

	/**
	 * Gets the produto cadastro facade.
	 * 
	 * @return the produto cadastro facade
	 */
	public ProdutoSincronizacaoTelefoniaFacade<Produto> getProdutoCadastroFacade() {
		if (produtoCadastroFacade == null)
			throw new ConfigurationException("Facade de produto configurada incorretamente.");

		return produtoCadastroFacade;
	}

	/**
	 * Sets the produto cadastro facade.
	 * 
	 * @param produtoCadastroFacade
	 *            the new produto cadastro facade
	 */
	public void setProdutoCadastroFacade(ProdutoSincronizacaoTelefoniaFacade<Produto> produtoCadastroFacade) {
		this.produtoCadastroFacade = produtoCadastroFacade;
	}

	/**
	 * Gets the servico sincronizacao telefonia facade.
	 * 
	 * @return the servico sincronizacao telefonia facade
	 */
	public ServicoSincronizacaoTelefoniaFacade<Servico> getServicoSincronizacaoTelefoniaFacade() {
		if (servicoSincronizacaoTelefoniaFacade == null)
			throw new ConfigurationException("Facade de serviço configurada incorretamente.");

		return servicoSincronizacaoTelefoniaFacade;
	}

	/**
	 * Sets the servico sincronizacao telefonia facade.
	 * 
	 * @param servicoSincronizacaoTelefoniaFacade
	 *            the new servico sincronizacao telefonia facade
	 */
	public void setServicoSincronizacaoTelefoniaFacade(
			ServicoSincronizacaoTelefoniaFacade<Servico> servicoSincronizacaoTelefoniaFacade) {
		this.servicoSincronizacaoTelefoniaFacade = servicoSincronizacaoTelefoniaFacade;
	}

	/**
	 * Gets the unidade bo.
	 * 
	 * @return the unidade bo
	 */
	public UnidadeBO<Unidade> getUnidadeBO() {
		if (unidadeBO == null)
			throw new ConfigurationException("BO de unidade configurada incorretamente.");

		return unidadeBO;
	}

	/**
	 * Sets the unidade bo.
	 * 
	 * @param unidadeBO
	 *            the new unidade bo
	 */
	public void setUnidadeBO(UnidadeBO<Unidade> unidadeBO) {
		this.unidadeBO = unidadeBO;
	}

	/**
	 * Gets the tabela preco bo.
	 * 
	 * @return the tabela preco bo
	 */
	public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		// This is the only checking getter the sync method calls, so it is the only
		// unset-collaborator error that can be caught and printed there.
		if (tabelaPrecoBO == null)
			throw new ConfigurationException("O BO de tabela de preços não foi configurado.");

		return tabelaPrecoBO;
	}

	/**
	 * Sets the tabela preco bo.
	 * 
	 * @param tabelaPrecoBO
	 *            the new tabela preco bo
	 */
	public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
		// Setters do no validation; a null argument is noticed only when the matching getter runs.
		this.tabelaPrecoBO = tabelaPrecoBO;
	}
}
