/*
 * Lets a query bean hand work to a helper. The bean is bound through setBean and read back with
 * getBean, and preExecutaConsulta is the step named for running before the query.
 */
package com.ats.framework.view.helper;

import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.view.bean.ConsultaBean;

public interface SearchHelper<Bean extends ConsultaBean<Filtro, Campo>, Filtro extends Filter, Campo extends ModeloCampo> {

    public abstract void preExecutaConsulta();

    public abstract void setBean(Bean bean);

    public abstract Bean getBean();
}
