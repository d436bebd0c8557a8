/*
 * Builds the user's menu from a JSON resource. Each call parses the resource afresh, resolves
 * herda references by copying the referenced item's subtree and unset properties, then filters the
 * tree bottom-up. Leaves stay only if they are divisors or every permission predicate accepts
 * them, branches stay only if a child survives, and leading, repeated or trailing divisors are
 * dropped. The home item is found by searching that filtered tree for the configured start action.
 */
package com.ats.framework.service.menuV2.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.menuV2.ItemMenu;
import com.ats.framework.service.menuV2.ItemMenuInterface;
import com.ats.framework.service.menuV2.MenuConfigFacade;
import com.ats.framework.service.menuV2.MenuV2;
import com.ats.framework.service.menuV2.MenuV2Service;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Predicate;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;

public class MenuV2ServiceImpl implements MenuV2Service {

	private static final Logger logger = LoggerFactory.getLogger(MenuV2ServiceImpl.class);
	
	private static final ObjectMapper OBJECT_MAPPER;
	static {
		OBJECT_MAPPER = new ObjectMapper();
	}

	private Resource jsonOriginal;

	/**
	 * Applied in array order to each leaf; the first rejection hides the item, and an empty array
	 * accepts every leaf.
	 */
	private Predicate<ItemMenuInterface>[] regrasPermissao;
	
	private MenuConfigFacade menuConfigFacade;
	
	@Override
	public MenuV2 getMenu() {
		logger.debug("Entrando em getMenu()");

		// A fresh tree is parsed on every call, so the in-place heritage copying and filtering
		// only touch this call's objects.
		final MenuV2 original = carregaOriginal();
		original.setItens(filtraItens(original.getItens()));
		return original;
	}

	@Override
	public ItemMenu getInicio() {
		// A null config yields "", which the next check treats the same as no start action.
		final String acaoInicio = getMenuConfigFacade().getConfig() != null
				? getMenuConfigFacade().getConfig().getAcaoInicio()
				: "";
		// A string vazia e a menuPrin não correspondem a um item de menu.
		if (NullUtil.isEmpty(acaoInicio) || "menuPrin".equals(acaoInicio)) {
			return null;
		}

		// Searches the filtered menu, so a start action the user can no longer see yields null
		// with a warning.
		final ItemMenu item = buscaItemAcao(getMenu().getItens(), acaoInicio);
		if (item == null) {
			logger.warn("Não encontrou o item de menu correspondente à ação {}", acaoInicio);
		}
		return item;
	}

	private List<ItemMenu> filtraItens(List<ItemMenu> originais) {
		// Returns null, not an empty list, for empty input. Because filtraItem recurses back here,
		// heritage is resolved again on every sublist, indexing only that sublist's subtree.
		if (NullUtil.isEmpty(originais)) {
			return null;
		}

		// Copia as heranças antes de iniciar a filtragem.
		trataHeranca(originais);

		final List<ItemMenu> filtrados = new ArrayList<>(originais.size());
		for (final ItemMenu item : originais) {
			if (filtraItem(item)) {
				filtrados.add(item);
			}
		}
		return removeDivisoresDesnecessarios(filtrados);
	}

	private void trataHeranca(List<ItemMenu> originais) {
		if (NullUtil.isEmpty(originais)) {
			return;
		}
		
		final Map<String, ItemMenu> porNome = new HashMap<>();
		indexaPorNome(porNome, originais);
		trataHeranca(porNome, originais, 0);
	}

	private void trataHeranca(Map<String, ItemMenu> porNome, List<ItemMenu> originais, int nivel) {
		if (NullUtil.isEmpty(originais)) {
			return;
		}
		// nivel is the depth of the list being walked, starting at 0, so a non-empty list at depth
		// 11 throws; this bounds growth when a copied subtree again holds a herda reference to an
		// ancestor.
		if (nivel > 10) {
			throw new InvalidParameterException("Recursão infinita detectada.");
		}

		for (final ItemMenu item : originais) {
			// Se tiver uma propriedade herda, faz a cópia dos itens do elemento referenciado
			// originando a subárvore de um item de menu que é "clone" do elemento referenciado.
			if (!NullUtil.isEmpty(item.getHerda())) {
				// Looked up by nome, or acao when nome is unset, as indexaPorNome stores them.
				final ItemMenu pai = porNome.get(item.getHerda());
				if (pai == null) {
					logger.warn("Não foi encontrado o elemento correspondente à herança \"{}\"", item.getHerda());
				} else {
					copiaHeranca(pai, item);
				}
			}
			
			// Trata a herança na subárvore.
			trataHeranca(porNome, item.getItens(), nivel + 1);
		}
	}

	private void copiaHeranca(ItemMenu pai, ItemMenu filho) {
		// Children come from the referenced item only when the inheriting item has none, so an
		// item's own subtree always wins outright.
		if (NullUtil.isEmpty(filho.getItens()) && !NullUtil.isEmpty(pai.getItens())) {
			filho.setItens(ClassUtil.copiaObjeto(pai.getItens()));
		}
		// Copia as propriedades nulas do filho.
		final ItemMenu proprias = ClassUtil.copiaObjeto(filho);
		// The snapshot of the item's own values is taken first; the referenced item's non-null
		// properties are applied, then the snapshot's non-null ones again, so only the item's
		// unset properties end up inherited.
		ClassUtil.copiaPropriedadesNaoNulas(pai, filho);
		ClassUtil.copiaPropriedadesNaoNulas(proprias, filho);
	}

