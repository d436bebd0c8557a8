/*
 * Lets a maintenance dialog list, add, view, edit and remove the additional-data records kept in
 * the item's ListaDadosAdicionais, one record per TipoDadosAdicionais. The user picks a type into
 * pojoSelecionado. alterar or consultar then load the matching record into dados, while
 * atualizaTipoDados creates a blank one. salvar writes dados back into the list and excluir
 * removes the selected entry. Fields hold the shared state: dados, pojoSelecionado, modo and two
 * lazily built caches that limpar resets to null so they are rebuilt from the pojo on next access.
 * The bean, MessageService, access service and per-type helpers must be injected before use.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisEletromoveis;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ListaDadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.basico.view.helper.DadosAdicionaisEspecificoHelper;
import com.ats.basico.view.helper.DadosAdicionaisHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.senha.pojo.enumeration.TipoSistema;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.model.SelectItem;

import org.springframework.beans.BeanUtils;

public class DadosAdicionaisHelperImpl<Pojo extends Item, Bean extends StandardDialogoManutencaoBean<Pojo, ?>> implements DadosAdicionaisHelper<Pojo, Bean> {

	/**
	 * Maps each type to the class the current pojo must be an instance of for that type to be
	 * offered. VEICULO and ELETROMOVEIS need an Acabado, while TROCA_PROGRAMADA is offered for any
	 * Item.
	 */
	private Map<TipoDadosAdicionais, Class<?>> disponivelPorClasse = new MapBuilder<TipoDadosAdicionais, Class<?>>()
			.put(TipoDadosAdicionais.VEICULO, Acabado.class)
			.put(TipoDadosAdicionais.TROCA_PROGRAMADA, Item.class)
			.put(TipoDadosAdicionais.PROTHEUS, Acabado.class)
			.put(TipoDadosAdicionais.ELETROMOVEIS, Acabado.class)
			.getMap();
	private Bean bean;
	private MessageService messageService;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	private TabelaOrdenavelHelper<TipoDadosAdicionais> tabelaOrdenavel;
	/**
	 * Per-type sub-helpers keyed by TipoDadosAdicionais. getHelperEspecifico looks one up by the
	 * current pojoSelecionado, and a type with no entry gets null.
	 */
	private Map<TipoDadosAdicionais, DadosAdicionaisEspecificoHelper<Bean>> helperEspecifico;
	private AcessoService<Permissao> acessoService;
	// Atributos carregados
	private ModoCadastro modo;
	/**
	 * Record being edited. It is either the value ClassUtil.copiaObjeto returned for a list entry
	 * or a fresh instance from atualizaTipoDados. It only reaches the list through salvar.
	 */
	private DadosAdicionais dados;
	private TipoDadosAdicionais pojoSelecionado;
	/**
	 * Lazily built caches, where null means rebuild on next getter call. limpar nulls both so they
	 * reflect list changes made by salvar or excluir.
	 */
	private List<TipoDadosAdicionais> tiposAdicionados;
	private List<SelectItem> tiposDisponiveis;

	@Override
	public void processaParaExibicao() {
		// Resets every piece of state, so each display starts in INCLUSAO mode with nothing
		// selected and the combo lists rebuilt.
		limparCompleto();
	}

	/* Seleciona o pojo de acordo com o seleciona */
	private void selecionaDadosAdicionais() {
		// Finds the first list entry whose class maps to the selected type and stores the
		// ClassUtil.copiaObjeto result. It throws if nothing is selected, the list is missing or
		// no entry matches.
		if (getPojoSelecionado() == null) {
			throw new InvalidParameterException("Nenhum elemento selecionado");
		}
		if (getListaDadosAdicionais() != null) {
			for (DadosAdicionais dados : NullUtil.listNotNull(getListaDadosAdicionais().getDados())) {
				TipoDadosAdicionais tipo = TipoDadosAdicionais.getTipo(dados.getClass());
				if (tipo.equals(getPojoSelecionado())) {
					// Returning at the first match is enough because getTiposDisponiveis hides
					// types already added, so each type normally appears at most once.
					this.dados = ClassUtil.copiaObjeto(dados);
					return;
				}
			}
		}
		throw new InvalidParameterException("Falha ao localizar registro.");
	}

	/* ## ACOES ==================================================================================================================================================================== */

	public String alterar() {
		// limpar runs first so stale caches and the sub-helper table are cleared before the
		// selected record is loaded.
		limpar();
		selecionaDadosAdicionais();
		// Precondition for ELETROMOVEIS records: the sub-helper registered for the selected type
		// must be a RelacaoParteProdutoMestreDetalheHelperImpl. It receives the product id so its
		// detail table belongs to this item.
		if (isDadosEletromoveis()) {
			((RelacaoParteProdutoMestreDetalheHelperImpl) getHelperEspecifico()).setIdProduto(getPojo().getId());
		}
		modo = ModoCadastro.ALTERACAO;
		return null;
	}

	public String consultar() {
		limpar();
		selecionaDadosAdicionais();
		modo = ModoCadastro.CONSULTA;
		if (isDadosEletromoveis()) {
			((RelacaoParteProdutoMestreDetalheHelperImpl) getHelperEspecifico()).setIdProduto(getPojo().getId());
		}
		return null;
	}

	/**
	 * Removes the first entry whose type matches the selection. break stops the loop right after
	 * remove(i), before the shifted indexes are read. If nothing matches, the list is left
	 * unchanged without error.
	 */
	public String excluir() {
		if (getPojoSelecionado() == null) {
			throw new InvalidParameterException("Nenhum elemento selecionado");
		}
		if (getListaDadosAdicionais() != null) {
			for (int i = 0; i < NullUtil.length(getListaDadosAdicionais().getDados()); i++) {
				DadosAdicionais dados = getListaDadosAdicionais().getDados().get(i);
				TipoDadosAdicionais tipo = TipoDadosAdicionais.getTipo(dados.getClass());
				if (tipo.equals(getPojoSelecionado())) {
					getListaDadosAdicionais().getDados().remove(i);
					break;
				}
			}
		}
		// Clearing afterwards rebuilds the caches, so the removed type drops out of the table and
		// returns to the combo.
		limparCompleto();
		return null;
	}

	public String salvar() {
		try {
			// Any exception in this block, including the validation below, is reported through
			// MessageService instead of propagating. Because limparCompleto is then skipped, dados
			// stays loaded for correction.
			if (getDados() == null) {
				throw new InvalidParameterException("Não foi informado os dados adicionais.");
			}
			if (isDadosEletromoveis()) {
				validaDadosEletromoveis();
			}
			// Salva na lista
			if (getListaDadosAdicionais() == null) {
				getPojo().setDadosAdicionais(new ListaDadosAdicionais());
			}
			if (getListaDadosAdicionais().getDados() == null) {
				getListaDadosAdicionais().setDados(new ArrayList<DadosAdicionais>());
			}
			// A non-null id marks a record loaded by alterar. Its properties are copied onto the
			// list entry with the same id, so that entry keeps its place in the list.
			if (getDados().getId() != null) {
				DadosAdicionais original = null;
				for (DadosAdicionais d : getListaDadosAdicionais().getDados()) {
					if (d.getId().equals(getDados().getId())) {
						original = d;
						break;
					}
				}
				if (original == null) {
					throw new InvalidParameterException("Não foi encontrado o item correspondente.");
				}
				BeanUtils.copyProperties(getDados(), original);
			} else {
				/**
				 * Configura identificador negativo, abaixo do menor existente
				 */
				getDados().setId(Math.min(0L, PersistentUtil.minimoId(getListaDadosAdicionais().getDados())) - 1L);
				getListaDadosAdicionais().getDados().add(getDados());
			}
			// Limpa variaveis de controle
			limparCompleto();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}

	/**
	 * Keeps pojoSelecionado and modo. The sub-helper is found through the current selection, so
	 * this must run before the selection is cleared.
	 */
	private void limpar() {
		dados = null;
		tiposAdicionados = null;
		tiposDisponiveis = null;
		DadosAdicionaisEspecificoHelper helper = getHelperEspecifico();
		if (helper instanceof RelacaoParteProdutoMestreDetalheHelperImpl) {
			((RelacaoParteProdutoMestreDetalheHelperImpl) helper).limpaPojoTabela();
		}
	}

	public void limparCompleto() {
		// Order matters: limpar runs while pojoSelecionado is still set, so the selected type's
		// sub-helper table is cleared too.
		limpar();
		pojoSelecionado = null;
		modo = ModoCadastro.INCLUSAO;
	}

	/*
	 * Atualiza o DADOS de acordo com o selecionado no combo
	 */
	public void atualizaTipoDados() {
		try {
			limpar();
			// Builds a blank record of the class tied to the selected type, which needs a
			// no-argument constructor. Any failure becomes a ValidationException. With no
			// selection, dados stays null.
			if (getPojoSelecionado() != null) {
				dados = (DadosAdicionais) getPojoSelecionado().getClasse().newInstance();
			}
		} catch (Exception e) {
			throw new ValidationException("Falha ao criar dados adicionais.");
		}
	}

	/* ## BUSINESS ================================================================================================================================================================= */

	@Override
	public Boolean getDadosEnabled() {
		// Editable only when the bean allows editing and the mode is INCLUSAO or ALTERACAO, so
		// CONSULTA always yields false.
		if (getBean().getDadosEnabled() && (getModo() == ModoCadastro.INCLUSAO 
				|| getModo() == ModoCadastro.ALTERACAO)) {
			return true;
		}
		return false;
	}

	public Boolean getAlterarEnabled() {
		return getBean().getDadosEnabled();
	}

	public Boolean getConsultarEnabled() {
		return true;
	}

	public Boolean getExcluirEnabled() {
		return getBean().getDadosEnabled();
	}

	/* ## PROPRIEDADES ============================================================================================================================== */

	public boolean isDadosAdicionaisVisiveis() {
		// True when the sum of added types and combo entries is above zero.
		if (NullUtil.length(getTiposAdicionados()) + NullUtil.length(getTiposDisponiveis()) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Builds the template name from the selected enum name, so TROCA_PROGRAMADA gives
	 * "trocaprogramada". It needs a non-null selection.
	 */
	public String getTemplate() {
		String template = getPojoSelecionado().name();
		template = template.toLowerCase();
		template = template.replace("_", "");
		return template;
	}

	public List<TipoDadosAdicionais> getTiposAdicionados() {
		// Built once per cache reset from the pojo's list. Entries whose class getTipo returns
		// null for are skipped.
		if (tiposAdicionados == null) {
			tiposAdicionados = new ArrayList<TipoDadosAdicionais>();
			if (getListaDadosAdicionais() != null) {
				for (DadosAdicionais dados : NullUtil.listNotNull(getListaDadosAdicionais().getDados())) {
					TipoDadosAdicionais tipo = TipoDadosAdicionais.getTipo(dados.getClass());
					if (tipo != null) {
						tiposAdicionados.add(tipo);
					}
				}
			}
		}
		return tiposAdicionados;
	}

	public List<SelectItem> getTiposDisponiveis() {
		// Collects types valid for the pojo's class into a set. An ELETROMOVEIS type is added only
		// if the user has access to TipoSistema.JAVA_CENTRO_DISTRIBUICAO.
		if (tiposDisponiveis == null) {
			Set<TipoDadosAdicionais> tipos = new HashSet<>();
			for (TipoDadosAdicionais t : disponivelPorClasse.keySet()) {
				if (disponivelPorClasse.get(t).isInstance(getPojo())) {
					if (t.getClasse().equals(DadosAdicionaisEletromoveis.class)) {
						if (contemAcessoSistemaCentroDistribuicao()) {
							//APENAS USUARIOS COM ACESSO AO SISTEMA DE CENTRO DE DISTRIBUICAO PODERAM VER O TIPO DE DADOS ADICIONAIS ELETROMOVEIS
							tipos.add(t);
						}
					} else {
						tipos.add(t);
					}		
				}
			}
			// Types already present in the list are dropped, so a type cannot be added twice.
			tipos.removeAll(getTiposAdicionados());

			// Protecao para quando o combobox selecionado sumir das condicoes
			if (pojoSelecionado != null) {
				// The current selection is put back even if it no longer qualifies, so the combo
				// can still show the value it holds.
				tipos.add(pojoSelecionado);
			}

			// Converte para select em ordem de descricao
			tiposDisponiveis = new ArrayList<>();
			// A blank entry with a null value goes in before sorting by label.
			tiposDisponiveis.add(new SelectItem(null, ""));
			for (TipoDadosAdicionais ti : tipos) {
				tiposDisponiveis.add(new SelectItem(ti, EnumUtil.descreve(ti)));
			}
			CollectionUtil.ordenaPor(tiposDisponiveis, "label");
		}
		return tiposDisponiveis;
	}
	
	private boolean contemAcessoSistemaCentroDistribuicao() {
		// The access service result passes through NullUtil.booleanNotNull, so the caller always
		// gets a primitive boolean.
		return NullUtil.booleanNotNull(getAcessoService().permiteAcesso(TipoSistema.JAVA_CENTRO_DISTRIBUICAO));
	}
	
	/* ## GETTERS ================================================================================================================================================= */

	private Pojo getPojo() {
		// Fails with ConfigurationException when the bean holds no pojo, which makes every list
		// operation depend on a loaded item.
		if(getBean().getPojo() == null) {
			throw new ConfigurationException("Pojo não foi encontrado.");
		}
		return getBean().getPojo();
	}

	private ListaDadosAdicionais getListaDadosAdicionais() {
		return getPojo().getDadosAdicionais();
	}

	private void validaDadosEletromoveis() {
		if (isDadosEletromoveis()) {
			DadosAdicionaisEletromoveis dados = getDadosEletromoveis();
			// Rejects an ELETROMOVEIS record whose list of product-part relations is empty.
			if (dados != null && NullUtil.isEmpty(dados.getRelacoesPartesProdutos())) {
				throw new ValidationException("Para salvar os dados e necessário que seja informado pelo menos uma parte de produto.");
			}
		}
	}

	private boolean isDadosEletromoveis() {
		if (getDados() != null && getDados() instanceof DadosAdicionaisEletromoveis) {
			return true;
		}
		return false;
	}

	private DadosAdicionaisEletromoveis getDadosEletromoveis() {
		return isDadosEletromoveis() ? (DadosAdicionaisEletromoveis) getDados() : null;
	}

	/* ## GETTERS AND SETTERS ===================================================================================================================================== */

	@Override
	public DadosAdicionais getDados() {
		return dados;
	}

	public ModoCadastro getModo() {
		return modo;
	}

	public TabelaOrdenavelHelper<TipoDadosAdicionais> getTabelaOrdenavel() {
		if (tabelaOrdenavel == null) {
			// Created once on first call. Its rows are the added types, and the table
			// configuration is stored under the bean's view name plus "-tabela-dados-adicionais".
			// atualizaOrdenacao has no body.
			tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<TipoDadosAdicionais>() {

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) { }

				@Override
				protected List<TipoDadosAdicionais> getListaDados() {
					return DadosAdicionaisHelperImpl.this.getTiposAdicionados();
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return DadosAdicionaisHelperImpl.this.getFachadaConfiguracao();
				}

				@Override
				protected String getNomeView() {
					return DadosAdicionaisHelperImpl.this.getBean().getNomeView() + "-tabela-dados-adicionais";
				}
			};
		}
		return tabelaOrdenavel;
	}

	@Override
	public Bean getBean() {
		// Fails fast with ConfigurationException when setBean has not been called.
		if (bean == null) {
			throw new ConfigurationException("Bean não foi injetado.");
		}
		return bean;
	}

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public TipoDadosAdicionais getPojoSelecionado() {
		return pojoSelecionado;
	}

	public void setPojoSelecionado(TipoDadosAdicionais pojoSelecionado) {
		this.pojoSelecionado = pojoSelecionado;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("MessageService não foi informado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (tabelaOrdenavel == null) {
			throw new ConfigurationException("ConfiguracaoTabelaFacade não foi informado.");
		}
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	public DadosAdicionaisEspecificoHelper<Bean> getHelperEspecifico() {
		// The back-reference to this helper is set again on every lookup, so the sub-helper always
		// points to the caller.
		if (getPojoSelecionado() != null && helperEspecifico != null && helperEspecifico.containsKey(getPojoSelecionado())) {
			DadosAdicionaisEspecificoHelper<Bean> helper = helperEspecifico.get(getPojoSelecionado());
			helper.setHelperPrincipal(this);
			return helper;
		}
		return null;
	}

	public void setHelperEspecifico(Map<TipoDadosAdicionais, DadosAdicionaisEspecificoHelper<Bean>> helperEspecifico) {
		this.helperEspecifico = helperEspecifico;
	}

	public AcessoService<Permissao> getAcessoService() {
		// Fails with ConfigurationException when no access service was injected.
		if (acessoService == null) {
			throw new ConfigurationException("O acesso service não foi configurado corretamente.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
