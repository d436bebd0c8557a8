package com.ats.framework.model.bo.acesso;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.ViewSistema;

/**
 * Entidade de negócios relacionada à classe <code>ViewSistema</code>.
 *
 * @param <Pojo>
 * @see com.ats.framework.model.pojo.acesso.ViewSistema
 */
public interface ViewSistemaBO<Pojo extends ViewSistema> extends BO<Pojo> {
	/**
	 * Método de inicialização.
	 */
	void initialize();
}
