/*
 * Content holder for the ECF fiscal file, typed to the ECF filter and the ECF record base.
 */
package com.ats.arquivofiscal.ecf.pojo.auxiliar;

import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;

public class ConteudoArquivoECF
    extends AbstractConteudoArquivoFiscal<ArquivoECFFilter, AbstractRegistroArquivoECF> {

  private static final long serialVersionUID = -2349496224875019054L;

  /**
   * Returns a new ArquivoECFFilter on each call, the ECF-specific filter the generic base works
   * with.
   */
  @Override
  protected ArquivoECFFilter criaFiltro() {
    return new ArquivoECFFilter();
  }
}
