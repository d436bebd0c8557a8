/*
 * Reply of the DAV content webservice, pairing the generated records with the message list from
 * generation.
 */
package com.ats.arquivofiscal.dav.webservice;

import com.ats.arquivofiscal.dav.pojo.auxiliar.AbstractRegistroArquivoDAV;
import com.ats.framework.util.ListaMensagens;

import java.io.Serializable;
import java.util.List;

public class ConteudoArquivoDAVWebserviceRetorno implements Serializable{
  private static final long serialVersionUID = 6167097623979025320L;

  /**
   * Declared with the abstract record type; the concrete subclasses are marshalled because the
   * endpoint interface lists them in XmlSeeAlso.
   */
  private List<AbstractRegistroArquivoDAV> dados;
  
  private ListaMensagens mensagens;
  
  public List<AbstractRegistroArquivoDAV> getDados() {
    return dados;
  }

  public void setDados(final List<AbstractRegistroArquivoDAV> dados) {
    this.dados = dados;
  }

  public ListaMensagens getMensagens() {
    return mensagens;
  }

  public void setMensagens(final ListaMensagens mensagens) {
    this.mensagens = mensagens;
  }
}
