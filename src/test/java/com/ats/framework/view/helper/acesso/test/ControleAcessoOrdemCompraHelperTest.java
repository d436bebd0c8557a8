/*
 * Builds ControleAcessoOrdemCompraHelperImpl over jMock doubles of AcessoService and the BO, then
 * calls processaParaExibicao twice. The branch served changes between the two calls, so the test
 * checks that getUsuarios follows the current branch rather than keeping the list from the first
 * call.
 */
package com.ats.framework.view.helper.acesso.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.bo.ControleAcessoOrdemCompraBO;
import com.ats.framework.model.pojo.acesso.ControleAcessoOrdemCompra;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.view.helper.acesso.impl.ControleAcessoOrdemCompraHelperImpl;

import java.util.ArrayList;
import java.util.Collections;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Checks the user lists that ControleAcessoOrdemCompraHelperImpl shows for the logged branch.
 */
public class ControleAcessoOrdemCompraHelperTest extends TestCase {

	/**
	 * A branch with no stored users, shown after one with a user, must show no users.
	 */
	@SuppressWarnings("unchecked")
	public void testProcessaParaExibicaoFilialSemUsuarios() {
		Mockery mockery = new Mockery();
		final AcessoService<Permissao> acessoService = mockery.mock(AcessoService.class);
		final ControleAcessoOrdemCompraBO<ControleAcessoOrdemCompra> bo = mockery.mock(ControleAcessoOrdemCompraBO.class);
		final Filial filial1 = new Filial();
		final Filial filial2 = new Filial();
		filial1.setId(1L);
		filial2.setId(2L);
		mockery.checking(new Expectations() {
			{
				// exactly(2) makes a third getFilial call fail at once, and assertIsSatisfied
				// fails if there were fewer than two; onConsecutiveCalls serves filial1 first and
				// filial2 second.
				exactly(2).of(acessoService).getFilial();
				will(onConsecutiveCalls(returnValue(filial1), returnValue(filial2)));
				// allowing permits any number of calls; filial1 yields one user and filial2 an
				// empty list.
				allowing(bo).getUsuarios(filial1);
				will(returnValue(Collections.singletonList(new Usuario())));
				allowing(bo).getUsuarios(filial2);
				will(returnValue(new ArrayList<Usuario>()));
				// any(Filial.class) answers for both branches, always with an empty list, so only
				// getUsuarios decides the counts asserted below.
				allowing(bo).getUsuariosAbrirFecharOC(with(any(Filial.class)));
				will(returnValue(new ArrayList<Usuario>()));
			}
		});
		ControleAcessoOrdemCompraHelperImpl<ControleAcessoOrdemCompra> helper = new ControleAcessoOrdemCompraHelperImpl<ControleAcessoOrdemCompra>();
		helper.setAcessoService(acessoService);
		helper.setControleAcessoOrdemCompraBO(bo);

		helper.processaParaExibicao();
		assertEquals(1, helper.getUsuarios().size());

		// The second call sees filial2, so its empty list must replace the single user left by the
		// first call.
		helper.processaParaExibicao();
		assertTrue(helper.getUsuarios().isEmpty());
		mockery.assertIsSatisfied();
	}
}
