/*
 * Makes a remote fiscal-document web service usable through the DocumentoFiscalBO interface. Three
 * queries (SINTEGRA documents, generated accounts and SPED documents) go through the injected
 * DocumentoFiscalWebserviceFacade. Before the SPED query is sent, the filter's filial is reloaded
 * through pessoaBO. desanexa and deproxy go to a local DocumentoFiscalBO instead of the service.
 * The collaborators are set through setters and checked only when a getter runs, so wiring can
 * happen in any order before first use. Almost every other contract method throws, mostly with
 * UnsupportedOperationException.
 */
package com.ats.documentofiscal.model.facade.webservice.impl;

import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.facade.webservice.DocumentoFiscalWebserviceFacade;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalImpostometro;
import com.ats.documentofiscal.model.pojo.auxiliar.ValorMensalNotasFaturadas;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.UltimaModificacao;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Callers must keep to the supported operations, because the rest of the BO contract fails at call
 * time rather than at compile time. The Pojo type is not checked against what the service returns.
 */
public class DocumentoFiscalWebserviceAdapterBO<Pojo extends DocumentoFiscal> implements DocumentoFiscalBO<Pojo> {

	private static final long serialVersionUID = 3268228687489391640L;
	/**
	 * Remote endpoint for the three supported queries. It is reached only through its getter.
	 */
	private DocumentoFiscalWebserviceFacade documentoFiscalWebserviceFacade;
	/**
	 * Local business object, used only for desanexa and deproxy, which act on objects held in this
	 * process.
	 */
	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
	/**
	 * Used only to reload the filial of a SPED filter before it is sent.
	 */
	private PessoaBO<Pessoa> pessoaBO;

