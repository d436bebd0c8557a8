/*
 * Declares a JAX-WS web service contract with three read-only queries over fiscal documents:
 * documents for the SINTEGRA file by filter, the financial accounts a document generated, and
 * documents for SPED by filter and note models. DocumentoFiscalWebserviceFacadeImpl serves it by
 * forwarding to a business object, and DocumentoFiscalWebserviceAdapterBO calls it on behalf of
 * code that expects a DocumentoFiscalBO.
 */
package com.ats.documentofiscal.model.facade.webservice;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.springframework.transaction.annotation.Transactional;

/**
 * JAXB binds only the types it can reach from the method signatures, so the concrete document,
 * person and item subclasses are listed here. They can then be marshalled as their own class when
 * they travel in place of a declared base type such as DocumentoFiscal. A subclass dropped from
 * this list would not be bound as its own type.
 */
@WebService
@XmlSeeAlso({ DocumentoEntrada.class, DocumentoEntradaSimples.class, NotaEntradaMercadoria.class, DocumentoSaida.class, Cliente.class,
		Fornecedor.class, Fisica.class, Juridica.class, Produto.class, Acabado.class, Servico.class })
public interface DocumentoFiscalWebserviceFacade {

	/**
	 * Busca notas fiscais para o Arquivo SINTEGRA.
	 */
	@Transactional(readOnly = true)
	public Collection<DocumentoFiscal> buscaDocumentosSintegra(@WebParam(name = "filtro") final SintegraFilter filtro);

	/**
	 * Lista as contas geradas pelo documento fiscal informado.
	 */
	@Transactional(readOnly = true)
	public Collection<Documento> listaContasGeradas(final DocumentoFiscal doc);

	/**
	 * Lista os documentos fiscais para o SPED conforme o filtro e os modelos informados.
	 */
	@Transactional(readOnly = true)
	public Collection<DocumentoFiscal> listaDocumentosSped(@WebParam(name = "filtro") final ArquivoEFDFilter filtro,
			@WebParam(name = "modelos") ModeloNotaFiscal... modelos);

}
