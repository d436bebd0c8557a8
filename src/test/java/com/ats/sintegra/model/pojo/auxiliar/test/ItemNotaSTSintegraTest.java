/*
 * Fills an ItemNotaSTSintegra record for item 1 of document 313 and passes it, with the expected
 * line EXEMPLO, to the inherited assertGeracao.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.util.DateUtil;
import com.ats.sintegra.model.pojo.auxiliar.ItemNotaSTSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

import java.math.BigDecimal;

public class ItemNotaSTSintegraTest extends AbstractRegistroSintegraTest<ItemNotaSTSintegra> {
  /**
   * After 88STITNF and the CNPJ come model 01, series 1A padded to three characters, number
   * 000313, CFOP 1102, CST 000, item 001 and the date. Then come the padded product code, quantity
   * 23.456 as 23456 (three decimals), five money values in cents, rates 1700 and 1800, and IPI
   * 368.
   */
  private static final String EXEMPLO = "88STITNF88613922000972011A 000313110200000120110803000321        0000002345600000000987600000000181500000000865300000000767817001800000000000368"; 

  @Override
  public void testGeracao() {
    ItemNotaSTSintegra dado = new ItemNotaSTSintegra();
    dado.setCnpj(88613922000972L);
    dado.setModelo(TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL);
    dado.setSerie("1A");
    dado.setNumero(313);
    dado.setCfop(1102);
    dado.setCst(0);
    dado.setOrdemItem(1);
    dado.setDataEntrada(DateUtil.stringParaData("03/08/2011"));
    dado.setCodigoProduto("000321");
    dado.setQuantidade(new BigDecimal("23.456"));
    dado.setValorProduto(new BigDecimal("98.76"));
    dado.setValorDesconto(new BigDecimal("18.15"));
    dado.setBaseIcmsOP(new BigDecimal("86.53"));
    dado.setBaseIcmsST(new BigDecimal("76.78"));
    dado.setAliqIcmsST(new BigDecimal("17.00"));
    dado.setAliqIcmsOP(new BigDecimal("18.00"));
    dado.setValorIPI(new BigDecimal("3.68"));
    this.assertGeracao(EXEMPLO, dado);
  }
}
