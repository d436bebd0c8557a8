/*
 * Combines a query bean, the print dialog contract and error reporting, so one bean can serve a
 * query and its printing; the dialog contract is used raw, without a filter type.
 */
package com.ats.relatorio.view.bean;

import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.bean.ErrorBean;

public interface ConsultaImprimivelBean<Filtro extends Filter, Campo extends ModeloCampo> extends ConsultaBean<Filtro, Campo>, BaseDialogoImpressaoBean, ErrorBean {

}