	@Override
	public Pojo limpa(final Pojo pojo) {
		// Like most operations here, this stays unsupported because the web service exposes no
		// matching call. Callers get UnsupportedOperationException.
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Pojo preencheDefaults(final Pojo pojo) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public boolean valida(final Pojo pojo) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Pojo busca(final Pojo pojo) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Pojo buscaPeloId(Long id) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Pojo recarrega(final Pojo pojo) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public boolean existe(final Pojo entidade) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Collection<Pojo> buscaTodos() {
		throw new UnsupportedOperationException("Não implementado.");
	}

	public Collection<Pojo> buscaTodos(int inicial, int maximo) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Collection<Pojo> buscaPorExemplo(final Pojo proxy) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public void inclui(final Pojo entidade) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public void altera(final Pojo entidade) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public boolean exclui(Pojo entidade) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Pojo lookupPorChave(final String chave) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	public Collection<Pojo> lookupPorValor(String filtro) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	public Collection<ChaveValor> listaChaveValor() {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public ChaveValor chaveValor(Pojo entidade) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	public UltimaModificacao checaUltimaModificacao(UltimaModificacao ultima) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public void desanexa(Object object) {
		// This is handled by the local BO rather than the remote service, so documentoFiscalBO
		// must be set even when only remote queries are used, or a ConfigurationException is
		// raised here.
		getDocumentoFiscalBO().desanexa(object);
	}

	@Override
	public void inicializaPropriedade(final Pojo pojo, final String propertyName) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	public void refreshColecao(Collection<Pojo> values) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Pojo buscaDocumento(final String numero, final String serie) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public <T> T deproxy(final Object maybeProxy, final Class<T> baseClass) {
		// Resolves the proxy with the local BO. Like desanexa, it needs documentoFiscalBO to be
		// set.
		return getDocumentoFiscalBO().deproxy(maybeProxy, baseClass);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Collection<Pojo> buscaDocumentosSintegra(final SintegraFilter filtro) {
		// The facade returns Collection<DocumentoFiscal>. Passing it through the raw Collection
		// type lets the compiler accept it as Collection<Pojo>. No element is checked, so with a
		// narrower Pojo a ClassCastException can appear later, when an element is read as Pojo.
		return (Collection<Pojo>) (Collection) getDocumentoFiscalWebserviceFacade().buscaDocumentosSintegra(filtro);
	}

	@Override
	public Collection<Documento> listaContasGeradas(final Pojo doc) {
		// The document is passed to the service as is. Any Pojo is accepted because it is a
		// DocumentoFiscal.
		return getDocumentoFiscalWebserviceFacade().listaContasGeradas(doc);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Collection<Pojo> listaDocumentosSped(final ArquivoEFDFilter filtro, final ModeloNotaFiscal... modelosCadastrados) {
		// The caller's filter is changed in place. A null filial is left null and sent as is.
		if (filtro.getFilial() != null) {
			// The filial the caller supplied is replaced by the one pessoaBO returns for it, so
			// the service receives that entity rather than the caller's instance. The cast
			// requires busca to return a Filial, or a ClassCastException is raised. It also
			// requires pessoaBO to be set, or a ConfigurationException is raised.
			filtro.setFilial((Filial) getPessoaBO().busca(filtro.getFilial()));
		}
		// Same unchecked cast as in buscaDocumentosSintegra. The model varargs array is forwarded
		// unchanged, including when it is empty.
		return (Collection<Pojo>) (Collection) getDocumentoFiscalWebserviceFacade().listaDocumentosSped(filtro, modelosCadastrados);
	}

	@Override
	public void inicializaParaExibicao(Pojo t) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public void salvaNFe(final Pojo doc) {
		// The message names the class and method, so the failing call can be identified from the
		// exception alone.
		throw new UnsupportedOperationException("DocumentoFiscalWebserviceAdapterBO.salvaNFe(pojo) não implementado.");
	}

	@Override
	public void validaChaveNFe(String chave) {
		throw new UnsupportedOperationException("DocumentoFiscalWebserviceAdapterBO.validaChaveNFe(chave) não implementado.");

	}

	@Override
	public boolean existeChaveNFe(String chave) {
		// Answers false for every key without calling the service or the local BO.
		return false;
	}

	@Override
	public void validaEndereco(final ValidationDSL validation, final Pojo doc) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public DocumentoFiscal buscaDocumentoFiscalChave(String value) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public String numeroProtocoloCancelamento(Pojo notaFiscal) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Paginator<Long> listaEnviosPendentes() {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public boolean isNotaServico(final Pojo nota) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public boolean isNotaServico(final Collection<ItemNota> itens) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Collection<Pojo> listaDocumentosSpedContribuicao(Filial filial, Periodo periodo, ModeloNotaFiscal... modelosCadastrados) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public TotalImpostometro valorImpostometro(Pojo doc) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public void validaImpostometro(Iterable<Pojo> docs) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public String mensagemImpostometro(final Pojo doc) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public void verificaConfirmacoes(final Collection<Pojo> docs, final MensagensConfirmacao confirmacoes) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Collection<Pojo> listaNotas(Filial[] filiais, Periodo periodo) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Pojo buscaDocumento(Filial filial, String numero, String serie, Pessoa pessoa) {
		throw new ConfigurationException("BO de pessoa não informado.");
	}

	@Override
	public Map<Long, String> retornaDocumentoRelacMovEstoque(final List<Long> listaIds) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Pojo buscaDocumentoParaCancelar(String numero, String prefixoSerie) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public Pojo buscaDocumento(String cnpjFilial, String numero, String serie) {
		throw new UnsupportedOperationException("Não implementado.");
	}
	

	@Override
	public StatusInternoNFe statusDocumento(final Long id) {
		throw new UnsupportedOperationException("Não implementado.");
	}


	@Override
	public void gravaCartaCorrecao(Pojo doc) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public void validaImpressaoNota(Pojo doc) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public boolean permiteNotaConjugada(final Filial filial) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public boolean permiteNotaConjugada(final Pojo doc) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	/**
	 * @return the documentoFiscalWebserviceFacade
	 */
	public DocumentoFiscalWebserviceFacade getDocumentoFiscalWebserviceFacade() {
		// A missing injection surfaces as a ConfigurationException with a readable message on
		// first use, instead of a NullPointerException further into the call.
		if (documentoFiscalWebserviceFacade == null) {
			throw new ConfigurationException("Fachada de webservice não informada.");
		}
		return documentoFiscalWebserviceFacade;
	}

	/**
	 * @param documentoFiscalWebserviceFacade
	 * the documentoFiscalWebserviceFacade to set
	 */
	public void setDocumentoFiscalWebserviceFacade(final DocumentoFiscalWebserviceFacade documentoFiscalWebserviceFacade) {
		// Null is accepted here. It is only detected when the getter runs.
		this.documentoFiscalWebserviceFacade = documentoFiscalWebserviceFacade;
	}

	/**
	 * @return the documentoFiscalBO
	 */
	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		// Checked lazily, like the facade, so an adapter used only for remote queries that never
		// calls desanexa or deproxy works without this BO.
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documento fiscal não informado.");
		}
		return documentoFiscalBO;
	}

	/**
	 * @param documentoFiscalBO
	 * the documentoFiscalBO to set
	 */
	public void setDocumentoFiscalBO(final DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

	/**
	 * @return the pessoaBO
	 */
	public PessoaBO<Pessoa> getPessoaBO() {
		// Reached only from listaDocumentosSped, and only when the filter carries a filial.
		if (pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não informado.");
		}
		return pessoaBO;
	}

	/**
	 * @param pessoaBO the pessoaBO to set
	 */
	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	@Override
	public Collection<Pojo> listaNotas(Filial filial, Periodo periodo) {
		throw new UnsupportedOperationException("Não implementado.");
	}
	
	
	@Override
	public List<ValorMensalNotasFaturadas> retornaValorFaturado(Filial filial, Periodo periodo) {
		throw new UnsupportedOperationException("Não implementado.");
	}
	
	@Override
	public Integer retornaQuantidadeNotasEmitidas(Filial filial, Periodo periodo) {
		throw new UnsupportedOperationException("Não implementado.");
	}
	
	@Override
	public Integer retornaQuantidadeNotasPendentes(Filial filial, Periodo periodo) {
		throw new UnsupportedOperationException("Não implementado.");
	}

	public int quantidadeRegistros() {
		throw new UnsupportedOperationException("Não implementado.");
	}

	@Override
	public DocumentoFiscal buscaDocumentoFiscalAutorizadoChave(String value) {
		throw new UnsupportedOperationException("Não implementado.");
	}
}
