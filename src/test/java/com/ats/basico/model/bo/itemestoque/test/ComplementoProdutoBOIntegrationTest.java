/*
 * Integration test that takes ComplementoProdutoBO and the product and branch BOs as beans from
 * the Spring applicationContext supplied by BaseTestCase. It looks up a complement for every
 * branch, product and grade-relation combination, and checks that any complement found points back
 * to the same product, branch and grade.
 */
package com.ats.basico.model.bo.itemestoque.test;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.test.BaseTestCase;

import java.util.Collection;

/**
 * Classe de teste para BO ComplementoProdutoBO.
 * 
 */
public class ComplementoProdutoBOIntegrationTest extends BaseTestCase{

	public ComplementoProdutoBOIntegrationTest() {
		super();
	}

	public void testBuscaComplemento(){
		ComplementoProdutoBO<ComplementoProduto> bo = getBO();
		for(Filial filial: getFiliais()){
			for(Produto produto: getProdutos()){
				for(RelacionamentoGrade grade: produto.getRelacionamentosGrade()){
					ComplementoProduto complemento = bo.busca(produto, filial, grade);
					// A null result is accepted silently, so with no stored complements or with
					// empty collections the test passes without asserting anything.
					if(complemento != null){
						assertEquals("Produto difere.", produto, complemento.getProduto());
						assertEquals("Filial difere.", filial, complemento.getFilial());
						assertEquals("Grade difere.", grade, complemento.getRelacionamentoGrade());
					}
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	protected ComplementoProdutoBO<ComplementoProduto> getBO(){
		return (ComplementoProdutoBO<ComplementoProduto>) applicationContext.getBean("complementoProdutoBO");
	}
	
	@SuppressWarnings("unchecked")
	protected Collection<Produto> getProdutos(){
		BO<Produto> produtoBO = (BO<Produto>) applicationContext.getBean("produtoBO");
		// Only the batch that buscaTodos(0, 10) returns is used, which limits how many times the
		// nested loops run.
		return produtoBO.buscaTodos(0, 10);
	}
	
	@SuppressWarnings("unchecked")
	protected Collection<Filial> getFiliais(){
		BO<Filial> filialBO = (BO<Filial>) applicationContext.getBean("filialBO");
		return filialBO.buscaTodos();
	}
	
}
