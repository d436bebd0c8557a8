/*
 * Adds checks to the generic master-detail handler for Pessoa entries. A person is only populated
 * from a non-empty key that the lookup facade resolves, and an entry already in the collection is
 * refused.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.dwr.SimpleAtsMestreDetalhe;

public class PessoaAtsMestreDetalheDWR<Pojo extends Pessoa> extends SimpleAtsMestreDetalhe<Pojo, ValidationService<Pojo>>
{
	@Override
	public void populaObjeto()
	{
		String chave = getChave();
		
		if (NullUtil.isEmpty(chave))
			throw new ValidationException("O preenchimento do campo cliente/fornecedor é obrigatório.");
		
		// The result serves only as an existence check here.
		Pojo pojo = getLookupFacade().lookupPorChave(chave);
		if(pojo == null)
			throw new ValidationException("Cliente/Fornecedor não encontrado.");

		super.populaObjeto();
	}
	
	@Override
	public Boolean validaInclusaoMestreDetalhe()
	{
		// Duplicates are found with the collection's contains, so the pojo's equality decides; a
		// duplicate that is neither Cliente nor Fornecedor falls through to the base validation.
		if(getColecao().contains(getPojo()))
		{
			if(getPojo() instanceof Cliente)
			{
				throw new ValidationException("O cliente selecionado já foi incluído.");
			}
			else if(getPojo() instanceof Fornecedor)
			{
				throw new ValidationException("O fornecedor selecionado já foi incluído.");
			}
		}
		
		return super.validaInclusaoMestreDetalhe();
	}
}
