/*
 * Fills a SubstituicaoTributariaSintegra record for document 8667 and passes it, with the expected
 * line EXEMPLO, to the inherited assertGeracao.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.auxiliar.SubstituicaoTributariaSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoAntecipacaoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoEmitenteNotaFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoNotaFiscalSintegra;

public class SubstituicaoTributariaSintegraTest extends AbstractRegistroSintegraTest<SubstituicaoTributariaSintegra> {
  /**
   * After 53, the CNPJ, the registration padded to fourteen, date 20091125 and SP come model 01,
   * series 1 padded to three, number 008667, CFOP 2403 and T for TERCEIROS. Then come base 3090.89
   * as 309089, retained ICMS 432.25 as 43225, zero expenses, N for NORMAL, and only blanks after
   * that.
   */
  private static final String EXEMPLO =
    "5388613922000972104927493110  20091125SP011  0086672403T000000030908900000000432250000000000000N                              ";

  @Override
  public void testGeracao() {
    SubstituicaoTributariaSintegra dado = new SubstituicaoTributariaSintegra();
    dado.setCnpj(88613922000972L);
    dado.setInscricaoEstadual("104927493110");
    dado.setDataEmissaoRecebimento(DateUtil.stringParaData("25/11/2009"));
    dado.setUf("SP");
    dado.setModelo(TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL);
    dado.setSerie("1");
    dado.setNumero(8667);
    dado.setCfop(2403);
    dado.setEmitente(TipoEmitenteNotaFiscalSintegra.TERCEIROS);
    dado.setBaseCalculoICMS(3090.89);
    dado.setValorICMSRetido(432.25);
    dado.setValorDespesasAcessorias(0D);
    dado.setSituacao(TipoSituacaoNotaFiscalSintegra.NORMAL);
    dado.setAntecipacao(TipoAntecipacaoSintegra.OUTRAS);
    // With brancos left empty, the tail of the line is blanks.
    dado.setBrancos("");

    this.assertGeracao(EXEMPLO, dado);
  }
}
