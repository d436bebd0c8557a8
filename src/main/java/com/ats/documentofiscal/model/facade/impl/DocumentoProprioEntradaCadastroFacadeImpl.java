/*
 * Facade for entry documents issued by the branch itself. It forwards billing cancellation,
 * billing movements, credit-return cash entries, DANFE print marking and print validation to the
 * inherited BO. Each method casts that BO to DocumentoProprioEntradaBO, so it must be configured
 * with that type.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.facade.DocumentoProprioEntradaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;

public class DocumentoProprioEntradaCadastroFacadeImpl<Pojo extends DocumentoProprioEntrada> extends DocumentoEntradaCadastroFacadeImpl<Pojo> implements DocumentoProprioEntradaCadastroFacade<Pojo> {

    private static final long serialVersionUID = -8012899836418292106L;

	/**
	 * If getBo() returns any other BO type, the cast throws ClassCastException at call time.
	 */
	@Override
	public void cancelaFaturamentoEnvio(Pojo pojo) {
		
		((DocumentoProprioEntradaBO)getBo()).cancelaFaturamentoEnvio(pojo);
	}

	@Override
	public void gerarMovimentacoesFaturamento(Pojo pojo) {
		
		((DocumentoProprioEntradaBO)getBo()).gerarMovimentacoesFaturamento(pojo);
	}

    @Override
    public void geraCaixaDevolucaoCredito(DocumentoEntrada doc) {
        
        ((DocumentoProprioEntradaBO)getBo()).geraCaixaDevolucaoCredito(doc);
    }

    /**
     * Only the id is forwarded, and the BO's impressoDanfe handles the lookup.
     */
    @Override
    public void marcaQueFoiImpressoDanfe(Long idDocEntrada) {
        
        ((DocumentoProprioEntradaBO) getBo()).impressoDanfe(idDocEntrada);
    }

    @Override
    public void validaImpressaoNota(Long idDocEntrada) {
        
        // The BO's validation takes an entity, so the document is first loaded by id through the
        // same BO.
        Pojo pojo = getBo().buscaPeloId(idDocEntrada);
        ((DocumentoProprioEntradaBO) getBo()).validaImpressaoNota(pojo);
    }

}
