/*
 * SOAP contract for fetching DAV file content: one operation takes a filter and returns the
 * generated records with their messages.
 */
package com.ats.arquivofiscal.dav.webservice;

import com.ats.arquivofiscal.dav.pojo.auxiliar.CabecalhoArquivoDAV;
import com.ats.arquivofiscal.dav.pojo.auxiliar.DetalheDocumentoArquivoDAV;
import com.ats.arquivofiscal.dav.pojo.auxiliar.DocumentoArquivoDAV;
import com.ats.arquivofiscal.dav.pojo.auxiliar.RodapeArquivoDAV;
import com.ats.arquivofiscal.dav.pojo.filter.ArquivoDAVFilter;
import com.ats.framework.exception.ValidationException;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * XmlSeeAlso lists the concrete record classes so JAXB can marshal them inside the reply's list,
 * which is declared with the abstract record type.
 */
@WebService
@XmlSeeAlso({CabecalhoArquivoDAV.class, DocumentoArquivoDAV.class, DetalheDocumentoArquivoDAV.class, RodapeArquivoDAV.class})
public interface ConteudoArquivoDAVWebservice {
  public ConteudoArquivoDAVWebserviceRetorno obtemConteudo(@WebParam(name="filtro") ArquivoDAVFilter filtro) throws ValidationException;
}
