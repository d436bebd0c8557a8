/*
 * Builds one InventarioSintegra record and runs it through the service's toString. Unlike the
 * neighbouring tests, no expected line is compared, so only the generation call itself is
 * exercised.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.auxiliar.InventarioSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoPosseMercadoriaSintegra;

public class InventarioSintegraTest extends AbstractRegistroSintegraTest<InventarioSintegra> {

  /**
   * {@inheritDoc}
   */
  @Override
  public void testGeracao() {
    InventarioSintegra registro0150 = new InventarioSintegra();
    registro0150.setDataInventario(DateUtil.stringParaData("01/01/2010"));
    registro0150.setCodigoProduto("000001");
    // Quantity and total are doubles here, unlike the BigDecimal quantities in some other records.
    registro0150.setQuantidade(2D);
    registro0150.setValorTotal(30D);
    registro0150.setPosse(TipoPosseMercadoriaSintegra.INFORMANTE);
    registro0150.setCnpj(17276866000122L);
    registro0150.setInscricaoEstadual("");
    registro0150.setUf("MG");
    registro0150.setBrancos("");

    // The returned text is discarded.
    this.getServico().toString(registro0150);
  }
}
