/*
 * Fills a NotaFiscalSintegra record for document 512 and passes it, with the expected line
 * EXEMPLO, to the inherited assertGeracao.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoEmitenteNotaFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoNotaFiscalSintegra;

public class NotaFiscalSintegraTest extends AbstractRegistroSintegraTest<NotaFiscalSintegra> {
  /**
   * After 50, the CNPJ, the registration, the date and SP come model 01, series 1 padded to three,
   * 000512, CFOP 2403 and T for TERCEIROS. Then come the values in cents with leading zeros, rate
   * 0000 and N for NORMAL.
   */
  private static final String EXEMPLO =
    "5005532138000155116563437119  20091103SP011  0005122403T000000007744800000000000000000000000000000000000000000000000774480000N";

  @Override
  public void testGeracao() {
    NotaFiscalSintegra dado = new NotaFiscalSintegra();
    dado.setCnpj(5532138000155L);
    dado.setInscricaoEstadual("116563437119");
    dado.setDataEmissaoRecebimento(DateUtil.stringParaData("03/11/2009"));
    dado.setUf("SP");
    dado.setModelo(TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL);
    dado.setSerie("1");
    dado.setNumero(512);
    dado.setCfop(2403);
    dado.setEmitente(TipoEmitenteNotaFiscalSintegra.TERCEIROS);
    // Total and outras are both 774.48, so 77448 appears twice in the line, with the zero base,
    // ICMS and exempt values between them.
    dado.setValorTotal(774.48);
    dado.setBaseICMS(0D);
    dado.setValorICMS(0D);
    dado.setValorIsentaNaoTributada(0D);
    dado.setValorOutras(774.48);
    dado.setAliquota(0D);
    dado.setSituacao(TipoSituacaoNotaFiscalSintegra.NORMAL);

    this.assertGeracao(EXEMPLO, dado);
  }
}