	private void indexaPorNome(Map<String, ItemMenu> porNome, List<ItemMenu> itens) {
		if (NullUtil.isEmpty(itens)) {
			return;
		}
		
		for (final ItemMenu item : itens) {
			// A later item with the same name overwrites an earlier one, so duplicates resolve to
			// the last in depth-first order.
			final String nome = StringUtil.coalesce(item.getNome(), item.getAcao());
			if (!NullUtil.isEmpty(nome)) {
				porNome.put(nome, item);
			}
			indexaPorNome(porNome, item.getItens());
		}
	}

	private ItemMenu buscaItemAcao(List<ItemMenu> itens, String acaoProcurada) {
		if (NullUtil.isEmpty(itens)) {
			return null;
		}

		for (final ItemMenu item : itens) {
			// Caso o item represente a ação procurado, então retorne-o.
			final String acao = acaoItem(item);
			// Depth-first pre-order: an item matching itself beats any match in its subtree, and
			// earlier siblings beat later ones.
			if (acaoProcurada.equals(acao)) {
				return item;
			}
			// Procura na subárvore caso necessário.
			final ItemMenu itemAcao = buscaItemAcao(item.getItens(), acaoProcurada);
			if (itemAcao != null) {
				return itemAcao;
			}
		}

		return null;
	}

	private String acaoItem(ItemMenu item) {
		// An acao starting with "javascript:" falls back to nome, e.g. acao "javascript:f()" with
		// nome "cad" gives "cad".
		String acao = !NullUtil.isEmpty(item.getAcao()) && !item.getAcao().startsWith("javascript:")
				? item.getAcao() : null;
		acao = StringUtil.coalesce(acao, item.getNome());
		return acao;
	}

	private List<ItemMenu> removeDivisoresDesnecessarios(List<ItemMenu> originais) {
		final List<ItemMenu> filtrados = new ArrayList<>(originais.size());
		// True while the last kept entry is a regular item, so a divisor is kept only right after
		// one; e.g. [--, A, --, --, B, --] becomes [A, --, B, --], and dropping the trailing
		// divisor gives [A, --, B].
		boolean temAnterior = false;
		for (final ItemMenu item : originais) {
			if (isDivisor(item)) {
				if (temAnterior) {
					filtrados.add(item);
				}
				temAnterior = false;
			} else {
				temAnterior = true;
				filtrados.add(item);
			}
		}
		if (isDivisor(CollectionUtil.ultimo(filtrados))) {
			filtrados.remove(filtrados.size() - 1);
		}
		return filtrados;
	}

	private boolean filtraItem(ItemMenu item) {
		// Only leaves reach the predicates; an item with children is never tested itself, only
		// through its surviving children.
		if (NullUtil.isEmpty(item.getItens())) {
			return aceitaItem(item);
		} else {
			// Filtra os subitens recursivamente; o item só é mantido se restar algum subitem.
			item.setItens(filtraItens(item.getItens()));
			return !NullUtil.isEmpty(item.getItens());
		}
	}

	private boolean aceitaItem(ItemMenu item) {
		// Os separadores são menus sempre aceitos.
		if (isDivisor(item)) {
			return true;
		}
		// Usa os predicados para filtrar o menu.
		for (final Predicate<ItemMenuInterface> regra : getRegrasPermissao()) {
			if (!regra.apply(item)) {
				return false;
			}
		}
		return true;
	}

	private boolean isDivisor(ItemMenu item) {
		// Any item whose acao is exactly "--" counts as a divisor, whatever its other properties.
		if (item != null && "--".equals(item.getAcao())) {
			return true;
		}
		return false;
	}

	private MenuV2 carregaOriginal() {
		try {
			// An IOException from opening or parsing the resource becomes ConfigurationException.
			return OBJECT_MAPPER.readValue(getJsonOriginal().getInputStream(), MenuV2.class);
		} catch (IOException exc) {
			throw new ConfigurationException("Erro ao ler o JSON de opções de menu.", exc);
		}
	}

	public Resource getJsonOriginal() {
		if (jsonOriginal == null) {
			throw new ConfigurationException("JSON de configuração do menu não foi informado.");
		}
		return jsonOriginal;
	}

	public void setJsonOriginal(Resource jsonOriginal) {
		this.jsonOriginal = jsonOriginal;
	}

	public Predicate<ItemMenuInterface>[] getRegrasPermissao() {
		if (regrasPermissao == null) {
			throw new ConfigurationException("Regras de autorização de acesso aos menus não foram informadas.");
		}
		return regrasPermissao;
	}

	public void setRegrasPermissao(Predicate<ItemMenuInterface>[] regrasPermissao) {
		this.regrasPermissao = regrasPermissao;
	}

	public MenuConfigFacade getMenuConfigFacade() {
		if (menuConfigFacade == null) {
			throw new ConfigurationException("Fachada de menu não configurada.");
		}
		return menuConfigFacade;
	}

	@javax.annotation.Resource(name = "menuConfigFacade")
	public void setMenuConfigFacade(MenuConfigFacade menuConfigFacade) {
		this.menuConfigFacade = menuConfigFacade;
	}

}
