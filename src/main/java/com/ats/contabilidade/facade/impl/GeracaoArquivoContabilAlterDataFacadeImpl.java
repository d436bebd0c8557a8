/*
 * Produces the accounting export either by writing it straight to a caller's Writer or by building
 * a temporary text download. Both paths first run the filter through the validation service and
 * then pass the filter, the messages and a writer to the generation service, so validation always
 * comes before any output. The three collaborators are injected through setters. Each getter
 * throws ConfigurationException when its service was never set, so a wiring gap surfaces at first
 * use instead of as a NullPointerException.
 */
package com.ats.contabilidade.facade.impl;

import com.ats.arquivofiscal.service.GeracaoArquivoFiscalService;
import com.ats.contabilidade.facade.GeracaoArquivoContabilAlterDataFacade;
import com.ats.contabilidade.model.pojo.filter.ArquivoContabilAlterDataFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.service.util.TempFileService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.io.OutputCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;

/**
 * Implementação do Geracao Arquivo Contabil Alterdata Facade.
 * 
 */
public class GeracaoArquivoContabilAlterDataFacadeImpl implements GeracaoArquivoContabilAlterDataFacade {

    /**
     * Writes the records for the filter and is shared by both entry points.
     */
    private GeracaoArquivoFiscalService<ArquivoContabilAlterDataFilter> geracaoArquivoFiscalService;
    private TempFileService tempFileService;
    private ValidationService<ArquivoContabilAlterDataFilter> filtroValidationService;

    /**
     * Validation runs with a null second argument before anything reaches saida. The caller owns
     * the writer, and this method itself neither flushes nor closes it.
     */
    @Override
    public void geraArquivoContabilAlterData(ArquivoContabilAlterDataFilter filtro, ListaMensagens mensagens, Writer saida) {
        getFiltroValidationService().valida(filtro, null);
        getGeracaoArquivoFiscalService().geraArquivo(filtro, mensagens, saida);
    }

    /**
     * The download is named from the filter's nomeArquivo plus ".txt" (nomeArquivo "lanc" gives
     * "lanc.txt") and served as text/plain. Its bytes are produced later, when the temp-file
     * service invokes the callback.
     */
    @Override
    public InformacaoDownload geraArquivoFiscal(final ArquivoContabilAlterDataFilter filtro, final ListaMensagens mensagens) {
        getFiltroValidationService().valida(filtro, null);
        return getTempFileService().geraDownloadTemporario(MessageFormat.format("{0}.txt", filtro.getNomeArquivo()), "text/plain",
                new OutputCallback() {

                    @Override
                    public void produzConteudo(OutputStream out) throws IOException {
                        // Characters are encoded as ISO-8859-1, so text such as "Nº" is written as
                        // single bytes. The flush pushes buffered characters into out before the
                        // callback returns, and the stream itself is left open for its owner.
                        Writer writer = new OutputStreamWriter(out, "ISO8859-1");
                        getGeracaoArquivoFiscalService().geraArquivo(filtro, mensagens, writer);
                        writer.flush();
                    }
                });
    }

    /**
     * Fails fast with ConfigurationException when the setter was never called. The other two
     * getters follow the same rule.
     */
    public GeracaoArquivoFiscalService<ArquivoContabilAlterDataFilter> getGeracaoArquivoFiscalService() {
        if (geracaoArquivoFiscalService == null) {
            throw new ConfigurationException("Serviço de geração do arquivo não foi informado.");
        }
        return geracaoArquivoFiscalService;
    }

    public void setGeracaoArquivoFiscalService(GeracaoArquivoFiscalService<ArquivoContabilAlterDataFilter> geracaoArquivoFiscalService) {
        this.geracaoArquivoFiscalService = geracaoArquivoFiscalService;
    }

    public TempFileService getTempFileService() {
        if (tempFileService == null) {
            throw new ConfigurationException("Serviço de arquivos temporários não informado.");
        }
        return tempFileService;
    }

    public void setTempFileService(TempFileService tempFileService) {
        this.tempFileService = tempFileService;
    }

    public ValidationService<ArquivoContabilAlterDataFilter> getFiltroValidationService() {
        if (filtroValidationService == null) {
            throw new ConfigurationException("Serviço de validação de filtros não informado.");
        }
        return filtroValidationService;
    }

    public void setFiltroValidationService(ValidationService<ArquivoContabilAlterDataFilter> filtroValidationService) {
        this.filtroValidationService = filtroValidationService;
    }

}
