/*
 * Receives an uploaded image on a report configuration dialog and stores its bytes as the report
 * logo on the dialog's pojo. Setting a non-null file immediately runs uploadImageFile. That method
 * either reports a missing image through the message service or copies the file's bytes into the
 * pojo. Any failure while reading is caught, shown as an error message and logged, so nothing
 * reaches the caller.
 */
package com.ats.relatorio.view.bean.impl;

import com.ats.framework.view.bean.impl.ConfiguracaoDialogoBean;
import com.ats.relatorio.dinamico.RelatorioConfiguration;
import com.ats.relatorio.facade.RelatorioConfiguracaoFacade;
import com.ats.relatorio.view.bean.RelatorioConfiguracaoDialogoBean;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;

public class RelatorioConfiguracaoDialogoBeanImpl <Pojo extends RelatorioConfiguration, Facade extends RelatorioConfiguracaoFacade <Pojo>>
        extends ConfiguracaoDialogoBean <Pojo, Facade> implements RelatorioConfiguracaoDialogoBean {

    private static final Logger logger = Logger.getLogger(RelatorioConfiguracaoDialogoBeanImpl.class);

    /**
     * The last file given to the setter; uploadImageFile reads it back through the getter, so it
     * must be assigned before the upload runs.
     */
    private UploadedFile imageFile;

    public UploadedFile getImageFile() {
        return imageFile;
    }

    public void setImageFile(UploadedFile imageFile) {
        this.imageFile = imageFile;
        // o upload é processado assim que o arquivo é recebido
        if (imageFile != null)
            uploadImageFile();
    }

    public void uploadImageFile() {
        logger.debug("Entrando em uploadImageFile()");

        try {
            if (getImageFile() != null) {
                logger.debug("Arquivo enviado: " + getImageFile().getName() + " tipo: " + getImageFile().getContentType());
            }

            // A file with a null or empty name counts as no image: only the error message is
            // shown, and the pojo keeps its current logo.
            if (getImageFile() == null || getImageFile().getName() == null || "".equals(getImageFile().getName()))
                getMsgService().error("Nenhuma imagem foi especificada. Informe uma imagem válida e tente novamente.");
            else
                getPojo().setLogotipoRelatorio(getImageFile().getBytes());
        } catch (Throwable e) {
            // Because Throwable is caught, a failure in getBytes never propagates, and
            // setLogotipoRelatorio is not reached, so the previous logo stays on the pojo.
            getMsgService().error("Erro ao realizar o upload da imagem");
            logger.error(e);
        }
    }
}
