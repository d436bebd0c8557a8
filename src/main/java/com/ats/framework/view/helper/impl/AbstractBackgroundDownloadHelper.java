/*
 * Runs a long task on a background thread, writes its output to a temporary file, and then sends
 * that file as a download. The call order is preparar, then iniciar on another thread, then baixar
 * once isDownloadPronto returns true. The volatile flags, the download and the stored exception
 * are how the worker thread tells the polling requests about its progress. A StatusProcessamento
 * kept in TempObjectService under codigoStatusProcessamento reports progress. limpaStatus returns
 * everything to its starting state and deletes the file.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.pojo.StatusProcessamento;
import com.ats.framework.service.util.TempObjectService;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.URLUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.helper.BackgroundDownloadHelper;
import com.ats.framework.view.helper.util.ViewUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Padrão para executar uma tarefa demorada e disponibilizar o resultado para download.<br>
 * <br>
 * Para usar, estenda essa classe e implemente os métodos
 * {@link #processa(OutputStream, StatusProcessamento)}, {@link #titulo()}, {@link #extensao()},
 * {@link #mime()} e {@link #trataExcecao(Exception)}.<br>
 * <br>
 * A partir do seu bean, chame {@link #preparar()} e depois, em segundo plano, {@link #iniciar()}.<br>
 * <br>
 * A tela deve testar o resultado de {@link #isDownloadPronto()} periodicamente.
 * Quando retornar {@code true}, a tela deve chamar {@link #baixar()}.
 */
public abstract class AbstractBackgroundDownloadHelper implements BackgroundDownloadHelper {
    private static final Logger logger = LoggerFactory.getLogger(AbstractBackgroundDownloadHelper.class);
    /**
     * Shared by every instance. SimpleDateFormat is not thread-safe, so nomeArquivo locks on it
     * before formatting. The time part uses hyphens, so the pattern adds no colons.
     */
    private static final DateFormat FORMATO_DATA = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");

    /**
     * These fields are volatile because iniciar writes them on the background thread while request
     * threads read them through isDownloadPronto and baixar.
     */
    private volatile boolean prontoParaProcessar;
    private volatile boolean processandoArquivo;
    /**
     * Created in preparar, filled by iniciar, and deleted in limpaStatus. It stays null if
     * preparar fails before the file is created.
     */
    private File arquivoTemporario;
    private volatile InformacaoDownload download;
    private volatile Exception excecao;
    /**
     * The key that TempObjectService.registraRequisicao returned. limpaStatus sets it back to 0.
     */
    private long codigoStatusProcessamento;
    private TempObjectService<StatusProcessamento, ?> tempObjectService;

    @Override
    public void preparar() {
        try {
            this.prontoParaProcessar = false;
            this.processandoArquivo = false;
            this.download = null;
            this.excecao = null;

            // deleteOnExit removes the file when the JVM exits if limpaStatus never runs.
            this.arquivoTemporario = File.createTempFile(BackgroundDownloadHelper.class.getSimpleName(), ".download");
            this.arquivoTemporario.deleteOnExit();

            criaStatusProcessamento();
            // Set only after the file and the status both exist, so iniciar rejects a
            // half-prepared helper.
            this.prontoParaProcessar = true;
        } catch (Exception e) {
            trataExcecao(e);
            // Runs after trataExcecao and resets the flags, deleting any file already created.
            limpaStatus();
        }
    }

