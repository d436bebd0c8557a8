/*
 * Checks two things about the cash template function class: that it carries the
 * TemplateFunctionDefinition annotation, and that formataContaCaixa formats account numbers. The
 * formatting goes through a real ContaCaixaBOImpl whose mask comes from a jMock mock.
 */
package com.ats.caixa.service.test;

import com.ats.caixa.dinamico.ParametroContaCaixa;
import com.ats.caixa.model.bo.cadastro.impl.ContaCaixaBOImpl;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.service.impl.CaixaFunctionDefinition;
import com.ats.framework.service.template.annotation.TemplateFunctionDefinition;

import java.util.Arrays;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Testa as funções do template do caixa.
 */
public class CaixaFunctionDefinitionTest extends TestCase {

	/**
	 * Logger da classe.
	 */
	private static final Logger logger = Logger.getLogger(CaixaFunctionDefinitionTest.class);

	/**
	 * Valida se a anotação de definição de funções está sendo usada.
	 */
	public void testAnotacao() {
		Class<CaixaFunctionDefinition> classe = CaixaFunctionDefinition.class;
		
		logger.info(new StringBuilder("Anotações da classe: ").append(Arrays.toString(classe.getAnnotations())).toString());
		
		// getAnnotation returns null when the annotation is absent, and reflection only sees
		// annotations retained at runtime.
		assertNotNull("Definição do escopo das funções não encontrada", classe.getAnnotation(TemplateFunctionDefinition.class));
	}
	
	/**
	 * Testa a formatação da conta caixa.
	 */
	public void testFormataContaCaixa() 
	{
		Mockery mockery = new Mockery();
		
		final ParametroContaCaixa parametroContaCaixa =  mockery.mock(ParametroContaCaixa.class); 
		
		ContaCaixaBOImpl<ContaCaixa> contaCaixaBO = new ContaCaixaBOImpl<ContaCaixa>();
		contaCaixaBO.setParametroContaCaixa(parametroContaCaixa);
		
		CaixaFunctionDefinition caixaFunctionDefinition = new CaixaFunctionDefinition();
		caixaFunctionDefinition.setContaCaixaBO(contaCaixaBO);
		
		mockery.checking(new Expectations() 
		{
			{
				// The mask is fixed as "#.##.####"; atLeast(1) allows every formatting call to
				// query it again.
				atLeast(1).of(parametroContaCaixa).getMascara();will(returnValue("#.##.####"));
			}
		});
		
		// Digits fill the mask groups in order and the output ends with the separator after the
		// last filled group, so "1" gives "1.".
		assertEquals("1.", caixaFunctionDefinition.formataContaCaixa("1"));
		assertEquals("1.01.", caixaFunctionDefinition.formataContaCaixa("101"));
		// All seven digits fill every group, so no trailing dot follows.
		assertEquals("1.01.0001", caixaFunctionDefinition.formataContaCaixa("1010001"));
	}
}
