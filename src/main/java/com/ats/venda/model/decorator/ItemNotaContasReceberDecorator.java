/*
 * Adapts either an ItemNota or an AcertoEstoque to ItemNotaReceberOperadora, reading the note
 * number, purchase date and cost from whichever one the target is.
 */
package com.ats.venda.model.decorator;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentWrapperImpl;
import com.ats.venda.model.pojo.auxiliar.ItemNotaReceberOperadora;

import java.util.Date;

public class ItemNotaContasReceberDecorator<ItemNotaReceber extends Persistent>
		extends PersistentWrapperImpl<ItemNotaReceber> implements
		ItemNotaReceberOperadora {

	@Override
	public String getNumeroNota() {
		// For any other target type the defaults are returned: an empty string here, null for the
		// date and 0.0 for the cost.
		String retorno = "";
		if (getTarget() instanceof ItemNota) {
			retorno = ((ItemNota)getTarget()).getNota().getNumero();
		}
		else if (getTarget() instanceof AcertoEstoque) {
			retorno = ((AcertoEstoque)getTarget()).getDocumento();
		}
		return retorno;
	}
	
	@Override
	public Date getDataCompra() {
		Date retorno = null;
		if (getTarget() instanceof ItemNota) {
			retorno = ((ItemNota)getTarget()).getNota().getDataEmissao();
		} 
		else if (getTarget() instanceof AcertoEstoque) {
			// The adjustment's date comes from its movement's stock movement, not from the
			// adjustment itself.
			retorno = ((AcertoEstoque)getTarget()).getMovimento().getMovimentoEstoque().getDataMovimento();
		}
		return retorno;
	}
	
	@Override
	public Double getPrecoCusto() {
		Double retorno = 0.0;
		if (getTarget() instanceof ItemNota) {
			retorno = ((ItemNota)getTarget()).getPreco().doubleValue();
		} 
		else if (getTarget() instanceof AcertoEstoque) {
			retorno = ((AcertoEstoque)getTarget()).getPrecoCusto();
		}
		return retorno;
	}	

}
