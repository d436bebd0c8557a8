package com.ats.estoque.model.service.test;

import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.service.TransferenciaEstoqueOutraFilialService;
import com.ats.estoque.model.service.impl.BaixaEstoquePedidoOutraFilialEntradaTransferenciaServiceImpl;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.HashSet;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * The write-off of another branch's order on a transfer entry waits until every linked
 * solicitation's transfer is confirmed at destination.
 */
public class BaixaEstoquePedidoOutraFilialEntradaTransferenciaServiceTest extends TestCase {

	/**
	 * A linked solicitation whose transfer has no status yet is not confirmed, so nothing is
	 * written off: the mock fails on any call to baixaEstoquePedidoOutraFilial.
	 */
	public void testSolicitacaoSemStatusNaoBaixa() {
		Mockery mockery = new Mockery();
		final TransferenciaEstoqueOutraFilialService outraFilialService = mockery.mock(TransferenciaEstoqueOutraFilialService.class);
		BaixaEstoquePedidoOutraFilialEntradaTransferenciaServiceImpl service = new BaixaEstoquePedidoOutraFilialEntradaTransferenciaServiceImpl();
		service.setTransferenciaEstoqueOutraFilialService(outraFilialService);

		final TransferenciaEstoque transferencia = new TransferenciaEstoque();
		transferencia.setId(1L);
		final SolicitacaoRemessa solicitacao = new SolicitacaoRemessa();
		solicitacao.setTransferencia(new TransferenciaEstoque());
		transferencia.setSolicitacoes(new HashSet<SolicitacaoRemessa>(CollectionUtil.listOf(solicitacao)));

		mockery.checking(new Expectations() {
			{
				allowing(outraFilialService).transferenciaVinculadaAPedido(1L);
				will(returnValue(true));
				allowing(outraFilialService).buscaSolicitacoesPelaTransferencia(1L);
				will(returnValue(CollectionUtil.listOf(solicitacao)));
			}
		});

		service.baixaEstoque(transferencia);
		mockery.assertIsSatisfied();
	}
}
