/*
 * Validates an EFD contribution filter and then passes it to the generic fiscal file service,
 * which writes either into a caller's Writer or into a temporary download. Both entry points call
 * the filter validator first and only then the generator, so an exception thrown by validation
 * stops generation. The three collaborators are set through setters and read through getters that
 * throw ConfigurationException when a collaborator is unset. A missing setter therefore shows up
 * on first use, not when the object is built.
 */
package com.ats.efd.contribuicao.facade.impl;

import com.ats.arquivofiscal.service.GeracaoArquivoFiscalService;
import com.ats.efd.contribuicao.facade.GeracaoSpedContribuicaoFacade;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.service.util.TempFileService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.io.OutputCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;

public class GeracaoSpedContribuicaoFacadeImpl
        implements GeracaoSpedContribuicaoFacade
{
    /**
     * Injected through its setter; the methods here read it through the getter, which checks for
     * null.
     */
    private GeracaoArquivoFiscalService<ArquivoEFDContribuicaoFilter> geracaoArquivoFiscalService;
    private TempFileService tempFileService;

    private ValidationService<ArquivoEFDContribuicaoFilter> filtroValidationService;
    
    @Override
    public void geraSPED(final ArquivoEFDContribuicaoFilter filtro, final ListaMensagens mensagens, final Writer saida)
    {
        // Runs before generation, as in geraArquivoFiscal, so the generator only receives a filter
        // the validator has already seen.
        getFiltroValidationService().valida(filtro, null);
        
        // Output goes straight into saida; this method neither flushes nor closes it, leaving both
        // to the caller.
        getGeracaoArquivoFiscalService().geraArquivo(filtro, mensagens, saida);
    }
    
    @Override
    public InformacaoDownload geraArquivoFiscal(final ArquivoEFDContribuicaoFilter filtro,
                                                final ListaMensagens mensagens)
    {
        getFiltroValidationService().valida(filtro, null);
        
        // The file name takes the year-month of the period start with slashes removed, so a value
        // like 2024/03 gives spedContribuicoes202403.txt. Because the argument is already a
        // String, MessageFormat inserts it unchanged. The content itself is produced later,
        // through the callback below.
        return getTempFileService().geraDownloadTemporario(
                MessageFormat.format("spedContribuicoes{0}.txt",
                                     AnoMesUtil.deData(filtro.getPeriodo().getDataInicio()).getAnoMes().replace("/",
                                                                                                                "")),
                "text/plain", new OutputCallback() {
                    
                    @Override
                    public void produzConteudo(OutputStream out) throws IOException
                    {
                        // Fixes the byte encoding as ISO-8859-1, whatever the platform default is.
                        Writer writer = new OutputStreamWriter(out, "ISO8859-1");
                        
                        getGeracaoArquivoFiscalService().geraArquivo(filtro, mensagens, writer);
                        
                        // Needed because OutputStreamWriter buffers encoded bytes and the writer
                        // is never closed here; without the flush the end of the file could stay
                        // in the buffer and never reach out.
                        writer.flush();
                    }
                });
    }
    
    /**
     * @return Retorna o valor do atributo geracaoArquivoFiscalService
     */
    public GeracaoArquivoFiscalService<ArquivoEFDContribuicaoFilter> getGeracaoArquivoFiscalService()
    {
        // Throws ConfigurationException when the setter was never called, rather than letting a
        // NullPointerException surface deeper in generation; the other two getters follow the same
        // pattern.
        if (geracaoArquivoFiscalService == null)
        {
            throw new ConfigurationException("Serviço de geração do arquivo não foi informado.");
        }
        return geracaoArquivoFiscalService;
    }
    
    /**
     * @param geracaoArquivoFiscalService Define o valor do atributo geracaoArquivoFiscalService
     */
    public void setGeracaoArquivoFiscalService(GeracaoArquivoFiscalService<ArquivoEFDContribuicaoFilter> geracaoArquivoFiscalService)
    {
        // No null check here; passing null only delays the failure until the getter is called.
        this.geracaoArquivoFiscalService = geracaoArquivoFiscalService;
    }
    
    /**
     * @return Retorna o valor do atributo tempFileService
     */
    public TempFileService getTempFileService()
    {
        if (tempFileService == null)
        {
            throw new ConfigurationException("Serviço de arquivos temporários não informado.");
        }
        return tempFileService;
    }
    
    /**
     * @param tempFileService Define o valor do atributo tempFileService
     */
    public void setTempFileService(TempFileService tempFileService)
    {
        this.tempFileService = tempFileService;
    }
    
    /**
     * @return Retorna o valor do atributo filtroValidationService
     */
    public ValidationService<ArquivoEFDContribuicaoFilter> getFiltroValidationService()
    {
        if (filtroValidationService == null)
        {
            throw new ConfigurationException("Serviço de validação de filtros não informado.");
        }
        return filtroValidationService;
    }
    
    /**
     * @param filtroValidationService Define o valor do atributo filtroValidationService
     */
    public void setFiltroValidationService(ValidationService<ArquivoEFDContribuicaoFilter> filtroValidationService)
    {
        this.filtroValidationService = filtroValidationService;
    }
    
}
