/*
 * Form helper contract for report configuration. It adds whether the user may choose the report's
 * owner, a display text for that owner, and a global flag that is both read and written as a
 * property.
 */
package com.ats.relatorio.view.helper;

import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.relatorio.model.pojo.Relatorio;

public interface ConfiguracaoRelatorioHelper<Bean extends DialogoManutencaoBean, Pojo extends Relatorio> extends FormHelper <Bean, Pojo> {

    Boolean getPermiteSelecionarUsuario();

    String getDescricaoUsuarioRelatorio();

    Boolean getGlobal();

    void setGlobal(Boolean global);
}
