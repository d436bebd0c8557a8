/*
 * Fills a NotaFiscalProdutoSintegra record for one item and passes it, with the expected line
 * EXEMPLO, to the inherited assertGeracao.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalProdutoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

public class NotaFiscalProdutoSintegraTest extends AbstractRegistroSintegraTest<NotaFiscalProdutoSintegra> {
  /**
   * The 13-digit CNPJ gains a leading zero. Quantity 200 appears as 200000 (three decimals), and
   * money is in cents (206 as 20600, base ST 267.8 as 26780, IPI 24.72 as 2472). The zero rate is
   * the closing 0000.
   */
  private static final String EXEMPLO =
    "5401103171000109011  0000632403000001014555        000002000000000000206000000000000000000000000000000000267800000000024720000";

  @Override
  public void testGeracao() {
    NotaFiscalProdutoSintegra dado = new NotaFiscalProdutoSintegra();
    dado.setCnpj(1103171000109L);
    dado.setModelo(TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL);
    dado.setSerie("1");
    dado.setNumero(63);
    dado.setCfop(2403);
    dado.setCst("000");
    dado.setOrdemItem(1);
    dado.setCodigoProduto("014555");
    dado.setQuantidade(200D);
    dado.setValorTotal(206D);
    dado.setValorDesconto(0D);
    dado.setBaseICMS(0D);
    dado.setBaseST(267.8);
    dado.setValorIpi(24.72);
    dado.setAliquotaICMS(0D);

    this.assertGeracao(EXEMPLO, dado);
  }
}
