/*
 * Connects orders to the OrigemDocLiquidacaoPlugin contract. For receivable documents it asks the
 * configured PedidoBO which origin the document has, and getTipo always reports the PDV origin
 * type. setBo must run before the first lookup, or getBo throws.
 */
package com.ats.venda.service.auxiliar;

import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.TipoOrigemDocLiquidacao;
import com.ats.documentofiscal.service.OrigemDocLiquidacaoPlugin;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;

public class PedidoOrigemDocLiquidacaoPluginImpl implements OrigemDocLiquidacaoPlugin {

	private PedidoBO<Pedido> bo;
	
	@Override
	public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento) {
		// Only DocumentoReceber instances are resolved; any other Documento, including null
		// (instanceof is false for null), gets null.
		if (documento instanceof DocumentoReceber) {
			return this.getBo().buscaOrigemDocumento(documento);
		}
		
		return null;
	}

	@Override
	public TipoOrigemDocLiquidacao getTipo() {
		return TipoOrigemDocLiquidacao.PDV;
	}

	public PedidoBO<Pedido> getBo() {
		// Throws instead of returning null, so an unset BO fails at the lookup with a clear
		// message.
		if (bo == null) {
			throw new ConfigurationException("BO não foi configurado.");
		}

		return bo;
	}

	public void setBo(PedidoBO<Pedido> bo) {
		this.bo = bo;
	}

}
