/*
 * Unit tests for the spreadsheet import service, run through ServicoTeste, which re-declares the
 * service's protected steps in the test package so the tests can call them directly.
 * testCarregaDadosPlanilha feeds a small string matrix and a column config to carregaDadosPlanilha
 * and only logs the result as XML. testPreencheDadosContratos wires a jMock contract BO that
 * expects exactly one lookup per chip serial, runs preencheDadosContratos on two import rows, and
 * then checks that both lookups happened. Private helpers build the config, the matrix, the import
 * rows and the contract object graphs those tests use.
 */
package com.ats.verba.service.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;
import com.ats.basico.model.service.TelefoneValidationService;
import com.ats.basico.model.service.impl.TelefoneValidationServiceImpl;
import com.ats.framework.service.util.mock.ExceptionTranslationServiceMock;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.LogUtil;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.operadora.model.pojo.ColunaConfigPlanilhaVerba;
import com.ats.operadora.model.pojo.ItemConfigPlanilhaVerba;
import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;
import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.operadora.model.pojo.enumeration.SubstituiAcrescenta;
import com.ats.venda.model.bo.telefonia.ContratoTelefoniaBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.model.pojo.telefonia.TelefoneHabilitado;
import com.ats.verba.model.pojo.auxiliar.DadoImportacaoPlanilhaVerba;
import com.ats.verba.service.impl.ImportacaoPlanilhaVerbaTelefoniaServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Classe de teste da implementação do serviço de importação de planilha de verbas.
 * 
 */
public class ImportacaoPlanilhaVerbaTelefoniaServiceTest extends TestCase {
	
	private static final Logger logger = Logger.getLogger(ImportacaoPlanilhaVerbaTelefoniaServiceTest.class);

	public void testProcessaDadosPlanilha() {
		
		fail("Not yet implemented");

	}
	
	public void testCarregaDadosPlanilha() {

		// define os serviços no objeto
		ServicoTeste servico = new ServicoTeste();
		// A real TelefoneValidationServiceImpl is used, not a mock, so phone cells are checked by
		// production code.
		servico.setExceptionTranslationService(new ExceptionTranslationServiceMock());
		servico.setTelefoneValidationService((TelefoneValidationService) new TelefoneValidationServiceImpl());
		
		// monta a configuração de planilha
		ConfigPlanilhaVerbasTelefonia config = montaConfigPlanilha();
		
		// monta a planilha de teste
		String[][] planilha = montaPlanilhaTeste();
		
		// chama o método
		Collection<DadoImportacaoPlanilhaVerba> dados = servico.carregaDadosPlanilha(config, planilha);
		
		// imprime o resultado
		LogUtil.debugDumpXML(logger, "Resultado do processamento", dados);
		
	}

	/**
	 * Método de teste do preenchimento de dados de contratos.
	 */
	public void testPreencheDadosContratos() {

		// Each test creates its own Mockery, so expectations never carry over between tests.
		Mockery mockery = new Mockery();
		
		// constroi o cenário de teste
		ContratoTelefonia contrato = criaContratoTeste("31", "12345678", "321", "123", OperacaoTelefonia.HABILITACAO);
		// The two contracts differ in phone, contract number and serial, so each mocked lookup
		// returns a distinct contract.
		ContratoTelefonia contrato2 = criaContratoTeste("31", "12344321", "654", "456", OperacaoTelefonia.MIGRACAO_GSM);
		
		// Constroi stub de BO
		final ContratoTelefoniaBO<ContratoTelefonia> contratoTelefoniaBO = mockery.mock(ContratoTelefoniaBO.class);

		mockery.checking(new Expectations() {{
			
			// Define as 2 chamadas esperadas
			oneOf(contratoTelefoniaBO).buscaContratosVerba(with(any(Telefone.class)), with("123"));
			// Each lookup answers with a one-element list holding the matching contract.
			will(returnValue(Arrays.asList(contrato)));
			
			oneOf(contratoTelefoniaBO).buscaContratosVerba(with(any(Telefone.class)), with("456"));
			will(returnValue(Arrays.asList(contrato2)));
			
		}});
				
		// define os serviços no objeto
		ServicoTeste servico = new ServicoTeste();
		servico.setExceptionTranslationService(new ExceptionTranslationServiceMock());
		servico.setTelefoneValidationService((TelefoneValidationService) new TelefoneValidationServiceImpl());
		servico.setContratoTelefoniaBO(contratoTelefoniaBO);
		
		// Constroi a matriz de testes
		Collection<DadoImportacaoPlanilhaVerba> dados = new ArrayList<DadoImportacaoPlanilhaVerba>();
		// Serials 123 and 456 match the two expectations above. The phones match the contracts'
		// phones, although the mock never checks them.
		dados.add(criaDadoImportacaoTeste("31", "12345678", "123"));
		dados.add(criaDadoImportacaoTeste("31", "12344321", "456"));
		
		// Chama o método
		Collection<DadoImportacaoPlanilhaVerba> resultado = servico.preencheDadosContratos(dados);
		LogUtil.debugDumpXML(logger, "Resultado do preenchimento de dados de contrato", resultado);
		
		// verifica chamadas
		mockery.assertIsSatisfied();
		
	}

	// --------------------
	// MÉTODOS AUXILIARES
	// --------------------

