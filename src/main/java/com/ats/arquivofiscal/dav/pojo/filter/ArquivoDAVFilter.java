/*
 * Filter for the DAV content query: adds a branch, a period, an imported flag and an ECF
 * manufacturing number to the inherited fiscal-file filter. It is the webservice parameter, and
 * the endpoint passes it to the generation service inside the content object.
 */
package com.ats.arquivofiscal.dav.pojo.filter;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.service.impl.FilialXmlAdapter;
import com.ats.framework.model.pojo.Periodo;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class ArquivoDAVFilter extends ArquivoFiscalFilter {
  private static final long serialVersionUID = 3690666144176672869L;

  private Filial filial;
  
  private Periodo periodo;
  
  private Boolean importado;
  
  private String numeroFabricacaoECF;
  
  /**
   * Filial crosses the XML boundary through FilialXmlAdapter, so its wire form is whatever that
   * adapter produces.
   */
  @XmlJavaTypeAdapter(FilialXmlAdapter.class)
  public Filial getFilial() {
    return filial;
  }

  public void setFilial(final Filial filial) {
    this.filial = filial;
  }

  /**
   * Creates an empty Periodo on first read, so this getter never returns null, even after
   * setPeriodo(null), and callers can set the bounds directly.
   */
  public Periodo getPeriodo() {
    if(periodo == null) 
      periodo = new Periodo();
    return periodo;
  }

  public void setPeriodo(final Periodo peiodo) {
    this.periodo = peiodo;
  }

  public Boolean getImportado() {
    return importado;
  }

  public void setImportado(final Boolean importado) {
    this.importado = importado;
  }

  public String getNumeroFabricacaoECF() {
    return numeroFabricacaoECF;
  }

  public void setNumeroFabricacaoECF(final String numeroFabricacaoECF) {
    this.numeroFabricacaoECF = numeroFabricacaoECF;
  }
}
