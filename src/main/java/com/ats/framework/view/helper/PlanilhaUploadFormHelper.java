/*
 * Extends the file-upload form with spreadsheet browsing. One tab is chosen from the available
 * names through a selected-tab property. The cell and string matrices take no argument, unlike in
 * CachePlanilhaHelper, which asks for the tab on each call.
 */
package com.ats.framework.view.helper;

import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.service.planilha.CelulaPlanilha;
import com.ats.framework.view.bean.DialogoBean;

import java.util.Collection;

public interface PlanilhaUploadFormHelper<Bean extends DialogoBean, Pojo extends Identifiable>
        extends FileUploadFormHelper<Bean, Pojo> {

    Collection<String> getGuiasDisponiveis();

    String getGuiaSelecionada();

    void setGuiaSelecionada(String guiaSelecionada);

    CelulaPlanilha[][] getCelulas();

    String[][] getMatrizStrings();

}
