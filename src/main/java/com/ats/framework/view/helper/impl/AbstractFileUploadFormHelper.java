/*
 * Connects an uploaded file to a form's pojo and serves the stored bytes back as a download.
 * Setting the uploaded file, or preparing to save, copies its name and bytes through the abstract
 * setNomeArquivo and setDados. baixarArquivo reads them back through getNomeArquivo and getDados
 * and writes them straight into the servlet response.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FileUploadFormHelper;

import java.io.IOException;
import java.io.OutputStream;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * Implementação-base genérica para {@code FileUploadFormHelper}.
 * */
public abstract class AbstractFileUploadFormHelper<Bean extends DialogoBean, Pojo extends Persistent>
        extends AbstractFormHelper<Bean, Pojo>
        implements FileUploadFormHelper<Bean, Pojo> {
    private static final Logger logger = Logger.getLogger(AbstractFileUploadFormHelper.class);

    private UploadedFile arquivoConteudo;

    @Override
    public UploadedFile getArquivoConteudo() {
        return this.arquivoConteudo;
    }

    @Override
    public void setArquivoConteudo(UploadedFile arquivoConteudo) {
        // The debug message is built only when debug is on, which avoids string concatenation on
        // every upload.
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em setArquivoConteudo(" + arquivoConteudo + ")");
        }
        this.arquivoConteudo = arquivoConteudo;
        // The name and bytes are copied as soon as the framework sets the file, not only when the
        // form is saved.
        processaUploadArquivoConteudo();
    }

    @Override
    public void processaParaExibicao() {
        // Não precisa fazer nada
    }

    @Override
    public void processaParaGravacao() {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em processaParaGravacao()");
        }
        // Runs the upload copy again, so the values saved match the current arquivoConteudo even
        // if it was set to null in the meantime.
        processaUploadArquivoConteudo();
    }

    @Override
    public String enviarArquivo() {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em enviarArquivo()");
        }
        // A null navigation outcome keeps JSF on the current view.
        return null;
    }

    @Override
    public String baixarArquivo() {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em baixarArquivo()");
        }
        byte[] dados = getDados();

        try {
            FacesContext context = FacesContext.getCurrentInstance();
            HttpServletResponse response = (HttpServletResponse)context.getExternalContext().getResponse();
            OutputStream out = response.getOutputStream();

            // The file name goes into the header as-is, without quoting or encoding.
            response.setHeader("Content-disposition", "attachment; filename=" + getNomeArquivo());

            out.write(dados);
            out.close();
            // Stops JSF from rendering a page after the bytes have been written. Any IOException
            // before this point becomes a ValidationException.
            context.responseComplete();
        } catch (IOException e) {
            throw new ValidationException("Ocorreu um erro ao baixar o arquivo. " +
                                          "Verifique o que está errado, e tente novamente.", e);
        }
        return null;
    }

    /**
     * Processa o arquivo informado pelo usuário através do upload de arquivos.
     */
    protected void processaUploadArquivoConteudo() {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em processaUploadArquivoConteudo()");
        }
        try {
            UploadedFile arquivoConteudo = getArquivoConteudo();

            // A null file or an empty file name counts as "no upload". Only the data is then
            // cleared, and the earlier file name is left unchanged.
            if (arquivoConteudo != null && !NullUtil.isEmpty(arquivoConteudo.getName())) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Arquivo informado: " + arquivoConteudo.getName() + " (" + arquivoConteudo.getSize() + " bytes)");
                }
                setNomeArquivo(arquivoConteudo.getName());
                // getBytes can throw IOException, which is turned into the ValidationException
                // below.
                setDados(arquivoConteudo.getBytes());
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("Nenhum arquivo informado para upload (arquivoConteudo = " + arquivoConteudo + ")");
                }
                setDados(null);
            }
        } catch (IOException e) {
            throw new ValidationException("Ocorreu um erro durante o processamento do upload do arquivo. " +
                                          "Verifique o que está errado, e tente novamente.", e);
        }
    }

    protected abstract String getNomeArquivo();

    protected abstract void setNomeArquivo(String nomeArquivo);

    protected abstract byte[] getDados();

    protected abstract void setDados(byte[] dados);

}
