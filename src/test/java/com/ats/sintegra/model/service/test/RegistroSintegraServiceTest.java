/*
 * Checks fixed-width output for one record by formatting a small nested RegistroSintegra subclass
 * with the generic record service. The subclass maps two getters to positions in the line through
 * @CampoArquivoFiscal. The test fills the type and both fields, then compares the whole formatted
 * line with an expected string.
 */
package com.ats.sintegra.model.service.test;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.service.impl.CampoAccessorFactoryImpl;
import com.ats.arquivofiscal.service.impl.RegistroArquivoFiscalServiceImpl;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import junit.framework.TestCase;

/**
 * Testes do servico de registros do arquivo do sintegra
 * 
 */
public class RegistroSintegraServiceTest extends TestCase {

  public void testToStringRegistro() {

    RegistroArquivoFiscalServiceImpl<RegistroSintegra> servico =
        new RegistroArquivoFiscalServiceImpl<RegistroSintegra>();
    servico.setAcessorFactory(new CampoAccessorFactoryImpl());
    Cobaia cobaia = new Cobaia();
    cobaia.setTipo(TipoRegistroSintegra.MESTRE_ESTABELECIMENTO);
    cobaia.setCampoString("JUAUM");
    cobaia.setCampoNumerico(19.5);

    String s = servico.toString(cobaia);

    // Worked example, 16 characters: "10" from the record type fills positions 1–2, "JUAUM" is
    // space-padded on the right to 8 characters at 3–10, and 19.5 becomes "001950" at 11–16, i.e.
    // two implied decimals, zero-padded on the left to 6 digits.
    assertEquals("10JUAUM   001950", s);

  }

  /**
   * Positions are 1-based and inclusive, and tamanho matches their span: 3 to 10 gives 8 and 11 to
   * 16 gives 6.
   */
  public static class Cobaia extends RegistroSintegra {

    private static final long serialVersionUID = 1L;

    private String campoString;

    /**
     * Stored as a double; the expected output shows it written scaled by 100 with no decimal
     * point.
     */
    private double campoNumerico;

    /**
     * @return the campoString
     */
    @CampoArquivoFiscal(tamanho = 8, posicaoInicial = 3, posicaoFinal = 10)
    public String getCampoString() {
      return campoString;
    }

    /**
     * @param campoString
     *          the campoString to set
     */
    public void setCampoString(String campoString) {
      this.campoString = campoString;
    }

    /**
     * @return the campoNumerico
     */
    @CampoArquivoFiscal(tamanho = 6, posicaoInicial = 11, posicaoFinal = 16)
    public double getCampoNumerico() {
      return campoNumerico;
    }

    /**
     * @param campoNumerico
     *          the campoNumerico to set
     */
    public void setCampoNumerico(double campoNumerico) {
      this.campoNumerico = campoNumerico;
    }

  }

}
