/*
 * Service tax-profile contract: ImpostoItemBO plus a usage check.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.ImpostoServico;

public interface ImpostoServicoBO<Pojo extends ImpostoServico> extends ImpostoItemBO<Pojo> {

	boolean impostoUtilizado(Pojo perfil);

}
