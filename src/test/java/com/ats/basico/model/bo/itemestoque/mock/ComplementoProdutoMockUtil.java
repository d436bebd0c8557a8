/*
 * Builds a real ComplementoProdutoBOImpl for tests, wired to a jMock DAO whose lookups and writes
 * act on an in-memory MockDAO, so the BO logic runs without a database. Records stored through
 * inclui or altera become visible to later busca calls on the same BO.
 */
package com.ats.basico.model.bo.itemestoque.mock;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.impl.ComplementoProdutoBOImpl;
import com.ats.basico.model.dao.itemestoque.ComplementoProdutoDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.dao.mock.MockDAO;
import com.google.common.base.Function;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;

public class ComplementoProdutoMockUtil {

	private ComplementoProdutoMockUtil() {

	}

	public static ComplementoProdutoBO<ComplementoProduto> criaMock(final Mockery context) {
		final ComplementoProdutoBOImpl<ComplementoProduto> bo = new ComplementoProdutoBOImpl<ComplementoProduto>();
		final ComplementoProdutoDAO<ComplementoProduto> dao = context.mock(ComplementoProdutoDAO.class);
		// In-memory store shared by every delegated DAO call and by the key lookup below.
		final MockDAO<ComplementoProduto> mockDAO = new MockDAO<ComplementoProduto>();
		final ParametroGeralFatura parametroGeralFatura = context.mock(ParametroGeralFatura.class);

		bo.setDao(dao);
		bo.setParametroGeralFatura(parametroGeralFatura);

		// Returns the first stored record whose product, branch and grade all match the arguments,
		// or null. The arguments are the receivers of equals, so a null argument throws once any
		// record is stored.
		final Function<Invocation, ComplementoProduto> buscaComplementoPelaChave = new Function<Invocation, ComplementoProduto>() {

			@Override
			public ComplementoProduto apply(final Invocation inv) {
				final Produto produto = (Produto) inv.getParameter(0);
				final Filial filial = (Filial) inv.getParameter(1);
				final RelacionamentoGrade grade = (RelacionamentoGrade) inv.getParameter(2);

				for (final ComplementoProduto pojo : mockDAO.listaTodos()) {
					if (produto.equals(pojo.getProduto())
							&& filial.equals(pojo.getFilial())
							&& grade.equals(pojo.getRelacionamentoGrade())) {

						return pojo;
					}
				}
				return null;
			}
		};

		context.checking(new Expectations() {

			{
				allowing(dao).busca(with(any(Produto.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
				will(MockUtil.executeFunction("Buscar a o complemento pela chave", buscaComplementoPelaChave));

				// The locking lookup uses the same finder, so in tests it behaves exactly like
				// busca.
				allowing(dao).buscaParaGravacao(with(any(Produto.class)), with(any(Filial.class)), with(any(RelacionamentoGrade.class)));
				will(MockUtil.executeFunction("Buscar a o complemento pela chave travando os registros", buscaComplementoPelaChave));

				// Validation and writes go to the store so that later key lookups and listaTodos
				// see them.
				allowing(dao).valida(with(any(ComplementoProduto.class)));
				will(MockUtil.delegateTo(mockDAO));

				allowing(dao).inclui(with(any(ComplementoProduto.class)));
				will(MockUtil.delegateTo(mockDAO));

				allowing(dao).altera(with(any(ComplementoProduto.class)));
				will(MockUtil.delegateTo(mockDAO));

				allowing(dao).listaTodos();
				will(MockUtil.delegateTo(mockDAO));

				// The general cost update is fixed off for every test that uses this BO.
				allowing(parametroGeralFatura).getAtualizaCustoGeral();
				will(returnValue(false));

			}
		});

		return bo;
	}

}