    @Override
    public void iniciar() {
        String nomeArquivo = nomeArquivo();
        logger.info("Começando a gerar {}", nomeArquivo);

        try {
            // Both checks are evaluated in valida(). Any exception it raises is caught below and
            // stored in excecao, so a second concurrent start or a start without preparar becomes
            // a download error.
            new ValidationDSL()
                .verdadeiro("Falha interna: O processamento não foi iniciado.", isProntoParaProcessar())
                .falso("Falha interna: O arquivo já está sendo processado.", isProcessandoArquivo())
            .valida();

            // Set before writing so that isDownloadPronto reports false for the whole generation.
            this.processandoArquivo = true;
            StatusProcessamento status = getStatusProcessamento();

            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(this.arquivoTemporario))) {
                processa(out, status);

                // The flush must come before the length check, or small outputs still sitting in
                // the buffer would make the file look empty.
                out.flush();

                if (this.arquivoTemporario.length() == 0) {
                    throw new ValidationException("Nenhum conteúdo gerado.");
                }

                InformacaoDownload info = new InformacaoDownload();

                info.setNomeArquivo(nomeArquivo);
                info.setMime(mime());
                info.setConteudo(IOUtil.criaRecurso(this.arquivoTemporario));

                // Published only after info is complete. The volatile write lets polling threads
                // see the finished object.
                this.download = info;

                // Position and completion are updated together under the status lock, so a reader
                // using the same lock sees both or neither. Moving posicao to maximo shows 100%
                // whatever processa reported.
                synchronized (status) {
                    status.setPosicao(status.getMaximo());
                    status.setConcluido(true);
                }

                logger.info("Geração de {} concluída.", nomeArquivo);
            }
        } catch (Exception e) {
            logger.warn("Falhou em gerar " + nomeArquivo, e);
            // limpaStatus clears excecao, so the exception is stored afterwards to keep it for
            // baixar.
            limpaStatus();
            this.excecao = e;
        } finally {
            // Runs on success and on failure. After iniciar returns, readiness depends only on
            // download and excecao.
            this.prontoParaProcessar = false;
            this.processandoArquivo = false;
        }
    }

    @Override
    public void baixar() {
        if (this.excecao != null) {
            // A failure from iniciar is handed to trataExcecao. The cleanup in the finally below
            // runs only on the other branch.
            trataExcecao(this.excecao);
        } else {
            try {
                new ValidationDSL()
                    .falso("Falha interna: O arquivo ainda está sendo processado.", isProcessandoArquivo())
                    .falso("Falha interna: download não encontrado.", this.download == null)
                .valida();

                despachaDownload(this.download);
            } catch (Exception e) {
                trataExcecao(e);
            } finally {
                // Deletes the file and clears download even when dispatch fails, so a second
                // baixar fails the "download não encontrado" check.
                limpaStatus();
            }
        }
    }

    private void limpaStatus() {
        this.download = null;
        this.excecao = null;
        this.prontoParaProcessar = false;
        this.processandoArquivo = false;

        if (this.arquivoTemporario != null) {
            this.arquivoTemporario.delete();
        }

        this.codigoStatusProcessamento = 0;
    }

    @Override
    public boolean isDownloadPronto() {
        // && binds tighter than ||. The result is false while processing, or when there is neither
        // a download nor an exception. After a failure it is true, so the screen calls baixar,
        // which reports the error.
        if (isProcessandoArquivo() || this.download == null && this.excecao == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isProntoParaProcessar() {
        return this.prontoParaProcessar;
    }

    @Override
    public boolean isProcessandoArquivo() {
        return this.processandoArquivo;
    }

    protected StatusProcessamento getStatusProcessamento() {
        // If no status is found under the current key (for example after limpaStatus set it to 0),
        // a new one is created, which also replaces the key.
        StatusProcessamento status = getTempObjectService().getRequisicao(this.codigoStatusProcessamento);

        if (status == null) {
            return criaStatusProcessamento();
        } else {
            return status;
        }
    }

    private StatusProcessamento criaStatusProcessamento() {
        StatusProcessamento status = new StatusProcessamento();
        status.setConcluido(false);
        status.setMaximo(0);
        status.setPosicao(0);

        // The returned key replaces codigoStatusProcessamento, and it is how this status is looked
        // up later.
        this.codigoStatusProcessamento = getTempObjectService().registraRequisicao(status);

        return status;
    }

    /**
     * Escreve na resposta o arquivo e encerra a resposta.
     */
    protected String despachaDownload(InformacaoDownload download) throws IOException {
        FacesContext context = FacesContext.getCurrentInstance();

        HttpServletResponse response = (HttpServletResponse)context.getExternalContext().getResponse();

        OutputStream out = response.getOutputStream();
        InputStream in = download.getConteudo().getInputStream();

        response.setContentType(download.getMime());
        // Uses the filename* form with an explicit UTF-8 charset, and encodes the name through
        // URLUtil.encodeUrl so that accented titles survive in the header.
        response.setHeader("Content-disposition", "attachment; filename*=UTF-8''" + URLUtil.encodeUrl(download.getNomeArquivo()));

        try {
            IOUtil.copiaStreams(in, out);
        } finally {
            in.close();
        }
        out.close();
        // Tells JSF the response has already been written, so no view is rendered after the file
        // bytes.
        context.responseComplete();

        return "downloaded";
    }

    protected String nomeArquivo() {
        String stringData;
        synchronized (FORMATO_DATA) {
            stringData = FORMATO_DATA.format(new Date());
        }
        // Builds "titulo timestamp.extensao" and then replaces every ':' and '/' in the whole
        // string. For example, titulo "a/b" with extensao "csv" becomes "a-b <timestamp>.csv".
        return MessageFormat.format("{0} {1}.{2}", this.titulo(), stringData, this.extensao()).replaceAll("[:/]", "-");
    }

    public long getCodigoStatusProcessamento() {
        return this.codigoStatusProcessamento;
    }

    protected abstract String titulo();

    protected abstract String mime();

    protected abstract String extensao();

    /**
     * Runs on the background thread and writes into the buffered temporary file. It must write at
     * least one byte or iniciar fails with "Nenhum conteúdo gerado.". Exceptions it throws are
     * stored and reported by baixar.
     */
    protected abstract void processa(OutputStream out, StatusProcessamento status) throws IOException;

    protected abstract void trataExcecao(Exception e);

    public TempObjectService<StatusProcessamento, ?> getTempObjectService() {
        // Looked up lazily through ViewUtil the first time it is needed. A value set through
        // setTempObjectService skips the lookup.
        if (this.tempObjectService == null) {
            this.tempObjectService = ViewUtil.getValueBinding(TempObjectService.class);
        }
        return this.tempObjectService;
    }

    public void setTempObjectService(TempObjectService<StatusProcessamento, ?> tempObjectService) {
        this.tempObjectService = tempObjectService;
    }
}
