/*
 * Exercises the Sintegra file services in three independent JUnit 3 tests, each building its own
 * services. The first passes a fixed mix of default-constructed records to geraRegistros90 and
 * checks how many totalizations come back. The other two load record lists from XML classpath
 * resources with XStream and hand them to a file service. Before the call, each wires a record
 * service holding an accessor factory into that file service, and the generated text goes to a
 * file in the working directory.
 */
package com.ats.sintegra.model.service.test;

import com.ats.arquivofiscal.service.impl.ArquivoFiscalServiceImpl;
import com.ats.arquivofiscal.service.impl.CampoAccessorFactoryImpl;
import com.ats.arquivofiscal.service.impl.RegistroArquivoFiscalServiceImpl;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.sintegra.model.pojo.auxiliar.CodigoProdutoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalItemSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalMestreSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoDiarioSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoMensalSintegra;
import com.ats.sintegra.model.pojo.auxiliar.DadoComplementarInformanteSintegra;
import com.ats.sintegra.model.pojo.auxiliar.InventarioSintegra;
import com.ats.sintegra.model.pojo.auxiliar.MestreEstabelecimentoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalIpiSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalProdutoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalServicoTransporteSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.pojo.auxiliar.TotalizacaoSintegra;
import com.ats.sintegra.model.service.impl.ArquivoSintegraServiceImpl;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import junit.framework.TestCase;

/**
 * Testes do servico de Arquivo Sintegra
 * 
 */
public class ArquivoSintegraServiceTest extends TestCase {

  /**
   * Every record here is default-constructed, so no field values are involved; the list holds 20
   * records of mixed types in a fixed order.
   */
  public void testGeraRegistros90() {

    ArquivoSintegraServiceImpl service = new ArquivoSintegraServiceImpl();

    // The trailing lowercase l makes the first argument a long literal, while the second argument
    // is passed as text.
    List<TotalizacaoSintegra> retorno = service
        .geraRegistros90(
            17276866000122l,
            "0620110550063",
            CollectionUtil.<RegistroSintegra>listOf(
                new MestreEstabelecimentoSintegra(),
                new DadoComplementarInformanteSintegra(),
                new NotaFiscalSintegra(),
                new NotaFiscalProdutoSintegra(),
                new NotaFiscalProdutoSintegra(),
                new NotaFiscalProdutoSintegra(),
                new NotaFiscalSintegra(),
                new NotaFiscalProdutoSintegra(),
                new NotaFiscalIpiSintegra(),
                new NotaFiscalServicoTransporteSintegra(),
                new CupomFiscalMestreSintegra(),
                new CupomFiscalItemSintegra(),
                new CupomFiscalItemSintegra(),
                new CupomFiscalMestreSintegra(),
                new CupomFiscalItemSintegra(),
                new CupomFiscalResumoDiarioSintegra(),
                new CupomFiscalResumoMensalSintegra(),
                new InventarioSintegra(),
                new InventarioSintegra(),
                new CodigoProdutoSintegra()
                )
            );
    
    // Only the number of totalizations is asserted, not their content: the 20 records must yield
    // exactly one.
    assertEquals(1, retorno.size());

  }

  /**
   * Testa geracao do arquivo
   * 
   * @throws IOException
   */
  public void testGeraArquivo() throws IOException {

    // DomDriver makes XStream parse with the JDK DOM parser, and the wildcard permits
    // deserializing classes in com.ats and all its subpackages; types outside the permitted set
    // are rejected by XStream's security checks.
    XStream xs = new XStream(new DomDriver());
    xs.allowTypesByWildcard(new String[] { "com.ats.**" });
    // fromXML returns Object, hence the unchecked cast; the resource name has no leading slash, so
    // it resolves relative to this class's package.
    @SuppressWarnings("unchecked")
    List<RegistroSintegra> lista = (List<RegistroSintegra>) xs.fromXML(getClass()
        .getResourceAsStream("resource/dadosSintegra.xml"));

    ArquivoFiscalServiceImpl service = new ArquivoFiscalServiceImpl();
    // The accessor factory is set on the record service before that service is handed to the file
    // service, which uses it for each record.
    RegistroArquivoFiscalServiceImpl<RegistroSintegra> registroSintegraService =
        new RegistroArquivoFiscalServiceImpl<RegistroSintegra>();
    registroSintegraService.setAcessorFactory(new CampoAccessorFactoryImpl());
    service.setRegistroSintegraService(registroSintegraService);
    // Nothing is asserted, so the test passes whenever generation completes without an exception.
    service.geraArquivo(lista, new FileWriter("sintegra.txt"));

  }

  /**
   * Testa geracao do arquivo
   * 
   * @throws IOException
   */
  public void testGeraArquivo2() throws IOException {

    XStream xs = new XStream(new DomDriver());
    xs.allowTypesByWildcard(new String[] { "com.ats.**" });
    @SuppressWarnings("unchecked")
    List<RegistroSintegra> lista = (List<RegistroSintegra>) xs.fromXML(getClass()
        .getResourceAsStream("resource/dadosSintegraNFEntradaSimples.xml"));

    // Same wiring as testGeraArquivo, but through ArquivoSintegraServiceImpl and with a different
    // XML input.
    ArquivoSintegraServiceImpl service = new ArquivoSintegraServiceImpl();
    RegistroArquivoFiscalServiceImpl<RegistroSintegra> registroSintegraService =
        new RegistroArquivoFiscalServiceImpl<RegistroSintegra>();
    registroSintegraService.setAcessorFactory(new CampoAccessorFactoryImpl());
    service.setRegistroSintegraService(registroSintegraService);
    service.geraArquivo(lista, new FileWriter("sintegra2.txt"));

  }

}
