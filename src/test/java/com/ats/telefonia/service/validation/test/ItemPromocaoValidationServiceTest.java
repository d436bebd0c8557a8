/*
 * JUnit 3 tests for the promotion item validation service. One checks that preencheDefault leaves
 * null package and plan fields null and leaves set ones non-null. The other checks that valida
 * refuses an item with no promotional item chosen and reports this in the message list. A fresh
 * service is built before each test, so a system parameter set in one test does not carry into
 * another.
 */
package com.ats.telefonia.service.validation.test;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.util.ListaMensagens;
import com.ats.telefonia.service.validation.impl.ItemPromocaoValidationServiceImpl;
import com.ats.telefoniapojo.model.pojo.ItensPromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.ParametroSistemaTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.math.BigDecimal;

import junit.framework.TestCase;

public class ItemPromocaoValidationServiceTest extends TestCase {
	
	private ItemPromocaoValidationServiceImpl<ItensPromocaoTelefonia> service;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		this.service = new ItemPromocaoValidationServiceImpl<ItensPromocaoTelefonia>();
	}

	public void testPreencheDefault(){
		ItensPromocaoTelefonia item = new ItensPromocaoTelefonia();
		item.setPacoteDados(null);
		item.setPlanoTelefonia(null);
		ItensPromocaoTelefonia itemNovo = service.preencheDefault(item);
		assertNull(itemNovo.getPacoteDados());
		assertNull(itemNovo.getPlanoTelefonia());
		
		item = new ItensPromocaoTelefonia();
		item.setPacoteDados(new Servico());
		item.setPlanoTelefonia(new PlanoTelefonia());
		itemNovo = service.preencheDefault(item);
		assertNotNull(itemNovo.getPacoteDados());
		assertNotNull(itemNovo.getPlanoTelefonia());
	}

	/**
	 * An entry with plan and value but no item selected is refused for the missing item.
	 */
	public void testValidaSemItem() {
		ParametroSistemaTelefonia parametro = new ParametroSistemaTelefonia();
		parametro.setOficial(true);
		service.setParametroSistemaTelefonia(parametro);
		ItensPromocaoTelefonia item = new ItensPromocaoTelefonia();
		item.setPlanoTelefonia(new PlanoTelefonia());
		item.setValor(BigDecimal.TEN);
		ListaMensagens msg = new ListaMensagens();

		assertFalse(service.valida(item, "", msg));
		// The error list is passed as the assertion message, so a failure shows every error the
		// service actually reported.
		assertTrue(msg.getErros().toString(), msg.getErros().toString().contains("Informe o item promocional."));
	}
	
	
}
