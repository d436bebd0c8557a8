/*
 * Integration test that takes beans from the Spring application context, loads branch 12, reads
 * and then sets its grade-relationship parameter, and prints every stored parameter to standard
 * output. Each lookup helper builds an entity holding only an id and passes it to the business
 * object's busca to get the stored record. No assertion is made.
 */
package com.ats.basico.model.configuration.test;

import com.ats.basico.config.parameter.ParametroRelacionamentoGrade;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.test.BaseTestCase;

import java.util.ArrayList;

public class ParametroRelacionamentoGradeIntegrationTest extends BaseTestCase {
	
	protected ParametroRelacionamentoGrade getParametroRelacionamentoGrade(){
		return (ParametroRelacionamentoGrade)applicationContext.getBean("parametroRelacionamentoGrade");
	}
	
	protected FilialBO<Filial> getFilialBO(){
		return (FilialBO<Filial>)applicationContext.getBean("filialBO");
	}
	
	/**
	 * The new Filial carries only the id, which serves as the search key for busca.
	 */
	protected Filial getFilial( final Long id ){
		final FilialBO<Filial> filialBO = getFilialBO();
		
		final Filial filial = new Filial();
		filial.setId( id );
		
		return filialBO.busca( filial );
	}
	
	protected ParameterBO<Parametro> getParameterBO(){
		return (ParameterBO<Parametro>)applicationContext.getBean("parameterBO");
	}
	
	protected ProdutoBO<Produto> getProdutoBO(){
		return (ProdutoBO<Produto>)applicationContext.getBean("produtoBO");
	}
	
	protected Produto getProduto( final Long id ){
		final ProdutoBO<Produto> bo = getProdutoBO();
		
		final Produto produto = new Produto();
		produto.setId( id );
		
		return bo.busca( produto);
	}

	public void testInjecao(){
		ParametroRelacionamentoGrade parametro = getParametroRelacionamentoGrade();
		
		Filial filial = getFilial( 12L );
		// The value is read before true is written, so the getter and the setter for the same
		// branch both run in one pass.
		parametro.getUsaRelacionamentoGrade( filial );
		parametro.setUsaRelacionamentoGrade( true, filial );
		
		imprimeTodosParametros();
	}
	
	protected void imprimeTodosParametros(){
		final ParameterBO<Parametro> parameterBO = getParameterBO();
		// Every parameter is listed, printing key, branch id and value per line.
		ArrayList<Parametro> tudo = new ArrayList<>( parameterBO.buscaTodos() );
		
		System.out.println( "OBJETOS CONTIDOS NO BANCO : " );
		for ( Parametro p : tudo ){
			System.out.println( "CHAVE : "+ p.getChave() +" - MARCACAO : "+ p.getIdFilial() +" - VALOR : "+ p.getValor() );
		}
	}
}
