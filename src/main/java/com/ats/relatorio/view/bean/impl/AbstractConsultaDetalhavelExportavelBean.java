/*
 * Adds export to a master-detail query bean. A lazily built helper gets its print filter from the
 * subclass's montaFiltroExportacao and is wired to the message service and the injected print
 * dialog bean. The dialog bean must be set before getExportacao is first called, or a
 * ConfigurationException is thrown.
 */
package com.ats.relatorio.view.bean.impl;

import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.relatorio.view.helper.ConsultaExportavelHelper;
import com.ats.relatorio.view.helper.impl.AbstractConsultaExportavelHelper;
import com.ats.framework.exception.ConfigurationException;

import java.io.Serializable;

public abstract class AbstractConsultaDetalhavelExportavelBean<FiltroConsulta, FiltroImpressao extends Serializable, Mestre, Detalhe>
        extends ConsultaDetalhavelBeanImpl<FiltroConsulta, Mestre, Detalhe> {

    private static final long serialVersionUID = 5623468168536535253L;

    private DialogoImpressaoBean<FiltroImpressao> dialogoImpressaoBean;
    private ConsultaExportavelHelper exportacao;

    /**
     * Synchronized so concurrent first calls build a single helper; the helper is then cached, so
     * a later setDialogoImpressaoBean call is not passed on to it.
     */
    public synchronized ConsultaExportavelHelper getExportacao() {
        if (exportacao == null) {
            AbstractConsultaExportavelHelper<FiltroImpressao> helper = new AbstractConsultaExportavelHelper<FiltroImpressao>() {
                @Override
                protected FiltroImpressao montaFiltroExportacao() {
                    return AbstractConsultaDetalhavelExportavelBean.this.montaFiltroExportacao();
                }
            };
            helper.setMsgService(getMsgService());
            helper.setDialogoImpressaoBean(getDialogoImpressaoBean());
            
            exportacao = helper;
        }
        return exportacao;
    }

    /**
     * Supplies the print filter to the export helper through the anonymous subclass in
     * getExportacao.
     */
    protected abstract FiltroImpressao montaFiltroExportacao();

    public DialogoImpressaoBean<FiltroImpressao> getDialogoImpressaoBean() {
        if (dialogoImpressaoBean == null) {
            throw new ConfigurationException("Backing bean de diálogo de impressão não informado.");
        }
        return dialogoImpressaoBean;
    }

    public void setDialogoImpressaoBean(DialogoImpressaoBean<FiltroImpressao> dialogoImpressaoBean) {
        this.dialogoImpressaoBean = dialogoImpressaoBean;
    }

}
