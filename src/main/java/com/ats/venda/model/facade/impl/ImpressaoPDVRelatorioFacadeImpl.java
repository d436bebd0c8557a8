/*
 * Report facade that prints a point-of-sale order, or the service order recorded under the same
 * id. imprime first picks a portrait model name when the order configuration asks for portrait. It
 * then checks whether a service order exists for the filter's order id. If one exists, it swaps in
 * the first service-order report and builds its data source; if not, it keeps the given report and
 * builds the order data source. For landscape, non-service-order prints, the
 * manufacturer-reference model is chosen last. The result goes to the inherited printer, and any
 * failure is handed to trataExcecaoImpressao.
 */
package com.ats.venda.model.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.filtro.RelatorioOrdemServicoFilter;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.impl.SimplesRelatorioFacadeImpl;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.enumeration.OrientacaoRelatorioPedido;
import com.ats.venda.model.pojo.filtro.ImpressaoPDVFilter;
import com.ats.venda.service.auxiliar.ImpressaoPedidoDelegationServiceImpl;
import com.ats.venda.service.config.PedidoGeralConfigurationService;
import com.ats.venda.service.config.impl.PedidoGeralConfiguration;

import java.io.OutputStream;
import java.util.Collection;

public class ImpressaoPDVRelatorioFacadeImpl<Filtro extends ImpressaoPDVFilter> extends SimplesRelatorioFacadeImpl<Filtro> {
	
	private ImpressaoPedidoDelegationServiceImpl impressaoPedidoDelegationService;
	private OrdemServicoBO<OrdemServico> ordemServicoBO;
	private PedidoGeralConfigurationService<PedidoGeralConfiguration> pedidoGeralConfigurationService;
	
	@Override
	public void imprime (Relatorio rel, Filtro filtro, FormatoRelatorio formato, OpcaoAdicional opcoes, OutputStream out) {
		try{
            DadosRelatorioSimples dados = null;
            // Portrait choice: with type "refFabricante" the model is
            // "pedidoRefFabricanteRetrato", and otherwise it is "pedidoRetrato".
            if (getPedidoGeralConfigurationService().getOrientacaoRelatorio().equals(OrientacaoRelatorioPedido.RETRATO)) {
            	if (filtro.getTipoReferenciaImpressao() != null && filtro.getTipoReferenciaImpressao().equals("refFabricante")) { 
            		rel.setNomeModelo("pedidoRefFabricanteRetrato");
            	}else{ 
            		rel.setNomeModelo("pedidoRetrato");
            	}
            }
            // Decides the branch by looking up a service order with the order id; a null id is
            // looked up through longNotNull.
            boolean ordemServico = isOrdemServico(filtro);
            if(ordemServico){
            	// In this branch rel is replaced by a service-order report, so any portrait model
            	// name set above on the original report does not carry over.
            	rel = montaRelatorio(false, filtro.getIdPedido(), rel);
            	dados = getImpressaoPedidoDelegationService().getImpressaoOrdemServicoDelegation().montaDataSource(rel, new RelatorioOrdemServicoFilter(filtro));
			}else{
				// With isPedido true the id is ignored and the original report is returned
				// unchanged.
				rel = montaRelatorio(true, 0l, rel);
				dados = getImpressaoPedidoDelegationService().getImpressaoPedido().montaDataSource(rel, filtro);
			}
        	// Example: a landscape order printed with "refFabricante" gets "pedidoRefFabricante".
        	// A portrait order never reaches this line's body, and neither does a service order.
        	if (!ordemServico && !getPedidoGeralConfigurationService().getOrientacaoRelatorio().equals(OrientacaoRelatorioPedido.RETRATO)
        			&& filtro.getTipoReferenciaImpressao() != null && filtro.getTipoReferenciaImpressao().equals("refFabricante")) { 
        		rel.setNomeModelo("pedidoRefFabricante");
        	}
			getSimplesRelatorioPrinter().imprime(formato, rel, filtro, opcoes, dados, out);
		}catch(Throwable e){
			trataExcecaoImpressao(e);
		}
	}
	
	private Relatorio montaRelatorio(Boolean isPedido, Long idPedido, Relatorio relOriginal){
		isPedido = NullUtil.booleanNotNull(isPedido);
		if(isPedido){
			return relOriginal;
		}else{
			RelatorioOrdemServicoFilter filtro = new RelatorioOrdemServicoFilter();
			filtro.setIdPedido(NullUtil.longNotNull(idPedido));
			Collection<Relatorio> relatorios = getImpressaoPedidoDelegationService().getImpressaoOrdemServicoDelegation().listaRelatorios(filtro, "impressaoOrdemServico");
			// Uses the first report listed under "impressaoOrdemServico" for the order id; a null
			// list is turned into a collection before picking.
			return CollectionUtil.primeiro(NullUtil.collectionNotNull(relatorios));
		}
	}
	
	public Collection<Relatorio> listaRelatorios(String nomeView) {
		return getImpressaoPedidoDelegationService().getImpressaoPedido().listaRelatorios(nomeView);
	}
	
	private Boolean isOrdemServico(Filtro filtro){
		OrdemServico os = getOrdemServicoBO().buscaPeloId(NullUtil.longNotNull(filtro.getIdPedido()));
		// PersistentUtil.isNull decides whether the lookup found a service order.
		return !PersistentUtil.isNull(os);
	}
	
	public ImpressaoPedidoDelegationServiceImpl getImpressaoPedidoDelegationService() {
		if( impressaoPedidoDelegationService == null )
			throw new ConfigurationException("Serviço de relatorio do pdv não configurado corretamente.");
		return impressaoPedidoDelegationService;
	}
	
	public void setImpressaoPedidoDelegationService(ImpressaoPedidoDelegationServiceImpl impressaoPedidoDelegationService) {
		this.impressaoPedidoDelegationService = impressaoPedidoDelegationService;
	}
	
	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		if(ordemServicoBO == null){
			throw new ConfigurationException("BO de ordem de servico não configurado corretamente.");
		}
		return ordemServicoBO;
	}
	
	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}
	
	public PedidoGeralConfigurationService<PedidoGeralConfiguration> getPedidoGeralConfigurationService() {
		return pedidoGeralConfigurationService;
	}

	public void setPedidoGeralConfigurationService(
			PedidoGeralConfigurationService<PedidoGeralConfiguration> pedidoGeralConfigurationService) {
		this.pedidoGeralConfigurationService = pedidoGeralConfigurationService;
	}	
}
