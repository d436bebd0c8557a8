/*
 * Builds a MestreEstabelecimentoSintegra record for November 2009 and passes it, with the expected
 * line EXEMPLO, to the inherited assertGeracao.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.auxiliar.MestreEstabelecimentoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoEstruturaSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoFinalidadeSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoNaturezaOperacaoSintegra;

public class MestreEstabelecimentoSintegraTest extends AbstractRegistroSintegraTest<MestreEstabelecimentoSintegra> {

  /**
   * After 10 come the CNPJ and the state registration padded to fourteen characters, then the name
   * and municipality padded right with blanks. These are followed by MG, the ten-digit fax, both
   * dates as 20091101 and 20091130, and the closing characters 3, 3 and 1.
   */
  private static final String EXEMPLO =
    "10172768660001220620110550063 EMPRESA EXEMPLO COMERCIO           BELO HORIZONTE                MG31333344442009110120091130331"; 

  @Override
  public void testGeracao() {
    MestreEstabelecimentoSintegra dado = new MestreEstabelecimentoSintegra();
    dado.setCnpjCpf(17276866000122L);
    dado.setInscricaoEstadual("0620110550063");
    dado.setNomeContribuinte("EMPRESA EXEMPLO COMERCIO");
    dado.setMunicipio("BELO HORIZONTE");
    dado.setUf("MG");
    dado.setFax(3133334444L);
    dado.setDataInicial(DateUtil.stringParaData("01/11/2009"));
    dado.setDataFinal(DateUtil.stringParaData("30/11/2009"));
    // The three enum settings below are the last values set, matching the three closing characters
    // of the line.
    dado.setCodigoConvenio(TipoEstruturaSintegra.ICMS_76_03);
    dado.setNaturezaOperacao(TipoNaturezaOperacaoSintegra.TODAS);
    dado.setFinalidade(TipoFinalidadeSintegra.NORMAL);

    this.assertGeracao(EXEMPLO, dado);
  }
}
