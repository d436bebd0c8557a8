/*
 * Integration test that logs in as an administrator and selects a branch. It then fetches the
 * goods file generation service from the Spring context and checks that generating with a null
 * filter produces a file that exists on disk; the messages and the file path are only logged.
 */
package com.ats.basico.service.atocotepe.test;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.arquivofiscal.service.GeracaoArquivoFiscalService;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.ListaMensagens;

import java.io.File;

public class MercadoriaAtoCotepeIntegrationTest extends BaseTestCase {

  public void testGeraArquivo() {
    // 1. Faz login
    fazLogin();

    // 2. Obtém o serviço
    GeracaoArquivoFiscalService<ArquivoFiscalFilter> service = getServico();

    // 3. Gera arquivo
    final ListaMensagens lista = new ListaMensagens();
    final File file = service.geraArquivo(null, lista);

    // 4. Testes
    logger.debug("Mensagens: " + lista);
    // If the service returns null, the test fails here with a NullPointerException instead of at
    // the assertion.
    logger.debug("Arquivo: " + file.getAbsolutePath());
    assertTrue(file.exists());
  }


  // Metodos auxiliares

  private void fazLogin() {
    AcessoService<Permissao> acessoService =
        (AcessoService<Permissao>) applicationContext.getBean("acessoService");
    BO<Filial> filialBO = (BO<Filial>) applicationContext.getBean("filialBO");
    acessoService.logIn("ADMIN", "<senha>");
    // The branch with key FL001 is selected after login, so generation runs for that branch.
    acessoService.selecionaFilial(filialBO.lookupPorChave("FL001"));
  }
  
  private GeracaoArquivoFiscalService<ArquivoFiscalFilter> getServico() {
    return (GeracaoArquivoFiscalService<ArquivoFiscalFilter>) applicationContext
        .getBean("geracaoArquivoMercadoriaService");
  }

}
