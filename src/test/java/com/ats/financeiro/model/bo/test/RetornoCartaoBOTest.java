/*
 * Checks that RetornoCartaoBOImpl.grava, given a conciliation that is already stored, updates the
 * stored return through a jMock mock of RetornoCartaoDAO. For each conciliation, the card line is
 * looked up with buscaRetorno and the return found is handed to altera. The mockery rejects any
 * DAO call that is not in the expectations. assertIsSatisfied at the end fails the test if a oneOf
 * call never happened.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.financeiro.model.bo.impl.RetornoCartaoBOImpl;
import com.ats.financeiro.model.dao.RetornoCartaoDAO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoAntecipacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao.ResultadoConciliacao;
import com.ats.framework.util.ListaMensagens;

import java.util.Arrays;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class RetornoCartaoBOTest extends TestCase {

	/**
	 * Rereading a file whose confirmation and anticipation lines match stored returns updates those
	 * returns and inserts none.
	 */
	@SuppressWarnings("unchecked")
	public void testReleituraAlteraRetornosGravados() {
		Mockery mockery = new Mockery();
		// mock returns the raw RetornoCartaoDAO type, so this typed assignment is what needs the
		// unchecked suppression above.
		final RetornoCartaoDAO<RetornoCartao> dao = mockery.mock(RetornoCartaoDAO.class);
		RetornoCartaoBOImpl<RetornoCartao> bo = new RetornoCartaoBOImpl<RetornoCartao>();
		bo.setDao(dao);

		final RetornoPagamentoCartaoV3 linhaConfirmacao = new RetornoPagamentoCartaoV3();
		final RetornoPagamentoCartaoV3 linhaAntecipacao = new RetornoPagamentoCartaoV3();
		final RetornoCartao confirmacaoGravada = new RetornoCartao();
		confirmacaoGravada.setId(1L);
		final RetornoCartao antecipacaoGravada = new RetornoCartao();
		antecipacaoGravada.setId(2L);

		ConciliacaoCartaoConfirmacao confirmacao = new ConciliacaoCartaoConfirmacao();
		ResultadoConciliacao resultado = new ResultadoConciliacao();
		resultado.setRetorno(linhaConfirmacao);
		// The confirmation holds its line inside a ResultadoConciliacao, while the anticipation
		// holds its line directly, so the test covers both shapes.
		confirmacao.getResultados().add(resultado);
		ConciliacaoCartaoAntecipacao antecipacao = new ConciliacaoCartaoAntecipacao();
		antecipacao.setRetorno(linhaAntecipacao);

		mockery.checking(new Expectations() {
			{
				oneOf(dao).buscaRetorno(linhaConfirmacao);
				will(returnValue(confirmacaoGravada));
				oneOf(dao).buscaRetorno(linhaAntecipacao);
				will(returnValue(antecipacaoGravada));
				// valida may be called any number of times, including none, for any return, and
				// always answers with an empty ListaMensagens.
				allowing(dao).valida(with(any(RetornoCartao.class)));
				will(returnValue(new ListaMensagens()));
				oneOf(dao).altera(confirmacaoGravada);
				oneOf(dao).altera(antecipacaoGravada);
			}
		});
		// The ArquivoCartaoLido is empty, and the list is typed as ConciliacaoCartao so both
		// subclasses go in one call.
		bo.grava(new ArquivoCartaoLido(), Arrays.<ConciliacaoCartao>asList(confirmacao, antecipacao));
		mockery.assertIsSatisfied();
	}
}
