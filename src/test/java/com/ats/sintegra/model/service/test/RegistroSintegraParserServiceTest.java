/*
 * Checks the Sintegra text parser by giving it the record classes it may build and an accessor
 * factory, then parsing input in two forms. A single line yields one RegistroSintegra, whose
 * concrete type is asserted for two sample lines. A BufferedReader over a whole file yields a
 * ConteudoSintegra, which is only dumped to the log as XML.
 */
package com.ats.sintegra.model.service.test;

import com.ats.arquivofiscal.service.impl.CampoAccessorFactoryImpl;
import com.ats.framework.util.LogUtil;
import com.ats.sintegra.model.pojo.auxiliar.CodigoProdutoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalAnaliticoSintegra;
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
import com.ats.sintegra.model.pojo.auxiliar.SubstituicaoTributariaSintegra;
import com.ats.sintegra.model.pojo.auxiliar.TotalizacaoSintegra;
import com.ats.sintegra.model.service.impl.RegistroSintegraParserServiceImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

/**
 * Teste unitario do parse do arquivo Sintegra
 * 
 */
public class RegistroSintegraParserServiceTest extends TestCase {

  /**
   * Used only for the debug XML dump of the parsed file content.
   */
  private static final Logger logger = Logger.getLogger(RegistroSintegraParserServiceTest.class);

  @SuppressWarnings("unchecked")
  public void testParse() throws IOException {

    RegistroSintegraParserServiceImpl service = new RegistroSintegraParserServiceImpl();
    // The parser receives fifteen record classes, covering every record type imported by this
    // test.
    service.setClasses(CodigoProdutoSintegra.class,
        CupomFiscalAnaliticoSintegra.class,
        CupomFiscalItemSintegra.class,
        CupomFiscalMestreSintegra.class,
        CupomFiscalResumoDiarioSintegra.class,
        CupomFiscalResumoMensalSintegra.class,
        DadoComplementarInformanteSintegra.class,
        InventarioSintegra.class,
        MestreEstabelecimentoSintegra.class,
        NotaFiscalIpiSintegra.class,
        NotaFiscalProdutoSintegra.class,
        NotaFiscalServicoTransporteSintegra.class,
        NotaFiscalSintegra.class,
        SubstituicaoTributariaSintegra.class,
        TotalizacaoSintegra.class);
    
    // The accessor factory is set after the classes and before any parse call.
    service.setAcessorFactory(new CampoAccessorFactoryImpl());

    // Only the class of the returned record is asserted; its field values are not checked.
    RegistroSintegra reg = service.parse("60M20100114BE0706712000120000412242D00543000543000543100300000000000001550000000067022872                                     ");
    assertTrue(reg instanceof CupomFiscalMestreSintegra);

    reg = service.parse("5000049736671615ISENTO        20100120MG011  0239685102P000000000031400000000000000000000000000000000000000000000000003140000N");
    assertTrue(reg instanceof NotaFiscalSintegra);
    
    // The resource resolves relative to this class's package, and the reader is closed in the
    // finally block so it is released even if parsing or logging throws.
    BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("resource/SINTEGRA1.TXT")));
    try {
      ConteudoSintegra conteudo = service.parse(reader);
      // No assertion follows, so the file part of the test passes as long as parsing and dumping
      // do not throw.
      LogUtil.debugDumpXML(logger, "Conteúdo gerado", conteudo);
    } finally {
      reader.close();
    }

  }

}
