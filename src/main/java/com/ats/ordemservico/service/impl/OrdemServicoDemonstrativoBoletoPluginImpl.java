/*
 * Builds the descriptive text printed on a boleto for a receivable. It looks up the service order
 * that generated the receivable and describes it by its invoice numbers or, when there are none,
 * by its order code. It returns null when no order generated the receivable.
 */
package com.ats.ordemservico.service.impl;

import com.ats.cobrancaeletronica.service.impl.AbstractDemonstrativoBoletoPlugin;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;

import java.util.List;

import javax.annotation.Resource;

public class OrdemServicoDemonstrativoBoletoPluginImpl extends AbstractDemonstrativoBoletoPlugin {
	
	private OrdemServicoBO<OrdemServico> ordemServicoBO;
	
	public String demonstrativoBoleto(DocumentoReceber doc) {
		
		OrdemServico os = getOrdemServicoBO().pedidoQueGerouReceber(doc);
		String demonstrativo = null;
		
		if(os != null) {
			
			List<DocumentoSaida> notas = getOrdemServicoBO().listaNotasFechadasOuEditaveis(os);
			
			if(!NullUtil.isEmpty(notas)) {

				for (DocumentoSaida nota : notas) {
					// The null check writes the "NF " prefix only once, so invoices 101 and 102
					// give "NF 101, 102".
					demonstrativo = (demonstrativo == null ? "NF " : demonstrativo + ", ") + nota.getNumero();
				}
				
			} else {
				// An order with no closed or editable invoice is shown by its order code, for
				// example "OS " followed by that code.
				demonstrativo = "OS " + os.getCodigoPedido();
			}
		}
	
		return demonstrativo;
	}

	/**
	 * @return the ordemServicoBO
	 */
	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		if (ordemServicoBO == null) {
			throw new ConfigurationException("BO de OS não informado.");
		}
		return ordemServicoBO;
	}

	/**
	 * @param ordemServicoBO the ordemServicoBO to set
	 */
	@Resource(name = "ordemServicoBO")
	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}	
}
