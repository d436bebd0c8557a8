package com.ats.framework.model.util.test;

import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ModeloFiltro;
import com.ats.framework.model.pojo.enumeration.TipoFiltro;
import com.ats.framework.model.pojo.impl.SimpleModeloCampoImpl;
import com.ats.framework.model.pojo.impl.SimpleModeloFiltroImpl;
import com.ats.framework.model.util.HqlConsultaUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Query;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.Assert;
import org.junit.Test;

/**
 * HqlConsultaUtil: montagem do HQL das consultas a partir dos campos e filtros.
 */
public class HqlConsultaUtilTest {

	/**
	 * Filtros em duas tabelas que não estão entre as dos campos, com a mesma ordem: cada tabela
	 * entra no FROM uma vez, com um rótulo próprio.
	 */
	@Test
	public void filtrosEmTabelasForaDosCampos() {
		SimpleModeloFiltroImpl filtro = filtro("Pedido", "numero", "numero", TipoFiltro.IGUAL);
		filtro.setFilhos(Arrays.<ModeloFiltro>asList(filtro("Vendedor", "codigo", "codigo", TipoFiltro.IGUAL)));
		String hql = HqlConsultaUtil.montaHqlConsulta(Arrays.<ModeloCampo>asList(campo("Cliente", "nome")), filtro,
				new HashMap<String, Object>(), null, null);
		Assert.assertTrue(hql, hql.contains("from Pedido __2, Vendedor __3, Cliente __1\n"));
	}

	/**
	 * Filtro "dentre" com um array de long num parâmetro de nome com ponto: cada id vira um
	 * parâmetro obj_ de nome sem ponto, e é passado à consulta.
	 */
	@Test
	public void filtroDentreComArrayDeLong() {
		Map<String, Object> filtros = new HashMap<String, Object>();
		filtros.put("cliente.ids", new long[] { 7, 9 });
		String hql = HqlConsultaUtil.montaHqlConsulta(Arrays.<ModeloCampo>asList(campo("Pedido", "numero")),
				filtro("Pedido", "cliente.id", "cliente.ids", TipoFiltro.DENTRE), filtros, null, null);
		Assert.assertTrue(hql, hql.contains("(__1.cliente.id = :obj_cliente_ids0 or __1.cliente.id = :obj_cliente_ids1)"));

		Mockery mockery = new Mockery();
		final Query query = mockery.mock(Query.class);
		mockery.checking(new Expectations() {
			{
				allowing(query).getNamedParameters();
				will(returnValue(new String[] { "obj_cliente_ids0", "obj_cliente_ids1" }));
				oneOf(query).setParameter("obj_cliente_ids0", 7L);
				oneOf(query).setParameter("obj_cliente_ids1", 9L);
			}
		});
		HqlConsultaUtil.passaParametrosConsulta(query, filtros);
		mockery.assertIsSatisfied();
	}

	private static SimpleModeloCampoImpl campo(String tabela, String nome) {
		SimpleModeloCampoImpl campo = new SimpleModeloCampoImpl();
		campo.setId(1L);
		campo.setOrdem(1);
		campo.setNomeTabela(tabela);
		campo.setNomeCampo(nome);
		return campo;
	}

	private static SimpleModeloFiltroImpl filtro(String tabela, String campo, String parametro, TipoFiltro tipo) {
		SimpleModeloFiltroImpl filtro = new SimpleModeloFiltroImpl();
		filtro.setOrdem(0);
		filtro.setTipo(tipo);
		filtro.setNomeTabela(tabela);
		filtro.setNomeCampo(campo);
		filtro.setNomeParametro(parametro);
		return filtro;
	}
}
