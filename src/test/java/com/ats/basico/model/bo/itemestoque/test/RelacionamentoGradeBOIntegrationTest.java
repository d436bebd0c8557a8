/*
 * Integration tests for the BO that links a product to a set of grades, each grade having a
 * dimension. It fills the generic BOTest hooks that build, prepare, alter and compare
 * relationships. Preparation picks a stored product that has more than one grade relationship and
 * adds one newly stored grade per dimension, from 1 to MAXIMO_DIMENSOES. The validation tests then
 * swap in invalid grade lists and expect both valida and inclui to throw ValidationException.
 */
package com.ats.basico.model.bo.itemestoque.test;

import com.ats.basico.model.bo.itemestoque.GradeBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.test.BOTest;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RelacionamentoGradeBOIntegrationTest<Pojo extends RelacionamentoGrade, B extends RelacionamentoGradeBO<Pojo>> extends BOTest<Pojo, B> {

	private static final Logger logger = Logger.getLogger(RelacionamentoGradeBOIntegrationTest.class);

	@Override
	public void alteraPojo(Pojo pojo) {
		// efetua operações que alterem os dados de pojo, simulando uma alteração na tela
		Grade grade = pojo.getGrades().iterator().next();
		pojo.getGrades().remove(grade);
		pojo.getGrades().add(getGradeTeste(grade.getDimensao()));		
	}

	/**
	 * Builds a relationship from grades that carry only fixed ids and queries by them. It only
	 * logs whether a match exists, so the outcome depends on the stored data and there is no
	 * assertion.
	 */
	public void testebuscaPorGrades() {
		Pojo pojo = (Pojo) new RelacionamentoGrade();
		
		Long [] ids = {34L,30L,39L,40L};
		ArrayList<Grade> grades = new ArrayList<Grade>();
		
		for (int i = 0; i < ids.length; i++) {
	          Grade grade = new Grade();
	          grade.setId(ids[i]);
	          grades.add(grade);
	      }
		 pojo.setGrades(grades);
		 
		 B bo = createBO();
		 
		 pojo = bo.buscaRelacionamentoPorGrades(pojo);
		 if(pojo == null){
			 logger.debug("Não foi encontrado nenhum resultado");
		 }else{
			 logger.debug("Encontrado o resultado com o seguinte id : "+ pojo.getId());
		 }
		 
		
		
	}
	
	
	@Override
	public boolean comparaPojo(Pojo pojo1, Pojo pojo2) {
		// Equality rests solely on the grade collections' equals; the product is ignored.
		return pojo1.getGrades().equals(pojo2.getGrades());
	}

	@Override
	@SuppressWarnings("unchecked")
	public B createBO() {
		return (B) applicationContext.getBean("relacionamentoGradeBO");
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo createPojoVazio() {
		return (Pojo) new RelacionamentoGrade();
	}
	
	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		pojo.setProduto(getProdutoTeste());
		
		pojo.setGrades(new ArrayList<Grade>());
		// Dimensions run from 1 through MAXIMO_DIMENSOES inclusive and in ascending order; a
		// maximum of 3 gives dimensions 1, 2 and 3.
		for (int i = 1; i <= GradeBO.MAXIMO_DIMENSOES; i++) {
			pojo.getGrades().add(this.getGradeTeste(i));
		}	
	}
	
	private Produto getProdutoTeste(){
		BO<Produto> bo = (BO<Produto>) applicationContext.getBean("produtoBO");
		// procura um produto com mais de um relacionamento de grade
		for (Produto produto : bo.buscaTodos()) {
			// Returns the first product in buscaTodos order that has two or more grade
			// relationships.
			if(!NullUtil.isEmpty(produto.getRelacionamentosGrade()) && produto.getRelacionamentosGrade().size()>1){
				return produto;
			}				
		}
		fail("Não foi encontrado nenhum produto adequado a este teste.");
		// fail throws, so this return only satisfies the compiler.
		return null;
	}
	
	protected Grade getGradeTeste(int dimensao) {
		@SuppressWarnings("unchecked")
		BO<Grade> bo = (BO<Grade>) applicationContext.getBean("gradeBO");
		Grade grade = new Grade();
		grade.setDescricao("Grade teste " + dimensao);
		grade.setDescricaoResumida("Grd tst " + dimensao);
		grade.setDimensao(dimensao);
		// Stored before returning, so relationships point at a persisted grade.
		bo.inclui(grade);

		return grade;
	}
	
	@Override
	protected void assertRecusaValidacao(B bo, Pojo pojo, String descricao) {
		logger.info("Teste de recusa de validação para " + descricao + ": " + pojo);
		try {
			// Two stages: valida must throw, and then inclui must refuse the same pojo. When
			// valida accepts, fail raises an assertion error that the ValidationException handler
			// does not catch, so inclui is never attempted.
			bo.valida(pojo);
			fail(descricao + ": aceitou um valor inválido.");
		} catch (ValidationException e) {
			logger.debug("Mensagem(ns) retornada(s): " + e.getMensagens());
			try {
				bo.inclui(pojo);
				fail(descricao + ": aceitou gravar um valor inválido.");
			} catch (ValidationException e2) {
				logger.debug("Recusou a gravação, como esperado: " + e.getMensagens());
			}
		}
	}

	@Override
	protected void assertAceitaValidacao(B bo, Pojo pojo, String descricao) {
		logger.info("Teste de aceite de validação para " + descricao + ": " + pojo);
		try {
			bo.valida(pojo);
		} catch (ValidationException e) {
			fail(descricao + ": recusou um valor válido: " + e.getMensagens());
		}
	}
	
	protected List<Grade> getGradesDimensaoIgual() {
		List<Grade> grades = new ArrayList<Grade>();
		
		// Three grades, all of dimension 2, so dimensions repeat.
		for (int i = 0; i < 3; i++) {
			Grade grade = getGradeTeste(2);
			grades.add(grade);
		}
		
		return grades;
	}
	
	/**************************************************
	 * Testes de validação
	 **************************************************/
	
	public void testValidacaoNaoInclusaoDimensoesIguais() {
		B bo = createBO();
		Pojo pojo = createPojoVazio();

		this.preparaPojoParaInclusao(pojo);
		pojo.setGrades(getGradesDimensaoIgual());

		this.assertRecusaValidacao(bo, pojo, "Grades com dimensão iguais.");
	}
	
	
	public void testValidacaoNaoInclusaoSemGrade() {
		B bo = createBO();
		Pojo pojo = createPojoVazio();
		
		this.preparaPojoParaInclusao(pojo);
		// Null rather than empty, to check that a missing list is refused.
		pojo.setGrades(null);
		
		this.assertRecusaValidacao(bo, pojo, "Lista de Grades Nulas");
	}
	
	public void testValidaOutros() {
		B bo = createBO();
		Pojo pojo = createPojoVazio();
		
		this.preparaPojoParaInclusao(pojo);
		assertNotNull("Descrição retornou nula", bo.getDescricao(pojo));
		assertNotNull("Descrição retornou nula", bo.getDescricaoResumida(pojo));
		
		// Starting at 0 with a <= check requires strictly ascending dimensions of at least 1. For
		// example, 1,2,3 passes, while 1,1 or 0 fails.
		Integer anterior = 0;
		for(Grade grade : bo.getGradesOrdenadas(pojo)){
			if(grade.getDimensao() <= anterior){
				fail("Ordenação errada.");
			}
			anterior = grade.getDimensao();
		}
	}

}
