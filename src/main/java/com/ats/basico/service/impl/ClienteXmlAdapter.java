/*
 * Rebuilds XML references as bare Cliente objects holding only the id. The tipo argument is
 * ignored, and the cast to BoundType is unchecked.
 */
package com.ats.basico.service.impl;

import com.ats.basico.model.pojo.Cliente;

public class ClienteXmlAdapter<BoundType extends Cliente> extends PessoaXmlAdapter<BoundType>
{

	@SuppressWarnings("unchecked")
	@Override
	public BoundType criaInstanciaObjeto(String tipo, long id)
	{
		Cliente item = new Cliente();
		item.setId(id);
		
		return (BoundType) item; 
	}

}
