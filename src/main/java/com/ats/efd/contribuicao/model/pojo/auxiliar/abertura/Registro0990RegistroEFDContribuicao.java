/*
 * Holds a single int, quantidadeLinhas, for a REGISTRO_0990 record, read at position 2 with no
 * size attribute.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

public class Registro0990RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {
	private static final long serialVersionUID = 3027549789273879266L;
  /**
   * As a primitive int it reads 0 until setQuantidadeLinhas stores a count; nothing in this class
   * computes that count.
   */
  private int quantidadeLinhas;

  @Override
  public TipoRegistroEFDContribuicao tipoRegistro() {
    return TipoRegistroEFDContribuicao.REGISTRO_0990;
  }

  @CampoArquivoFiscal(posicaoInicial = 2)
  public int getQuantidadeLinhas() {
    return quantidadeLinhas;
  }

  public void setQuantidadeLinhas(int valor) {
    quantidadeLinhas = valor;
  }

}
