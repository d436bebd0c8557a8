package com.ats.framework.model.bo.acesso;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.acesso.Acesso;

/**
 * Entidade de negócios relacionada à classe <code>Acesso</code>.
 *
 * @param <Pojo>
 * @see com.ats.framework.model.pojo.acesso.Acesso
 */
public interface AcessoBO<Pojo extends Acesso> extends BO<Pojo>, ExibicaoBO<Pojo> {
	/**
	 * Completa as permissões na entidade de acesso.
	 *
	 * @param acesso Entidade de acesso
	 */
	void completaPermissoes(Pojo acesso);

	/**
	 * Remove as permissões redundantes.
	 *
	 * @param acesso Entidade de acesso
	 */
	void removePermissoesRedundantes(Pojo acesso);

	/**
	 * Completa os dias na entidade de acesso.
	 *
	 * @param acesso Entidade de acesso
	 */
	void completaDias(Pojo acesso);

	/**
	 * Remove os dias redundantes.
	 *
	 * @param acesso Entidade de acesso
	 */
	void removeDiasRedundantes(Pojo acesso);
}
