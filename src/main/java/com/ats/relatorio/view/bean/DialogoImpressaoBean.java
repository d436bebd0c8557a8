/*
 * Extends the print dialog contract with a typed filter that can be read and replaced, a download
 * with a choice of zipping, and export of a given filter in a FormatoExportacao.
 */
package com.ats.relatorio.view.bean;

import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;

import java.io.Serializable;

public interface DialogoImpressaoBean<Filtro extends Serializable> extends Serializable, BaseDialogoImpressaoBean<Filtro> {

    public Filtro getFiltro();

    public void setFiltro(Filtro filtro);

    public String baixarZipado(boolean zipado);

    public String exportar(FormatoExportacao formato, Filtro filtro);

}
