package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.ImpostoServico;

/**
 * Interface da DAO generica do bean ImpostoServico.
 */
public interface ImpostoServicoDAO<Pojo extends ImpostoServico> extends ImpostoItemDAO<Pojo> {

	/**
         * Verifica a utilizacao do Imposto Item.
         * @param imposto
         * @return Boolean
         */
        public Boolean verificaImpostoJaUtilizado( final Pojo imposto );

}
