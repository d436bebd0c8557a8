/*
 * Marks the report configuration dialog as a DialogoBean with no members of its own.
 */
package com.ats.relatorio.view.bean;

import com.ats.framework.view.bean.DialogoBean;

public interface RelatorioConfiguracaoDialogoBean extends DialogoBean {

}
