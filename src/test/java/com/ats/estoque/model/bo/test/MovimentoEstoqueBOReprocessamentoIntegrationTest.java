/*
 * Two integration tests on the movimentoEstoqueBO bean. testTest includes one 10-unit movement for
 * the first grade of the first product at the first branch, flushes it and deletes it.
 * testReprocessamento adds a 10-unit movement for many branch, product and grade combinations and
 * checks that ProdutoBO.getEstoque rises by exactly 10 each time. Each test casts the BO to
 * FlushingBO so pending writes are flushed before the next step.
 */
package com.ats.estoque.model.bo.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.text.MessageFormat;
import java.util.Collection;

public class MovimentoEstoqueBOReprocessamentoIntegrationTest extends BaseTestCase {
	
	public void testTest() {
		MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO = (MovimentoEstoqueBO<MovimentoEstoque>)applicationContext.getBean("movimentoEstoqueBO");
		ProdutoBO<Produto> produtoBO = (ProdutoBO<Produto>)applicationContext.getBean("produtoBO");
		FilialBO<Filial> filialBO = (FilialBO<Filial>)applicationContext.getBean("filialBO");
		
		Collection<Produto> produtos = produtoBO.buscaTodos();
		Produto produto = produtos.iterator().next();

		Collection<Filial> filiais = filialBO.buscaTodos();
		Filial filial = filiais.iterator().next();
		
		@SuppressWarnings("rawtypes")
		FlushingBO flushingBO = (FlushingBO)movimentoEstoqueBO;

		
		MovimentoEstoque mov = new MovimentoEstoque();
		mov.setFilial(filial);
		// The branch is also set as the movement's pessoa.
		mov.setPessoa(filial);
		mov.setItem(produto);
		mov.setRelacionamentoGrade(produto.getRelacionamentosGrade().iterator().next());
		mov.setDataMovimento(DateUtil.getDataAtual());
		mov.setTipoMovEstoque(1);
		mov.setQuantidade(10.0);
		// The RelacaoMovimentoEstoque is linked both ways: the movement holds it, and it points
		// back to the movement.
		mov.setRelacaoMovimentoEstoque(new RelacaoMovimentoEstoque());
		mov.getRelacaoMovimentoEstoque().setMovimentoEstoque(mov);
		movimentoEstoqueBO.inclui(mov);
		
		// Flushes the inclusion before the same movement is deleted.
		flushingBO.flush();
		
		movimentoEstoqueBO.exclui(mov);
		
	}

	public void testReprocessamento() {
		MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO = (MovimentoEstoqueBO<MovimentoEstoque>)applicationContext.getBean("movimentoEstoqueBO");
		ProdutoBO<Produto> produtoBO = (ProdutoBO<Produto>)applicationContext.getBean("produtoBO");
		FilialBO<Filial> filialBO = (FilialBO<Filial>)applicationContext.getBean("filialBO");
		
		Collection<Produto> produtos = produtoBO.buscaTodos();
		Collection<Filial> filiais = filialBO.buscaTodos();
		
		@SuppressWarnings("rawtypes")
		FlushingBO flushingBO = (FlushingBO)movimentoEstoqueBO;

		for (Filial filial : filiais) {
			// For every branch, only the first 20 products and, within each, the first 10 grades
			// are tried.
			for (Produto produto : CollectionUtil.subList(produtos, 0, 20)) {
				// Serial products are skipped.
				if (NullUtil.booleanNotNull(produto.getUsaSerial())) continue;
				for (RelacionamentoGrade grade : CollectionUtil.subList(produto.getRelacionamentosGrade(), 0, 10)) {
					String descricao = MessageFormat.format("Produto {0} {1}, grade {2}", produto.getCodigo(), produto.getDescricao(), grade.getId());
					logger.info("Testando " + descricao);
					// The stock before is passed through NullUtil.doubleNotNull; 3.0 before means
					// 13.0 is expected after.
					double estoqueAntes = NullUtil.doubleNotNull(produtoBO.getEstoque(filial, produto, grade));
					
					MovimentoEstoque mov = new MovimentoEstoque();
					mov.setFilial(filial);
					mov.setPessoa(filial);
					mov.setItem(produto);
					mov.setRelacionamentoGrade(grade);
					mov.setDataMovimento(DateUtil.getDataAtual());
					mov.setTipoMovEstoque(1);
					mov.setQuantidade(10.0);
					mov.setRelacaoMovimentoEstoque(new RelacaoMovimentoEstoque());
					mov.getRelacaoMovimentoEstoque().setMovimentoEstoque(mov);
					movimentoEstoqueBO.inclui(mov);
					
					// Pending changes are flushed before getEstoque reads the stock back.
					flushingBO.flush();
					
					
					double estoqueDepois = produtoBO.getEstoque(filial, produto, grade);
					
					// Exact double comparison with no delta, so the stock must rise by exactly the
					// 10.0 included.
					assertEquals(descricao + " estoque difere do esperado.", estoqueAntes + 10.0, estoqueDepois);
					
					
				}
			}
		}
	}
	
}
