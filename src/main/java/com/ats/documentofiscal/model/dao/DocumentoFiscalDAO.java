/*
 * Base query contract shared by the entry and exit document DAOs, built on the generic DAO with
 * Long ids and a Pojo type bound to DocumentoFiscal. It finds one document by number and series,
 * narrowed by filial, by a CNPJ string or by pessoa, or by access key, and lists documents for
 * Sintegra and SPED files, pending sends and per-period counts and values. Subinterfaces inherit
 * these methods with Pojo fixed to their own type.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.auxiliar.ValorMensalNotasFaturadas;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.collection.Paginator;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface DocumentoFiscalDAO<Pojo extends DocumentoFiscal> extends DAO<Pojo, Long> {

    public Pojo buscaDocumento(String numero, String serie);

    public Pojo buscaDocumento(Filial filial, String numero, String serie);

    public Pojo buscaDocumentoParaCancelar(Filial filial, String numero, String serie);

    public Collection<Pojo> listaDocumentosSintegra(SintegraFilter filtro);

    public Collection<Documento> listaContasGeradas(Pojo documento);

    /**
     * modelos is varargs, so a call may pass no models at all and the implementation receives an
     * empty array.
     */
    public Collection<Pojo> listaDocumentosSped(ArquivoEFDFilter filtro, ModeloNotaFiscal... modelos);

    public Collection<Pojo> listaDocumentosSpedContribuicao(Filial filialSelecionada, Periodo periodo, ModeloNotaFiscal... modelos);

    public boolean existeChaveNFe(String chave);

    /**
     * Returns the base DocumentoFiscal rather than Pojo, so a key lookup through a typed DAO can
     * yield a document of another subtype.
     */
    public DocumentoFiscal buscaDocumentoFiscalChave(String chaveNFe);

    /**
     * The Paginator holds Long ids, not documents, so callers load each entity separately.
     */
    public Paginator<Long> listaEnviosPendentes();

    Collection<Pojo> listaNotas(Filial[] filiais, Periodo periodo);

    public Pojo buscaDocumento(Filial filial, String numero, String serie, Pessoa pessoa);

    public Pojo buscaDocumento(String cnpjFilial, String numero, String serie);

    public StatusInternoNFe statusDocumento(Long oid);

    /**
     * Takes a list of Long ids and answers with one String per Long key in the returned map.
     */
    public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> listaIdsDocs);

    Collection<Pojo> listaNotas(Filial filial, Periodo periodo);

    public List<ValorMensalNotasFaturadas> retornaValorFaturado(Filial filial, Periodo periodo);

    public Integer retornaQuantidadeNotasEmitidas(Filial filial, Periodo periodo);

    public Integer retornaQuantidadeNotasPendentes(Filial filial, Periodo periodo);

    /**
     * Like buscaDocumentoFiscalChave it returns the base type, not Pojo.
     */
    DocumentoFiscal buscaDocumentoFiscalAutorizadoChave(String chaveNota);
}