	// método auxiliar de criação de dados de importação (planilha verbas)
	private DadoImportacaoPlanilhaVerba criaDadoImportacaoTeste(String ddd, String fone, String serial) {
		
		// Builds an import row with only the phone and chip serial set; every other field keeps
		// its default.
		DadoImportacaoPlanilhaVerba dado = new DadoImportacaoPlanilhaVerba();
		dado.setTelefone(new Telefone());
		dado.getTelefone().setDdd(ddd);
		dado.getTelefone().setFone(fone);
		dado.setSerieChip(serial);

		return dado;
	}

	// método auxiliar de criação de um contrato de teste
	private ContratoTelefonia criaContratoTeste(String ddd, String fone, String numeroContrato, String numSerie, OperacaoTelefonia operacao) {

		// Constroi a estrutura de objetos
		Pedido pedido = new Pedido();
		pedido.setFilial(new Filial());
		// The order date is the current date, so any date-dependent result varies with when the
		// test runs.
		pedido.setDataPedido(DateUtil.getDataAtual());
				
		SerialPedido serp = new SerialPedido();
		serp.setSerial(numSerie);
		
		PedidoItemTelefonia pit = new PedidoItemTelefonia();
		pit.setPedido(pedido);
		pit.setTabelaPrecoItem(new TabelaPrecoItem());
		// Each order item carries exactly one serial, the one the mocked BO is queried with.
		pit.setSeriaisPedido(Collections.singleton(serp));
		
		TelefoneHabilitado tel = new TelefoneHabilitado();
		tel.setTelefone(new Telefone());
		tel.getTelefone().setDdd(ddd);
		tel.getTelefone().setFone(fone);
		// The graph runs from contract to enabled phone to order item, and from the item on to the
		// order and the serial.
		tel.setItens(Collections.singleton(pit));
		
		ContratoTelefonia contrato = new ContratoTelefonia();
		contrato.setContrato(numeroContrato);
		contrato.setTelefonesHabilitados(Collections.singleton(tel));
		// Set after the contract exists, so that contract and phone refer to each other in both
		// directions.
		tel.setContrato(contrato);
		
		return contrato;
	}
	
	public void testPreencheValoresEsperados() {
		// TODO refactoração básica... aparentemente não faz sentido teste direto sobre este
		fail("Not yet implemented");
	}

	// monta uma config de planilha de teste
	private ConfigPlanilhaVerbasTelefonia montaConfigPlanilha() {
		
		ConfigPlanilhaVerbasTelefonia config = new ConfigPlanilhaVerbasTelefonia();
		
		// The phone is read from column A and the serial from column B, with records starting at
		// row setting 2.
		config.setColunaFone("A");
		config.setColunaSerie("B");
		config.setLinhaInicialRegistros(2);		
		
		// Cria coleção vazia de colunas de verba e de quitações
		config.setColunasVerba(new ArrayList<ColunaConfigPlanilhaVerba>());
		// Both lists start empty; only one allowance column (C, in SUBSTITUI mode) is added and no
		// settlement strings.
		config.setColunasStringQuitacao(new ArrayList<ItemConfigPlanilhaVerba>());
		
		ColunaConfigPlanilhaVerba coluna = new ColunaConfigPlanilhaVerba();
		coluna.setColunaVerba("C");
		coluna.setVerbaTelefonia(new VerbaTelefonia());
		coluna.getVerbaTelefonia().setNome("Verba 1");
		coluna.setSubstituiAcrescenta(SubstituiAcrescenta.SUBSTITUI);
		
		config.getColunasVerba().add(coluna);
		
		return config;
	}
	
	// monta a planilha de teste
	private String[][] montaPlanilhaTeste() {
		
		List<String[]> lista = new ArrayList<>();
		// The first row is a header, and only columns A to C are referenced by the config, so
		// Verba2 and the two filter columns are extra. The last row's phone is not in the
		// (dd)dddd-dddd form of the others.
		lista.add(new String[]{"Telefone","Série","Verba1","Verba2","Filtro1","Filtro2"});
		lista.add(new String[]{"(31)1234-5678","123", "10", "11", "A", "B"});
		lista.add(new String[]{"(31)1234-4321","321", "10", "11", "A", "B"});
		lista.add(new String[]{"werwe","123", "10", "11", "A", "B"});
		
		// The sized outer array yields a String[][] of four rows, each row being the array added
		// above.
		return lista.toArray(new String[lista.size()][]);
	}

	/**
	 * Subclasse de teste
	 */
	protected static class ServicoTeste extends ImportacaoPlanilhaVerbaTelefoniaServiceImpl {

		/**
		 * Each override only calls super. Re-declaring it here is what makes the protected step
		 * callable from the test methods.
		 */
		@Override
		protected Collection<DadoImportacaoPlanilhaVerba> carregaDadosPlanilha(
				ConfigPlanilhaVerbasTelefonia config, String[][] celulas) {
			return super.carregaDadosPlanilha(config, celulas);
		}

		@Override
		protected Collection<DadoImportacaoPlanilhaVerba> preencheDadosContratos(
				Collection<DadoImportacaoPlanilhaVerba> dados) {
			return super.preencheDadosContratos(dados);
		}

		@Override
		protected Collection<DadoImportacaoPlanilhaVerba> preencheValoresEsperados(
				Collection<DadoImportacaoPlanilhaVerba> dados) {
			return super.preencheValoresEsperados(dados);
		}
		
	}

}
