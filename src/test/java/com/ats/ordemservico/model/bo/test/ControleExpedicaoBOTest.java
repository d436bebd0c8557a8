/*
 * Runs ControleExpedicaoBOImpl.fazControleNaOS on a requisition for an item already dispatched on
 * an open service order, with OrdemServicoBO mocked through jMock. The mock returns the same
 * OrdemServico from busca, so the test can read the changes the BO makes in place on the order's
 * line and its complemento.
 */
package com.ats.ordemservico.model.bo.test;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.bo.impl.ControleExpedicaoBOImpl;
import com.ats.ordemservico.model.pojo.ComplementoItemOs;
import com.ats.ordemservico.model.pojo.ControleExpedicao;
import com.ats.ordemservico.model.pojo.ItemControleExpedicao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoRegistroExpedicao;
import com.ats.venda.model.pojo.PedidoItem;

import java.math.BigDecimal;
import java.util.HashSet;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ControleExpedicaoBOTest extends TestCase {

	/**
	 * A second requisition of 3 on a line dispatched with 2 leaves 5 requested and 5 on the line.
	 */
	@SuppressWarnings("unchecked")
	public void testSegundaRequisicaoSomaNaLinha() {
		Mockery mockery = new Mockery();
		final OrdemServicoBO<OrdemServico> ordemServicoBO = mockery.mock(OrdemServicoBO.class);
		final Item item = new Item();
		item.setId(1L);
		ComplementoItemOs complemento = new ComplementoItemOs();
		complemento.setExpedido(true);
		// The line starts at 2 requested and quantity 2, the state left by an earlier dispatch.
		complemento.setQuantidadeRequisitada(new BigDecimal(2));
		PedidoItem linha = new PedidoItem();
		linha.setItem(item);
		linha.setQuantidade(2D);
		linha.setComplemento(complemento);
		final OrdemServico ordemServico = new OrdemServico();
		ordemServico.setStatus(StatusOrdemSevico.ABERTO);
		ordemServico.setItens(new HashSet<>(CollectionUtil.listOf(linha)));
		ItemControleExpedicao itemControle = new ItemControleExpedicao();
		itemControle.setItem(item);
		itemControle.setQuantidade(new BigDecimal(3));
		ControleExpedicao controle = new ControleExpedicao();
		controle.setOrdemServico(ordemServico);
		controle.setTipoRegistro(TipoRegistroExpedicao.REQUISICAO);
		controle.setItens(CollectionUtil.listOf(itemControle));
		// busca may be called any number of times, but altera must be called exactly once;
		// assertIsSatisfied at the end enforces that count.
		mockery.checking(new Expectations() {{
			allowing(ordemServicoBO).busca(ordemServico); will(returnValue(ordemServico));
			oneOf(ordemServicoBO).altera(ordemServico);
		}});
		ControleExpedicaoBOImpl<ControleExpedicao> bo = new ControleExpedicaoBOImpl<>();
		bo.setOrdemServicoBO(ordemServicoBO);

		bo.fazControleNaOS(controle);

		// compareTo ignores scale, unlike BigDecimal.equals, so 2 + 3 counts as 5 whatever scale
		// the BO produces.
		assertEquals(0, new BigDecimal(5).compareTo(complemento.getQuantidadeRequisitada()));
		assertEquals(5D, linha.getQuantidade());
		mockery.assertIsSatisfied();
	}
}
