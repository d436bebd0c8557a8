/*
 * Fills a GnreSintegra record with sample values and passes it, with the expected line EXEMPLO, to
 * the inherited assertGeracao.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.auxiliar.GnreSintegra;

public class GnreSintegraTest extends AbstractRegistroSintegraTest<GnreSintegra> {
  /**
   * After 55, the 13-digit CNPJ gains a leading zero (05532138000155). The state registration and
   * the GNRE number are padded right with blanks, and the value 42.13 appears as 4213 with leading
   * zeros.
   */
  private static final String EXEMPLO = "5505532138000155116563437119  20110802MGSP1234567ABC12345678         000000000421320111103082011XYZ987654321                  ";

  @Override
  public void testGeracao() {
    GnreSintegra dado = new GnreSintegra();
    dado.setCnpj(5532138000155L);
    dado.setInscricaoEstadual("116563437119");
    dado.setDataGnre(DateUtil.stringParaData("02/08/2011"));
    dado.setUfSubstituto("MG");
    dado.setUfFavorecida("SP");
    dado.setCodigoBanco(123);
    dado.setCodigoAgencia(4567);
    dado.setNumeroGnre("ABC12345678");
    dado.setValor(BigDecimalUtil.currency(42.13));
    dado.setDataVencimento(DateUtil.stringParaData("03/11/2011"));
    // Month and year appear as 082011, right after the due date 20111103.
    dado.setMesAnoReferencia(AnoMesUtil.criaMesAno("08/2011"));
    dado.setNumeroConvenio("XYZ987654321");
    this.assertGeracao(EXEMPLO, dado);
  }
}
