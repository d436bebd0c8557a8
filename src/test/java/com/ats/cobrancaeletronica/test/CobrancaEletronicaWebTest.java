/*
 * Runs one Spring transaction for tenant INQUILINO. Inside it, the test builds a ParametroCobranca
 * whose agency has code 1234 and dv 5, plus a config file holding a mask. The parametroCobrancaBO
 * stores that file, and the campos service must then format the agency with the mask. After the BO
 * removes the file, the same formatting call must fail with the service's communication message.
 * The order is fixed: the formatting check only passes between the store and the remove. The
 * modalidade and agency are only built in memory here, and only the config file goes through the
 * BO.
 */
package com.ats.cobrancaeletronica.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.cobrancaeletronica.model.bo.impl.ParametroCobrancaBOImpl;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.service.CamposBoletoRemessaBancoService;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.util.impl.ApplicationContextProvider;
import com.ats.framework.test.web.WebTestBase;

import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * O cliente do serviço de cobrança eletrônica (ats.cobrancaeletronica.url, o substituto de stubs/):
 * o arquivo de configuração de uma modalidade gravado pelo BO dá a máscara com que o serviço de
 * campos formata a agência; removido, a formatação dá a mensagem do serviço.
 */
public class CobrancaEletronicaWebTest extends WebTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void arquivoDeConfiguracaoDaAMascara() throws Exception {
		// Kept final so the anonymous Runnable and transaction callback can fetch beans from it.
		final ApplicationContext contexto = ApplicationContextProvider.getApplicationContext();
		TenantUtil.bind(new Runnable() {
			@Override
			public void run() {
				// Every BO and service call below shares this one transaction and the tenant bound
				// around it.
				new TransactionTemplate((PlatformTransactionManager) contexto.getBean("transactionManager")).execute(
					new TransactionCallbackWithoutResult() {
						@Override
						protected void doInTransactionWithoutResult(TransactionStatus status) {
							ParametroCobranca modalidade = new ParametroCobranca();
							// The id is set by hand to nanoTime modulo one million, so it stays
							// below 10^6.
							modalidade.setId(System.nanoTime() % 1000000);
							modalidade.setFilial(((FilialBO<Filial>) contexto.getBean("filialBO")).buscaPorCodigoFilial("001"));
							AgenciaBancaria agencia = new AgenciaBancaria();
							agencia.setCodigo("1234");
							agencia.setDv("5");
							modalidade.setAgenciaBancaria(agencia);
							// The mask 999999-9 with code 1234 and dv 5 gives "001234-5": the code
							// is left-padded with zeros to six digits and the dv follows the
							// hyphen.
							modalidade.setArquivoConfig("MascaraCodigoAgencia=999999-9\n".getBytes());
							ParametroCobrancaBOImpl<ParametroCobranca> bo = (ParametroCobrancaBOImpl<ParametroCobranca>) contexto
								.getBean("parametroCobrancaBO");
							CamposBoletoRemessaBancoService campos = (CamposBoletoRemessaBancoService) contexto
								.getBean("camposBoletoRemessaBancoService");
							bo.gravaArquivoCobreBem(modalidade);
							assertEquals("001234-5", campos.getCodigoAgenciaFormatado(modalidade));
							bo.removeArquivoCobrebem(modalidade);
							// fail throws AssertionError, which this catch does not take, so a
							// formatting call that succeeds still fails the test.
							try {
								campos.getCodigoAgenciaFormatado(modalidade);
								fail("Formatou sem arquivo de configuração.");
							} catch (ValidationException e) {
								assertTrue(e.getMessage(), e.getMessage().contains("Erro ao comunicar com o WebService de cobrança eletrônica."));
							}
						}
					});
			}
		}, INQUILINO).run();
	}
}
