/*
 * Fills a NotaFiscalIpiSintegra record and passes it, with the expected line EXEMPLO, to the
 * inherited assertGeracao.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalIpiSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoNotaFiscalSintegra;

public class NotaFiscalIpiSintegraTest extends AbstractRegistroSintegraTest<NotaFiscalIpiSintegra> {
  /**
   * After 51 come the zero-padded CNPJ, the blank-padded registration, the date, SP, series 1
   * padded to three, number 000512 and CFOP 2403. Four values follow in cents (774.48 as 77448,
   * 82.98 as 8298, zero, 86.62 as 8662), then blanks, then N for NORMAL.
   */
  private static final String EXEMPLO =
    "5105532138000155116563437119  20091103SP1  00051224030000000077448000000000829800000000000000000000008662                    N";

  @Override
  public void testGeracao() {
    NotaFiscalIpiSintegra dado = new NotaFiscalIpiSintegra();
    dado.setCnpj(5532138000155L);
    dado.setInscricaoEstadual("116563437119");
    dado.setDataEmissaoRecebimento(DateUtil.stringParaData("03/11/2009"));
    dado.setUf("SP");
    dado.setSerie("1");
    dado.setNumero(512);
    dado.setCfop(2403);
    dado.setValorTotal(774.48);
    dado.setValorIPI(82.98);
    dado.setValorIsentaNaoTributada(0D);
    dado.setValorOutras(86.62);
    dado.setBrancos("");
    dado.setSituacao(TipoSituacaoNotaFiscalSintegra.NORMAL);

    this.assertGeracao(EXEMPLO, dado);

  }
}
