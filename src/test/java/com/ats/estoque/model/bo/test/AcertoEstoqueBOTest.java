/*
 * Tests that deleting an entry stock adjustment document records the cost change it causes. jMock
 * mocks stand in for every collaborator of AcertoEstoqueBOImpl, and a complement of cost 10 is
 * linked to the single line. The mock for apagaEstoque lowers that cost to 8, as erasing the
 * movement would. gravaMovimentos must then be called exactly once, and assertIsSatisfied checks
 * that the expected calls happened.
 */
package com.ats.estoque.model.bo.test;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.MovimentoPrecoCustoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.bo.impl.AcertoEstoqueBOImpl;
import com.ats.estoque.model.dao.AcertoEstoqueDAO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.estoque.model.service.AcertoEstoqueMovimentoEstoqueService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.lib.action.CustomAction;

/**
 * Needed for with(any(List.class)), which matches the raw List type.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AcertoEstoqueBOTest extends TestCase {

	/**
	 * Deleting an entry document erases its stock movement, which brings the complement cost back
	 * from 10 to 8; that change is recorded as a cost price movement.
	 */
	public void testExclusaoEntradaGravaMovimentoPrecoCusto() {
		// A plain Mockery fails on any call that no expectation allows, so every collaborator the
		// BO touches needs an expectation.
		Mockery mockery = new Mockery();
		final AcertoEstoqueDAO dao = mockery.mock(AcertoEstoqueDAO.class);
		final ItemBO itemBO = mockery.mock(ItemBO.class);
		final RelacionamentoGradeBO gradeBO = mockery.mock(RelacionamentoGradeBO.class);
		final SerialBO serialBO = mockery.mock(SerialBO.class);
		final SeriaisService seriaisService = mockery.mock(SeriaisService.class);
		final AcertoEstoqueMovimentoEstoqueService movimentoService = mockery.mock(AcertoEstoqueMovimentoEstoqueService.class);
		final MovimentoPrecoCustoBO precoCustoBO = mockery.mock(MovimentoPrecoCustoBO.class);
		final AcessoService acessoService = mockery.mock(AcessoService.class);

		Filial filial = new Filial();
		filial.setId(1L);
		final Acabado produto = new Acabado();
		produto.setId(2L);
		final RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setId(3L);
		final ComplementoProduto complemento = new ComplementoProduto();
		complemento.setFilial(filial);
		complemento.setRelacionamentoGrade(grade);
		complemento.setPrecoCusto(10.0);
		// The complement belongs to the same filial and grade as the line, so the cost it holds is
		// the one the line's deletion affects.
		produto.setComplementos(CollectionUtil.listOf(complemento));
		final AcertoEstoque linha = new AcertoEstoque();
		linha.setId(4L);
		linha.setFilial(filial);
		linha.setItem(produto);
		linha.setRelacionamentoGrade(grade);
		linha.setTipoMovEstoque(TipoMovEstoque.ENTRADA_ES);
		// An empty serial list gives the deletion no serials to handle.
		linha.setSeriais(new ArrayList<AcertoEstoqueSerial>());
		DocumentoAcertoEstoque documento = new DocumentoAcertoEstoque();
		documento.setTipoMovEstoque(TipoMovEstoque.ENTRADA_ES);
		documento.setItens(CollectionUtil.listOf(linha));

		mockery.checking(new Expectations() {
			{
				// Lookups of the product, grade and line return the same objects, so the BO sees
				// the complement whose cost the custom action changes.
				allowing(itemBO).busca(produto);
				will(returnValue(produto));
				allowing(gradeBO).busca(grade);
				will(returnValue(grade));
				allowing(dao).buscaPeloPojo(linha);
				will(returnValue(linha));
				// Declared after allowing(dao).buscaPeloPojo, so jMock, which tries expectations
				// in declaration order, matches that lookup first; any other DAO call is ignored
				// and returns a default value.
				ignoring(dao);
				ignoring(serialBO);
				ignoring(seriaisService);
				ignoring(acessoService);
				// oneOf: the stock must be erased exactly once for this line.
				oneOf(movimentoService).apagaEstoque(linha);
				will(new CustomAction("recalcula o custo do complemento") {
					@Override
					public Object invoke(org.jmock.api.Invocation invocation) {
						// Simulates the recalculation: cost goes from 10 to 8, so before and after
						// differ and a cost movement is due.
						complemento.setPrecoCusto(8.0);
						return null;
					}
				});
				// Fails the test if the cost movements are not written, or are written more than
				// once.
				oneOf(precoCustoBO).gravaMovimentos(with(any(List.class)));
			}
		});

		// Every mock is injected by setter before exclui, because a collaborator left unset would
		// be null when the BO calls it.
		AcertoEstoqueBOImpl bo = new AcertoEstoqueBOImpl();
		bo.setDao(dao);
		bo.setItemBO(itemBO);
		bo.setRelacionamentoGradeBO(gradeBO);
		bo.setSerialBO(serialBO);
		bo.setSeriaisService(seriaisService);
		bo.setMovimentoService(movimentoService);
		bo.setMovimentoPrecoCustoBO(precoCustoBO);
		bo.setAcessoService(acessoService);

		bo.exclui(documento);
		// Reports any oneOf expectation that was never called.
		mockery.assertIsSatisfied();
	}
}
