/*
 * Declares one method that fills an IcmsProduto from five percentage values, all passed as
 * strings.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.IcmsProduto;

public interface IcmsProdutoMestreDetalheFacade<Pojo extends IcmsProduto> {

	public void preenchePojo(Pojo produto, String aliqMva, String porcBaseRetencao, String porcMvaAjustado, String porcBasePorFora,
            String reducaoBaseFidelidade);
}
