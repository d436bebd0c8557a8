/*
 * Loads a small menu from JSON held in memory, applies one permission rule, and checks the
 * resulting tree. The rule drops a submenu left empty, inherited subitems are filtered the same
 * way as their source, and dividers that no longer separate anything are removed.
 */
package com.ats.framework.service.menuV2.test;

import com.ats.framework.service.menuV2.ItemMenu;
import com.ats.framework.service.menuV2.ItemMenuInterface;
import com.ats.framework.service.menuV2.MenuV2;
import com.ats.framework.service.menuV2.impl.MenuV2ServiceImpl;
import com.google.common.base.Predicate;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.springframework.core.io.ByteArrayResource;

/**
 * Menu V2 lido do JSON: herança de subitens, filtragem pelas regras de permissão e remoção dos
 * divisores que sobram.
 */
public class MenuV2ServiceTest {

	/**
	 * "cadastros" holds clientes, a divider, usuarios and a trailing divider. "atalhos" has no
	 * items of its own and inherits those of "cadastros" through "herda". "admin" holds only
	 * usuarios.
	 */
	private static final String	JSON	= "{\"itens\":["
												+ "{\"nome\":\"cadastros\",\"descricao\":\"Cadastros\",\"itens\":["
												+ "{\"acao\":\"clientes\",\"descricao\":\"Clientes\"},"
												+ "{\"acao\":\"--\"},"
												+ "{\"acao\":\"usuarios\",\"descricao\":\"Usuários\"},"
												+ "{\"acao\":\"--\"}]},"
												+ "{\"nome\":\"atalhos\",\"descricao\":\"Atalhos\",\"herda\":\"cadastros\"},"
												+ "{\"nome\":\"admin\",\"itens\":[{\"acao\":\"usuarios\"}]}]}";

	private MenuV2ServiceImpl	service;

	@Before
	@SuppressWarnings("unchecked")
	public void setUp() {
		// A new service for each test, reading the JSON from bytes instead of a file.
		service = new MenuV2ServiceImpl();
		service.setJsonOriginal(new ByteArrayResource(JSON.getBytes(StandardCharsets.UTF_8)));
		// The only rule: every item whose action is "usuarios" is refused.
		service.setRegrasPermissao(new Predicate[] { new Predicate<ItemMenuInterface>() {
			@Override
			public boolean apply(ItemMenuInterface item) {
				return !"usuarios".equals(item.getAcao());
			}
		} });
	}

	@Test
	public void filtraHerdaERemoveDivisores() {
		MenuV2 menu = service.getMenu();

		// "admin" fica sem itens permitidos e some.
		Assert.assertEquals(2, menu.getItens().size());
		// With usuarios gone, clientes is followed by two dividers, and all of them must
		// disappear.
		Assert.assertEquals(acoes(menu.getItens().get(0)), listaDe("clientes"));
		// "atalhos" herdou os subitens e a filtragem vale para eles também.
		Assert.assertEquals("atalhos", menu.getItens().get(1).getNome());
		Assert.assertEquals(acoes(menu.getItens().get(1)), listaDe("clientes"));
	}

	/**
	 * Child actions of one item, in menu order, so the assertions also check the order.
	 */
	private static List<String> acoes(ItemMenu item) {
		List<String> acoes = new ArrayList<String>();
		for (ItemMenu filho : item.getItens()) {
			acoes.add(filho.getAcao());
		}
		return acoes;
	}

	private static List<String> listaDe(String... valores) {
		List<String> lista = new ArrayList<String>();
		for (String v : valores) {
			lista.add(v);
		}
		return lista;
	}
}
