/*
 * Extends the form helper contract with one uploaded file held as a MyFaces UploadedFile.
 * enviarArquivo sends that file and baixarArquivo downloads a file, and both return a navigation
 * outcome like other form actions; the bean binding and the process-for-display and
 * process-for-save steps come from FormHelper.
 */
package com.ats.framework.view.helper;

import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.view.bean.DialogoBean;

import org.apache.myfaces.custom.fileupload.UploadedFile;

public interface FileUploadFormHelper<Bean extends DialogoBean, Pojo extends Identifiable> extends FormHelper<Bean, Pojo> {

    public abstract UploadedFile getArquivoConteudo();

    public abstract void setArquivoConteudo(UploadedFile arquivoConteudo);

    /**
     * Envia o arquivo selecionado para processamento.
     *
     * @return Resultado da navegação
     */
    public abstract String enviarArquivo();

    public abstract String baixarArquivo();
}
