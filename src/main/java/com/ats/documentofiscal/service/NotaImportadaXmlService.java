package com.ats.documentofiscal.service;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;

public interface NotaImportadaXmlService {

    /**
     * preenche os objetos e listas com os dados do xml
     *
     * @param xml
     * @return nota importada
     */
    NotaImportada importaXml(byte[] xml);

    /**
     * Same import, taking the XML as text instead of bytes.
     */
    NotaImportada importaXml(String xml);

    /**
     * Se existe pendencias na nota importada
     *
     * @param notaImportada nota importada
     */
    void resolvePendenciasIniciais(NotaImportada notaImportada);

    /**
     * Counterpart of resolvePendenciasIniciais for the pending issues left at the end.
     */
    void resolvePendenciasFinais(NotaImportada notaImportada);

    /**
     * monta a nota de entrada com o objeto da nota importada
     *
     * @return nota e itens
     */
    NotaEntradaMercadoria montaDocumentoEntrada(NotaImportada notaImportada);

    /**
     * Builds the supplier from the data of the imported note.
     */
    Fornecedor montaFornecedor(NotaImportada notaImportada);

    /**
     * Builds a recipient manifest from the NF-e access key alone.
     */
    ManifestoDestinatario criaManifestoDestinatario(String chaveNfe);
}
