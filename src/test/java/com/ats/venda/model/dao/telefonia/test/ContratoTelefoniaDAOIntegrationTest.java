/*
 * Integration test that runs ContratoTelefoniaDAO queries through the application context.
 * testListaContratos keeps one filter and adds a criterion before each run, so each run narrows
 * the previous one and only has to finish without error. It then builds a fresh filter and checks
 * that the sent and unsent counts add up to the count for both. testListaContratosTelefoneSerie
 * only logs its result.
 */
package com.ats.venda.model.dao.telefonia.test;

import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.LogUtil;
import com.ats.venda.model.dao.telefonia.ContratoTelefoniaDAO;
import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.List;

import org.apache.log4j.Logger;

public class ContratoTelefoniaDAOIntegrationTest extends BaseTestCase {
	
	private static final Logger logger = Logger.getLogger(ContratoTelefoniaDAOIntegrationTest.class);

	public void testListaContratos() {
		ContratoTelefoniaDAO<ContratoTelefonia> dao = getDAO();
		ContratoTelefoniaFilter filtro = new ContratoTelefoniaFilter();
		filtro.getPeriodo().setDataInicio(DateUtil.stringParaData("01/01/2007"));
		filtro.getPeriodo().setDataFinal(DateUtil.stringParaData("01/01/2010"));
		filtro.setListarEnviados(SimNaoAmbos.AMBOS);
		assertFiltraContratos("teste período", dao, filtro);
		
		// Setters accumulate on the same filtro, so the DDD, fone and contract-number runs below
		// also keep this DDI and the period.
		filtro.getTelefoneHabilitado().setDdi("55");
		assertFiltraContratos("teste DDI", dao, filtro);
		
		filtro.getTelefoneHabilitado().setDdd("31");
		assertFiltraContratos("teste DDD", dao, filtro);
		
		filtro.getTelefoneHabilitado().setFone("123");
		assertFiltraContratos("teste fone", dao, filtro);
		
		filtro.setNumeroContrato("134");
		assertFiltraContratos("teste número contrato", dao, filtro);
		
		filtro = new ContratoTelefoniaFilter();
		filtro.getPeriodo().setDataInicio(DateUtil.stringParaData("01/01/2007"));
		filtro.getPeriodo().setDataFinal(DateUtil.stringParaData("01/01/2010"));
		filtro.setListarEnviados(SimNaoAmbos.AMBOS);
		List<ContratoTelefonia> listaAmbos = filtraContratos("ambos status", dao, filtro);
		
		filtro.setListarEnviados(SimNaoAmbos.SIM);
		List<ContratoTelefonia> listaEnviados = filtraContratos("apenas status enviado", dao, filtro);
		
		filtro.setListarEnviados(SimNaoAmbos.NAO);
		List<ContratoTelefonia> listaNaoEnviados = filtraContratos("apenas status não enviado", dao, filtro);
		
		// Only sizes are compared: with 10 contracts for AMBOS, 6 sent plus 4 unsent passes,
		// whatever the lists hold.
		assertEquals(listaAmbos.size(), (listaEnviados.size() + listaNaoEnviados.size()));
	}
	
	public void testListaContratosTelefoneSerie() {
		ContratoTelefoniaDAO<ContratoTelefonia> dao = getDAO();
		Telefone telefone = new Telefone();
		telefone.setDdd("31");
		telefone.setFone("12345678");
		// No assertion here; this test fails only if the query throws.
		List<ContratoTelefonia> lista = dao.listaContratos(telefone, "123");
		LogUtil.debugDumpXML(logger, "Listagem dos contratos por telefone e serial", lista);
	}
	
	private void assertFiltraContratos(String mensagem,	ContratoTelefoniaDAO<ContratoTelefonia> dao, ContratoTelefoniaFilter filtro) {
		try {
			filtraContratos(mensagem, dao, filtro);
			logger.info("Funcionou sem erros em " + mensagem);
		} catch (Exception e) {
			logger.fatal("Ocorreu um erro inesperado em " + mensagem);
			throw new AssertionError(e);
		}
	}

	private List<ContratoTelefonia> filtraContratos(String mensagem, ContratoTelefoniaDAO<ContratoTelefonia> dao, ContratoTelefoniaFilter filtro) {
		logger.info(mensagem);
		List<ContratoTelefonia> contratos = dao.listaContratos(filtro);
		LogUtil.debugDumpXML(logger, "Contratos listados", contratos);
		logger.info("\n\n");
		return contratos;
	}

	@SuppressWarnings("unchecked")
	private ContratoTelefoniaDAO<ContratoTelefonia> getDAO() {
		return (ContratoTelefoniaDAO<ContratoTelefonia>) applicationContext.getBean("contratoTelefoniaDAO");
	}
}
