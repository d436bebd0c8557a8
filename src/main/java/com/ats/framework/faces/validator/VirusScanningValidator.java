/*
 * Scans uploaded files for viruses during JSF validation. validate ignores anything that is not an
 * UploadedFile. It resolves the scanner from the EL bean virusScannerService and streams the
 * file's content through it. A scanner exception deletes the stored content and produces an error
 * message that includes the scanner's detail. A read failure produces a generic internal-error
 * message instead.
 */
package com.ats.framework.faces.validator;

import com.ats.framework.exception.VirusScannerException;
import com.ats.framework.faces.validator.util.VirusScanner;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.text.MessageFormat;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import lombok.SneakyThrows;

import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe de validação de arquivo que confere se não há vírus no arquivo enviado.
 *
 * @see VirusScanner
 * @see VirusScannerException
 */
public class VirusScanningValidator extends AbstractStateHolder implements Validator {
    private static final long serialVersionUID = -8561051778877522171L;
    private static final Logger logger = LoggerFactory.getLogger(
            VirusScanningValidator.class);
    /**
     * Used only to name the bean in the error message; the EL expression below repeats the name
     * literally.
     */
    private static final String NOME_BEAN_SCANNER = "virusScannerService";

    @Override
    @SneakyThrows
    public void validate(FacesContext ctx, UIComponent ui, Object valor)
            throws ValidatorException {
        // instanceof is false for null, so null values pass as well.
        if (!(valor instanceof UploadedFile)) {
            return;
        }
        UploadedFile arq = (UploadedFile) valor;
        logger.info("Escaneando arquivo enviado {} em busca de vírus.", arq.
                    getName());
        VirusScanner scanner = getLookupService(ctx);
        try {
            // try-with-resources closes the stream before either catch runs. An IOException from
            // opening or closing the stream therefore reaches the IOException branch.
            try (InputStream in = arq.getInputStream()) {
                scanner.scan(in);
            }
        } catch (VirusScannerException e) {
            String prefixo = MessageFormat.format(
                    "Detectado problema no arquivo {0}", arq.getName());
            logger.error(prefixo, e);
            try {
                // A failure here is only logged, so the user still gets the validation message.
                arq.getStorageStrategy().deleteFileContents();
            } catch (Exception ex) {
                logger.warn("Falha ao apagar os dados do arquivo baixado.", ex);
            }
            // Example: for a file "a.pdf" the message is "Detectado problema no arquivo a.pdf: "
            // followed by the scanner's localized detail.
            final FacesMessage msg = new FacesMessage(
                    MessageFormat.format("{0}: {1}", prefixo, e.
                            getLocalizedMessage()));
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            throw new ValidatorException(msg);
        } catch (IOException e) {
            String mensagem = MessageFormat.format(
                    "Ocorreu um problema interno ao ler o arquivo {0}.",
                    arq.getName());
            logger.error(mensagem, e);
            final FacesMessage msg = new FacesMessage(mensagem);
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            throw new ValidatorException(msg);
        }
    }

    private VirusScanner getLookupService(FacesContext ctx) {
        VirusScanner servico = ctx.getApplication().
                evaluateExpressionGet(ctx, "#{virusScannerService}",
                        VirusScanner.class
                );
        // A missing scanner bean is raised as InvalidParameterException, outside JSF's
        // field-message handling.
        if (servico == null) {
            throw new InvalidParameterException(
                    new StringBuilder(
                            "Serviço de varredura de vírus não encontrado: ").append(
                            NOME_BEAN_SCANNER).toString());
        }
        return servico;
    }
}
