/*
 * Base for helpers that export through a print dialog bean. Each public action fixes a
 * FormatoExportacao and passes it to exportar. exportar asks the subclass for a filter, hands the
 * format and the filter to the dialog bean, and then runs the aposExportar hook. Both the dialog
 * bean and the message service must be injected first, since their getters throw
 * ConfigurationException while they are unset.
 */
package com.ats.relatorio.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.MessageService;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.relatorio.view.helper.ConsultaExportavelHelper;

import java.io.Serializable;

public abstract class AbstractConsultaExportavelHelper<Filtro extends Serializable> implements ConsultaExportavelHelper {

    private DialogoImpressaoBean <Filtro> dialogoImpressaoBean;
    private MessageService msgService;

    @Override
    public void exportarPDF() {
        exportar(FormatoExportacao.PDF);
    }

    @Override
    public void exportarWord() {
        exportar(FormatoExportacao.WORD);
    }

    @Override
    public void exportarExcel() {
        exportar(FormatoExportacao.EXCEL);
    }

    private void exportar(FormatoExportacao formato) {
        try {
            // The filter is built anew on every export, so it reflects the subclass's current
            // state. If building the filter or exporting throws, aposExportar is skipped.
            getDialogoImpressaoBean().exportar(formato, montaFiltroExportacao());
            aposExportar();
        } catch (Exception e) {
            // Errors are handed to the message service instead of propagating, so the view shows
            // them as messages.
            getMsgService().exception(e);
        }
    }

    /**
     * Empty hook that runs only after a successful export; subclasses override it for follow-up
     * work.
     */
    protected void aposExportar() {
    }

    /**
     * Supplies the filter object given to the dialog bean on each export call.
     */
    protected abstract Filtro montaFiltroExportacao();

    public MessageService getMsgService() {
        if (msgService == null)
            throw new ConfigurationException("Serviço de mensagens não informado.");
        return msgService;
    }

    public void setMsgService(MessageService msgService) {
        this.msgService = msgService;
    }

    public DialogoImpressaoBean<Filtro> getDialogoImpressaoBean() {
        if (dialogoImpressaoBean == null)
            throw new ConfigurationException("Backing bean de diálogo de impressão não informado.");
        return dialogoImpressaoBean;
    }

    public void setDialogoImpressaoBean(DialogoImpressaoBean<Filtro> dialogoImpressaoBean) {
        this.dialogoImpressaoBean = dialogoImpressaoBean;
    }
}
