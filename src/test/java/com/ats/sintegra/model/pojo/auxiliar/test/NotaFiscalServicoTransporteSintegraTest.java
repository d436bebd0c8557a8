/*
 * Fills a NotaFiscalServicoTransporteSintegra record for document 12178 and passes it, with the
 * expected line EXEMPLO, to the inherited assertGeracao.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalServicoTransporteSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoCifFobOutrosSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoNotaFiscalSintegra;

public class NotaFiscalServicoTransporteSintegraTest extends AbstractRegistroSintegraTest<NotaFiscalServicoTransporteSintegra> {
  /**
   * After 70, the CNPJ, the registration and the date, the line holds SP, model 08, series U
   * followed by blanks, 012178 and CFOP 2353. Then come 33.43 as 3343 twice, ICMS 4.01 as 401, two
   * zero values, 2 for FOB and N for NORMAL.
   */
  private static final String EXEMPLO =
    "7002612250000370115462112111  20091103SP08U  01217823530000000003343000000000033430000000000040100000000000000000000000000002N";

  @Override
  public void testGeracao() {
    NotaFiscalServicoTransporteSintegra dado = new NotaFiscalServicoTransporteSintegra();
    dado.setCnpj(2612250000370L);
    dado.setInscricaoEstadual("115462112111");
    dado.setDataEmissaoUtilizacao(DateUtil.stringParaData("03/11/2009"));
    dado.setUf("SP");
    dado.setModelo(TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_RODOVIARIO_CARGAS);
    dado.setSerie("U");
    dado.setSubSerie("");
    dado.setNumero(12178);
    // setCFOP takes the numeric CFOP, while setCfo below takes the TipoCifFobOutrosSintegra value.
    dado.setCFOP(2353);
    dado.setTotal(33.43);
    dado.setBaseICMS(33.43);
    dado.setValorICMS(4.01);
    dado.setValorIsentaNaoTributada(0D);
    dado.setValorOutras(0D);
    dado.setCfo(TipoCifFobOutrosSintegra.FOB);
    dado.setSituacao(TipoSituacaoNotaFiscalSintegra.NORMAL);

    this.assertGeracao(EXEMPLO, dado);
  }
}
