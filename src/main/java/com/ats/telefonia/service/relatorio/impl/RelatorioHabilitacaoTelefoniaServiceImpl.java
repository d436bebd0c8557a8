/*
 * Builds the data for a telephony activations-and-services report from filtered sales orders.
 * listaDados fetches orders through pedidoBO, picks the template and titles, and keeps only the
 * telephony items the filter allows. montaDataSource merges those items into one ContratoAgrupado
 * per composite key, then derives an operation-sorted list, per-plan counts, optional per-service
 * totals and optional per-seller subtotals. Everything is returned as JasperReports bean
 * collection sources and parameters, with the per-seller data wrapped in a DataSourceFactory
 * looked up by Vendedor. TotalizacaoPlano, TotalizacaoServicos and ContratoAgrupado are the row
 * beans those sources read through their getters.
 */
package com.ats.telefonia.service.relatorio.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.map.MapUtil;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.telefonia.enumeration.ServicosEspeciaisTelefonia;
import com.ats.telefonia.enumeration.TipoPlano;
import com.ats.telefonia.service.relatorio.RelatorioHabilitacaoTelefoniaService;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoOperacao;
import com.ats.telefoniapojo.model.pojo.filter.HabilitacaoTelefoniaFilter;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.sf.cglib.core.KeyFactory;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class RelatorioHabilitacaoTelefoniaServiceImpl extends AbstractCollectionSimplesRelatorioService<HabilitacaoTelefoniaFilter, PedidoItem> implements RelatorioHabilitacaoTelefoniaService {	
	/**
	 * Injected dependency; read only through getPedidoBO, which fails fast with
	 * ConfigurationException when it was never set.
	 */
	private PedidoBO<Pedido> pedidoBO;
	/**
	 * Template name used by listaDados for every report type other than the detailed one.
	 */
	private String nomeModeloTotalizado;
	private AcessoService<Permissao> acessoService;
	
	/**
	 * Supplies the branch whose name fills the "empresa" parameter; throws ConfigurationException
	 * instead of returning null when not injected.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) 
			throw new ConfigurationException("acessoService não configurado corretamente.");
		return acessoService;
	}
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, HabilitacaoTelefoniaFilter filtro) {
	    Collection<PedidoItem> listaDados = listaDados(rel, filtro);
	    // LinkedHashMap keeps groups in the order their first item was seen, which is the order of
	    // the main data source.
	    Map<String, ContratoAgrupado> listaDadosFinais = new LinkedHashMap<String, ContratoAgrupado>();
	    
	    for (PedidoItem item : listaDados) {
	    	// Cancelled items are left out of the contract grouping only; the service totals
	    	// further down iterate listaDados directly.
	    	if(!NullUtil.booleanNotNull(item.getCancelado())){
	    		PedidoItemTelefonia itemTelefonia = (PedidoItemTelefonia) item;
	    		// Key is the plain concatenation of contract, phone number, authorization, plan id
	    		// and operation id, so items with equal values in all five merge into one row.
	    		// Plan and operation must be non-null here, since their ids are read without a
	    		// check.
	    		String chave = new StringBuilder(String.valueOf(itemTelefonia.getContrato()))
	    				.append(itemTelefonia.getNumeroTelefone())
	    				.append(itemTelefonia.getAutorizacao())
	    				.append(itemTelefonia.getPlanoTelefonia().getId().toString())
	    				.append(itemTelefonia.getOperacaoTelefonia().getId().toString())
	    				.toString();
	    		
	    		// The first item for a key creates the row and copies the order-level data (order
	    		// date, seller, branch) from that item's Pedido.
	    		if (listaDadosFinais.get(chave) == null) {
	    			ContratoAgrupado contrato = new ContratoAgrupado ();
	    			contrato.setContrato(((PedidoItemTelefonia) item).getContrato());
	    			contrato.setAutorizacao(((PedidoItemTelefonia) item).getAutorizacao());
	    			contrato.setDataHoraInclusao(((PedidoItemTelefonia) item).getPedido().getDataPedido());
	    			contrato.setOperacao(((PedidoItemTelefonia) item).getOperacaoTelefonia());
	    			contrato.setPlanoTelefonia(((PedidoItemTelefonia) item).getPlanoTelefonia());
	    			contrato.setNumeroTelefone(((PedidoItemTelefonia) item).getNumeroTelefone());
	    			contrato.setNumeroTelefonePortado(((PedidoItemTelefonia) item).getNumeroTelefonePortado());
	    			contrato.setVendedor(((PedidoItemTelefonia) item).getPedido().getVendedor());
	    			contrato.setFilial(((PedidoItemTelefonia) item).getPedido().getFilial());
	    			
	    			// Only items whose group has a telephony type contribute a serial: MODEM,
	    			// CELULAR and TABLET fill the device serial, CHIP fills the chip serial, and
	    			// each loop stops after the first serial of the item.
	    			if(item.getItem().getGrupo() != null && item.getItem().getGrupo().getTipoGrupoTelefonia() != null){
	    				if(item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.MODEM) ||
	    						item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CELULAR) ||
	    						item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.TABLET)){
	    					for(SerialPedido serie : item.getSeriaisPedido()){
	    						contrato.setSerieAparelho(serie.getSerial());
	    						break;
	    					}
	    				}
	    				else if(item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CHIP)){
	    					for(SerialPedido serie : item.getSeriaisPedido()){
	    						contrato.setSerieChip(serie.getSerial());
	    						break;
	    					}
	    				}
	    			}
	    			listaDadosFinais.put(chave, contrato);
	    		}
	    		else {
	    			if(item.getItem().getGrupo() != null && item.getItem().getGrupo().getTipoGrupoTelefonia() != null){
	    				if(item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.MODEM) ||
	    						item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CELULAR) ||
	    						item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.TABLET)){

	    					for(SerialPedido serie : item.getSeriaisPedido()){
	    						listaDadosFinais.get(chave).setSerieAparelho(serie.getSerial());
	    						break;
	    					}
	    				}
	    				else if(item.getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CHIP)){
	    					for(SerialPedido serie : item.getSeriaisPedido()){
	    						listaDadosFinais.get(chave).setSerieChip(serie.getSerial());
	    						break;
	    					}
	    				}
	    			}
	    		}
	    	}
	    }
	    
	    // Copy of the grouped rows sorted by operation description; used as the subTotOperacao
	    // source and, grouped by seller, inside DataSourceFactory. Requires every row to have an
	    // operation with a description.
	    List<ContratoAgrupado> itensOrdenadosOperacao = new ArrayList<ContratoAgrupado>(listaDadosFinais.values());
		Collections.sort(itensOrdenadosOperacao, new Comparator<ContratoAgrupado>() { 
			public int compare(ContratoAgrupado pit1, ContratoAgrupado pit2) {
				return pit1.getOperacaoTelefonia().getDescricao().compareTo(pit2.getOperacaoTelefonia().getDescricao());
			}
		});
		
	    // A second copy sorted by plan description, so rows of the same plan sit next to each
	    // other for the control-break loop below.
	    List<ContratoAgrupado> itensOrdenadosPlanos = new ArrayList<ContratoAgrupado>(listaDadosFinais.values());
		Collections.sort(itensOrdenadosPlanos, new Comparator<ContratoAgrupado>() { 
			public int compare(ContratoAgrupado pit1, ContratoAgrupado pit2) {
				// Rows without a plan are ordered before rows with one.
				if (pit1.getPlanoTelefonia()!=null&&pit2.getPlanoTelefonia()!=null)
					return pit1.getPlanoTelefonia().getDescricao().compareTo(pit2.getPlanoTelefonia().getDescricao());
				if (pit1.getPlanoTelefonia()!=null&&pit2.getPlanoTelefonia()==null)
					return 1;
				if (pit1.getPlanoTelefonia()==null&&pit2.getPlanoTelefonia()!=null)
					return -1;
				return -1;
			}
		});
		
		// Control-break over plan-sorted rows: counts accumulate while the plan id stays the same
		// and are flushed as one TotalizacaoPlano when it changes, labelled with planoAnterior,
		// the plan of the previous row.
		Collection<TotalizacaoPlano> planosImpressao = new ArrayList<TotalizacaoPlano>();
		
		Long idAnterior = null;
		PlanoTelefonia planoAnterior = null;
		int totOperHab = 0;
		int totOperUpgPlano = 0;
		int totOperUpgAparelho = 0;
		// The final group has no following row to trigger a flush, so it is emitted when contador
		// reaches this total.
		int totRegistros = itensOrdenadosPlanos.size();
		int contador = 0;
		TotalizacaoPlano totPlano;
		for (ContratoAgrupado item : itensOrdenadosPlanos) {
			if (item.getPlanoTelefonia()!=null) {
				// Seeds the current plan id from the first row that has a plan, so that row does
				// not trigger an empty flush.
				if (idAnterior == null) {
					idAnterior = item.getPlanoTelefonia().getId();
				}
				// Example with plans A, A, B: the third row differs from A, so one total for A is
				// added with the counts of the first two rows, the counters reset, and B is then
				// counted and flushed by the end-of-list check.
				if (!Objects.equals(idAnterior, item.getPlanoTelefonia().getId())) {
					totPlano = new TotalizacaoPlano();
					totPlano.setVendedor(item.getVendedor());
					totPlano.setPlano(planoAnterior);
					totPlano.setQuantidadeHabilitacao(totOperHab);
					totPlano.setQuantidadeUpgradePlano(totOperUpgPlano);
					totPlano.setQuantidadeUpgradeAparelho(totOperUpgAparelho);
					planosImpressao.add(totPlano);
					idAnterior = item.getPlanoTelefonia().getId();
					totOperHab = 0;
					totOperUpgPlano = 0;
					totOperUpgAparelho = 0;
				}
		 
				// HABILITACAO and PORTABILIDADE count as activations, UPGRADEPLANO and DOWNGRADE
				// as plan changes, UPGRADEAPARELHO as device upgrades; any other operation type
				// adds to no counter.
				if (item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.HABILITACAO) || 
						item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.PORTABILIDADE)){
					totOperHab = totOperHab + 1;
				}
				if (item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.UPGRADEPLANO) || 
						item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.DOWNGRADE)){
					totOperUpgPlano = totOperUpgPlano + 1;
				}
				if (item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.UPGRADEAPARELHO)){
					totOperUpgAparelho = totOperUpgAparelho + 1;
				}
			}			
			contador = contador + 1;			
			// Recorded after counting so the next iteration's flush can label the finished group
			// with this row's plan.
			planoAnterior =  item.getPlanoTelefonia();
			if (contador == totRegistros) {
				totPlano = new TotalizacaoPlano();
				totPlano.setVendedor(item.getVendedor());
				totPlano.setPlano(item.getPlanoTelefonia());
				totPlano.setQuantidadeHabilitacao(totOperHab);	
				totPlano.setQuantidadeUpgradePlano(totOperUpgPlano);
				totPlano.setQuantidadeUpgradeAparelho(totOperUpgAparelho);
				planosImpressao.add(totPlano);
			} 
		}
		
		TotalizacaoServicos totServi;
		Collection<TotalizacaoServicos> servicosImpressao = new ArrayList<TotalizacaoServicos>();
		// Service items carrying these four official codes are left out of both service totals.
		String upgradePlano = ServicosEspeciaisTelefonia.UPGRADE_PLANO.getCodigoOficialServico();
		String downgradePlano = ServicosEspeciaisTelefonia.DOWNGRADE_PLANO.getCodigoOficialServico();
		String migracaoTecnologia = ServicosEspeciaisTelefonia.MIGRACAO_TECNOLOGIA.getCodigoOficialServico();
		String migracaoPrePos = ServicosEspeciaisTelefonia.MIGRACAO_PRE_POS.getCodigoOficialServico();
		
		// The end-of-list check in the service loop compares against the raw item count, not the
		// number of grouped rows.
		totRegistros = listaDados.size();
		// Service totals are built only when the filter asks for services; otherwise
		// subTotServicos gets an empty collection.
		if (filtro.getImprimeServicos()) {
			List<PedidoItem> itensOrdenadosServicos = new ArrayList<PedidoItem>(listaDados);
			// Sorting by item description puts the items of the same service product next to each
			// other, which the id-based control break relies on.
			Collections.sort(itensOrdenadosServicos, new Comparator<PedidoItem>() { 
				public int compare(PedidoItem o1, PedidoItem o2) { 
					PedidoItemTelefonia pit1 = (PedidoItemTelefonia) o1;
					PedidoItemTelefonia pit2 = (PedidoItemTelefonia) o2; 
					return pit1.getItem().getDescricao().compareTo(pit2.getItem().getDescricao());
				}
			});
			
			Item prod;
			Item servicoAnterior = null;
			int qtdeServicos = 0;
			Double vlrServicos = 0.0;
			contador = 0;
			Long idAnt = null;
			for(PedidoItem item : itensOrdenadosServicos) {
				prod = getPedidoBO().deproxy(item.getItem(), Item.class);
				if(item instanceof PedidoItemTelefonia){
					if(prod instanceof Servico && !prod.getCodigoOficial().equals(upgradePlano)
									 		   && !prod.getCodigoOficial().equals(downgradePlano)
									 		   && !prod.getCodigoOficial().equals(migracaoPrePos)
									 		   && !prod.getCodigoOficial().equals(migracaoTecnologia)){
						// Same control-break scheme as the plans, keyed on the product id. A
						// pending total is flushed only when it holds a positive quantity.
						if (idAnt == null) {
							idAnt = prod.getId();
						}
						if (!Objects.equals(idAnt, prod.getId())) {
							if (qtdeServicos > 0) {
								totServi = new TotalizacaoServicos();	
								totServi.setServico(servicoAnterior);
								totServi.setQtdeServicos(qtdeServicos);
								totServi.setVlrServicos(vlrServicos);
								servicosImpressao.add(totServi);
								idAnt = prod.getId();
								qtdeServicos = 0;	
								vlrServicos = 0.0;
							}
						} 
						// Quantity is taken as an int and the value is price times that int.
						// Example: quantity 2 at price 10.0 adds 2 to the count and 20.0 to the
						// value.
						qtdeServicos = qtdeServicos + ((PedidoItemTelefonia) item).getQuantidade().intValue(); 
						vlrServicos = vlrServicos + (((PedidoItemTelefonia) item).getPreco() * ((PedidoItemTelefonia) item).getQuantidade().intValue());
						servicoAnterior = prod;		
					}
				}
				// contador counts every item, including non-service ones, so the end check still
				// fires when the last sorted item is not a service.
				contador =  contador + 1;
				if (contador == totRegistros) {
					if (qtdeServicos > 0) {
						totServi = new TotalizacaoServicos();	
						totServi.setServico(servicoAnterior);
						totServi.setQtdeServicos(qtdeServicos);
						totServi.setVlrServicos(vlrServicos);
						servicosImpressao.add(totServi);
					}
				} 
			}
		}
		
		Collection<TotalizacaoPlano> planosImpressaoVendedor = new ArrayList<TotalizacaoPlano>();
		Collection<TotalizacaoServicos> servicosImpressaoVendedor = new ArrayList<TotalizacaoServicos>();
		// Per-seller subtotals are keyed maps rather than control breaks, so no sorting is needed;
		// LinkedHashMap keeps first-seen key order.
		if (filtro.getImprimeSubTotVendedor()) {
			// cglib KeyFactory generates key objects whose equals and hashCode combine the
			// arguments, here seller and plan.
			TotalizacaoPlanoKeyFactory totalizacaoPlanoKeyFactory = (TotalizacaoPlanoKeyFactory) KeyFactory.create(TotalizacaoPlanoKeyFactory.class);
			int totOperHabVend = 0;
			int totOperUpgPlanoVend = 0;
			int totOperUpgAparelhoVend = 0;
			
			Map<Object, TotalizacaoPlano> mapaTotalizacaoPlano = new LinkedHashMap<Object, TotalizacaoPlano>();
			for (ContratoAgrupado item : listaDadosFinais.values()) {
				Object chave = totalizacaoPlanoKeyFactory.newInstance(item.getVendedor(), item.getPlanoTelefonia());
				TotalizacaoPlano totaliz = mapaTotalizacaoPlano.get(chave);
				// Reset on every row, so each contract adds at most one to each of the three
				// counters of its seller/plan total.
				totOperHabVend = 0;
				totOperUpgPlanoVend = 0;
				totOperUpgAparelhoVend = 0;	
				if (item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.HABILITACAO) || 
					item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.PORTABILIDADE)){
						totOperHabVend = totOperHabVend + 1;
				}
				if (item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.UPGRADEPLANO) || 
						item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.DOWNGRADE)){
					totOperUpgPlanoVend = totOperUpgPlanoVend + 1;
				}
				if (item.getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.UPGRADEAPARELHO)){
					totOperUpgAparelhoVend = totOperUpgAparelhoVend + 1;
				}
				// A new total starts at zero and is stored under the key before the increments
				// below are applied.
				if (totaliz == null) {
					totaliz = new TotalizacaoPlano();
					totaliz.setVendedor(item.getVendedor());
					totaliz.setPlano(item.getPlanoTelefonia());
					totaliz.setQuantidadeHabilitacao(0);
					totaliz.setQuantidadeUpgradePlano(0);	
					totaliz.setQuantidadeUpgradeAparelho(0);	
					mapaTotalizacaoPlano.put(chave, totaliz);
				}
				totaliz.setQuantidadeHabilitacao(totaliz.getQuantidadeHabilitacao() + totOperHabVend);
				totaliz.setQuantidadeUpgradePlano(totaliz.getQuantidadeUpgradePlano() + totOperUpgPlanoVend);
				totaliz.setQuantidadeUpgradeAparelho(totaliz.getQuantidadeUpgradeAparelho() + totOperUpgAparelhoVend);
			}
			planosImpressaoVendedor.addAll(mapaTotalizacaoPlano.values());  
			
			// Seller/service-product keys built the same way; this loop walks the raw items, so a
			// product's quantities and values from several orders of the same seller add up.
			TotalizacaoServicosKeyFactory totalizacaoServicosKeyFactory = (TotalizacaoServicosKeyFactory) KeyFactory.create(TotalizacaoServicosKeyFactory.class);
			Map<Object, TotalizacaoServicos> mapaTotalizacaoServico = new LinkedHashMap<Object, TotalizacaoServicos>();
			Item prod;
			for (PedidoItem item : listaDados) {
				prod = getPedidoBO().deproxy(item.getItem(), Item.class);
				if(item instanceof PedidoItemTelefonia){
					if(prod instanceof Servico && !prod.getCodigoOficial().equals(upgradePlano)
											 && !prod.getCodigoOficial().equals(downgradePlano)
											 && !prod.getCodigoOficial().equals(migracaoPrePos)
											 && !prod.getCodigoOficial().equals(migracaoTecnologia)){
						PedidoItemTelefonia pit = ((PedidoItemTelefonia) item);
						Object chave = totalizacaoServicosKeyFactory.newInstance(pit.getPedido().getVendedor(), prod);
						TotalizacaoServicos totaliz = mapaTotalizacaoServico.get(chave);
						
						if (totaliz == null) {
							totaliz = new TotalizacaoServicos();
							totaliz.setVendedor(pit.getPedido().getVendedor());
							totaliz.setServico(prod);
							totaliz.setQtdeServicos(0);
							totaliz.setVlrServicos(0.0);		
							mapaTotalizacaoServico.put(chave, totaliz);
						}
						
						// Value grows by int quantity times price, matching the arithmetic of the
						// overall service totals.
						totaliz.setQtdeServicos(totaliz.getQtdeServicos() + item.getQuantidade().intValue());
						totaliz.setVlrServicos(totaliz.getVlrServicos() + (item.getQuantidade().intValue() * item.getPreco()));
					}
				
				}
			}
			servicosImpressaoVendedor.addAll(mapaTotalizacaoServico.values());  
		}
		
		// Subtitle with the period: a missing start date becomes a blank date mask, and a missing
		// end date adds a blank mask and a final period. When both dates are absent the subtitle
		// stays empty.
		String intervalo = new String("");
		if (filtro.getPeriodo().getDataInicio()!=null||filtro.getPeriodo().getDataFinal()!=null) {
			if (filtro.getPeriodo().getDataInicio()!=null)
				intervalo=DateUtil.dataParaString(filtro.getPeriodo().getDataInicio());
			else
				intervalo="  /  /    ";
			if (filtro.getPeriodo().getDataFinal()!=null)
				intervalo=intervalo+" a "+DateUtil.dataParaString(filtro.getPeriodo().getDataFinal());
			else
				intervalo=intervalo+" a   /  /    .";
		}
	
	    // Main source is the grouped rows in insertion order; the subreport sources, the
	    // per-seller factory and the subtitle travel as named parameters.
	    if (listaDadosFinais.values().size() > 0) {
	    	
	    	return new DadosRelatorioSimples( 
	    		new JRBeanCollectionDataSource(listaDadosFinais.values()),
	    			new MapBuilder().put("empresa", getAcessoService().getFilial().getNome())
	    		    	.put("DataSource.subTotOperacao", new JRBeanCollectionDataSource(itensOrdenadosOperacao))
	    		    	.put("DataSource.subTotPlano", new JRBeanCollectionDataSource(planosImpressao))
	    		    	.put("DataSource.subTotServicos", new JRBeanCollectionDataSource(servicosImpressao))
	    		    	.put("Factory.dataSourceFactory", new DataSourceFactory(planosImpressaoVendedor, itensOrdenadosOperacao, servicosImpressaoVendedor, filtro))
	    		    	.put("titleMiddle", intervalo)
	    		    .getMap()
	    	);	
	    }
	    else {
	    	throw new ValidationException("Não foram encontradas habilitações para a filtragem informada.");
	    }
	}
	
	@Override
	protected Collection<PedidoItem> listaDados(Relatorio rel, HabilitacaoTelefoniaFilter filtro) {		
		Collection<Pedido> listaVendas = getPedidoBO().buscaPedidosFiltradosHabilitacaoTelefonia(filtro);
		
		Collection<PedidoItem> pedidosItensImpressao = new ArrayList<PedidoItem>();
		
		// The report type's string form is compared with "DETALHADO" to choose the superclass
		// template; every other case takes nomeModeloTotalizado and the totalization titles.
		if(filtro.getTipoRelatorio().toString()=="DETALHADO"){
			rel.setNomeModelo(super.getNomeModelo());
			rel.setNome("Relatório de Habilitações e Serviços - Detalhado");
			rel.setTitulo("Relatório de Habilitações e Serviços - Detalhado");
		}
		else {
			rel.setNomeModelo(getNomeModeloTotalizado());
			rel.setNome("Relatório de Habilitações e Serviços - Totalização");
			rel.setTitulo("Relatório de Habilitações e Serviços - Totalização");
		}
		
		for (Pedido p : listaVendas){
			
			// Iterates a copy of the order's item collection.
			List<PedidoItem> itens = new ArrayList<PedidoItem>(p.getItens());
		
			PedidoItemTelefonia dadoItem;
			for (PedidoItem item : itens) {
				if (item instanceof PedidoItemTelefonia){
					if (item.getDataHoraInclusao()!= null){
						// Because && binds tighter than ||, this is two alternatives: a prepaid
						// plan when prepaid output is off, or a non-null operation type that is
						// NENHUM or belongs to a category the filter switches off (migrations,
						// device upgrades, plan upgrade/downgrade, services, fixed postpaid or
						// fixed prepaid activations). Any match skips the item.
						if (!filtro.getImprimePrepagos()
								&&((PedidoItemTelefonia) item).getPlanoTelefonia()!=null
								&&((PedidoItemTelefonia) item).getPlanoTelefonia().getTipoPlano()!=null
								&&((PedidoItemTelefonia) item).getPlanoTelefonia().getTipoPlano().toString()=="PRE"
							|| ((PedidoItemTelefonia) item).getOperacaoTelefonia() != null
								&& ((PedidoItemTelefonia) item).getOperacaoTelefonia().getTipoOperacao() != null
								&&((((PedidoItemTelefonia) item).getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.NENHUM))
								||(!filtro.getImprimeMigracoes()
								&&(((PedidoItemTelefonia) item).getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.MIGRACAO)
								|| ((PedidoItemTelefonia) item).getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.MIGRACAOTDMA)
								|| ((PedidoItemTelefonia) item).getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.MIGRACAOTECNOLOGIA)))
								|| (!filtro.getImprimeUpgAparelhos()
								&&((PedidoItemTelefonia) item).getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.UPGRADEAPARELHO))
								|| (!filtro.getImprimeUpgPlanos()
										&&(((PedidoItemTelefonia) item).getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.UPGRADEPLANO)
										|| (((PedidoItemTelefonia) item).getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.DOWNGRADE))))
								|| (!filtro.getImprimeServicos()
								&&((PedidoItemTelefonia) item).getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.SERVICO))
								|| (!filtro.getImprimeFixoPos()
								&&((PedidoItemTelefonia) item).getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.HABILITACAO)
								&&((PedidoItemTelefonia) item).getPlanoTelefonia().getTipoPlano().equals(TipoPlano.FIXOPOS))
								|| (!filtro.getImprimeFixoPre()
										&&((PedidoItemTelefonia) item).getOperacaoTelefonia().getTipoOperacao().equals(TipoOperacao.HABILITACAO)
										&&((PedidoItemTelefonia) item).getPlanoTelefonia().getTipoPlano().equals(TipoPlano.FIXOPRE)))
								){
							continue;
						}
						else{ 
							dadoItem = (PedidoItemTelefonia) item;
							pedidosItensImpressao.add(dadoItem);
						}
					}
				}
			}
		}
		return pedidosItensImpressao;
	}	
	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO do Pedido não implementado.");
		}
		return pedidoBO;
	}
	
	/**
	 * Holds the per-seller collections so the report can ask for one seller's subtotals; each
	 * query returns a bean source or, for an absent or empty collection, a JREmptyDataSource.
	 */
	public static class DataSourceFactory {
		private static final Logger logger = Logger.getLogger(RelatorioHabilitacaoTelefoniaServiceImpl.class);
		
		private Map<Vendedor, Collection<TotalizacaoPlano>> planosImpressaoVendedor;
		private Map<Vendedor, Collection<ContratoAgrupado>> itensOrdenadosOperacao;
		private Map<Vendedor, Collection<TotalizacaoServicos>> servicosImpressaoVendedor;
		private HabilitacaoTelefoniaFilter filtro;

		public DataSourceFactory(Collection<TotalizacaoPlano> planosImpressaoVendedor,
				Collection<ContratoAgrupado> itensOrdenadosOperacao,
				Collection<TotalizacaoServicos> servicosImpressaoVendedor, 
				HabilitacaoTelefoniaFilter filtro) {

			// Plan and service subtotals are indexed by their vendedor property into maps keyed by
			// Vendedor.
			this.planosImpressaoVendedor = MapUtil.classifica(planosImpressaoVendedor, TotalizacaoPlano.class, "vendedor");
			this.servicosImpressaoVendedor = MapUtil.classifica(servicosImpressaoVendedor, TotalizacaoServicos.class, "vendedor");
			this.filtro = filtro;

			// Operation-sorted rows are grouped by seller by hand, keeping the operation order
			// within each seller and the sellers in first-seen order.
			this.itensOrdenadosOperacao = new LinkedHashMap<Vendedor, Collection<ContratoAgrupado>>();
			for (ContratoAgrupado pi : itensOrdenadosOperacao) {
				Vendedor vendedor = pi.getVendedor();
				Collection<ContratoAgrupado> colecao = this.itensOrdenadosOperacao.get(vendedor);
				if (colecao == null) {
					colecao = new ArrayList<ContratoAgrupado>();
					this.itensOrdenadosOperacao.put(vendedor, colecao);
				}
				colecao.add(pi);
			}
		}
		
		/**
		 * Looks up one seller's plan totals; the debug dump of the collection is produced only
		 * when debug logging is enabled.
		 */
		public JRDataSource totalizacaoPlano(Vendedor vendedor) {
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("Listando totalizações do vendedor ").append(vendedor == null ? null : vendedor.getCodigo()).toString());
			}
			Collection<TotalizacaoPlano> colecao = planosImpressaoVendedor.get(vendedor);
			if (logger.isDebugEnabled()) {
				LogUtil.debugDumpXML(logger, "Totalizações listadas", colecao);
			}
			return (NullUtil.isEmpty(colecao) ? new JREmptyDataSource() : new JRBeanCollectionDataSource(colecao));
		}
		
		/**
		 * Returns true exactly when totalizacaoPlano would return an empty source for this seller.
		 */
		public boolean isTotalizacaoPlanoVazia(Vendedor vendedor) {
			Collection<TotalizacaoPlano> colecao = planosImpressaoVendedor.get(vendedor);
			return NullUtil.isEmpty(colecao);
		}
		
		/**
		 * Yields rows only when per-seller subtotals were requested in the filter; otherwise it
		 * always returns an empty source.
		 */
		public JRDataSource itensOrdenadosOperacao(Vendedor vendedor) {
			Collection<ContratoAgrupado> colecao = null;
			if (filtro.getImprimeSubTotVendedor())
				colecao = itensOrdenadosOperacao.get(vendedor);		
			return (NullUtil.isEmpty(colecao) ? new JREmptyDataSource() : new JRBeanCollectionDataSource(colecao));
		}
		
		/**
		 * Mirrors itensOrdenadosOperacao, including the filter check, so both agree on emptiness.
		 */
		public boolean isItensOrdenadosOperacaoVazio(Vendedor vendedor) {
			Collection<ContratoAgrupado> colecao = null;
			if (filtro.getImprimeSubTotVendedor())
				colecao = itensOrdenadosOperacao.get(vendedor);
			return NullUtil.isEmpty(colecao);
		}
		
		public JRDataSource totalizacaoServicos(Vendedor vendedor) {
			Collection<TotalizacaoServicos> colecao = servicosImpressaoVendedor.get(vendedor);
			return (NullUtil.isEmpty(colecao) ? new JREmptyDataSource() : new JRBeanCollectionDataSource(colecao));
		}
		
		/**
		 * Returns true exactly when totalizacaoServicos would return an empty source.
		 */
		public boolean isTotalizacaoServicosVazia(Vendedor vendedor) {
			Collection<TotalizacaoServicos> colecao = servicosImpressaoVendedor.get(vendedor);
			return NullUtil.isEmpty(colecao);
		}
	}

	/**
	 * Shape that cglib KeyFactory implements; the single newInstance method defines the key's
	 * components, seller and plan.
	 */
	private static interface TotalizacaoPlanoKeyFactory {
		Object newInstance(Vendedor vendedor, PlanoTelefonia planoTelefonia);
	}

	/**
	 * Key shape for the per-seller service totals: seller plus the service product.
	 */
	private static interface TotalizacaoServicosKeyFactory {
		Object newInstance(Vendedor vendedor, Item servico);
	}

	public void setNomeModeloTotalizado(String nomeModeloTotalizado) {
		this.nomeModeloTotalizado = nomeModeloTotalizado;
	}
	
	public String getNomeModeloTotalizado() {
		return nomeModeloTotalizado;
	}
	
	/**
	 * Row bean of the plan subtotal sources; the seller is set for both the overall and the
	 * per-seller totals.
	 */
	public static class TotalizacaoPlano {
		private Vendedor vendedor;
		private PlanoTelefonia plano;
		private Integer quantidadeHabilitacao;
		private Integer quantidadeUpgradePlano;
		private Integer quantidadeUpgradeAparelho;
		
		public Integer getQuantidadeUpgradeAparelho() {
			return quantidadeUpgradeAparelho;
		}
		public void setQuantidadeUpgradeAparelho(Integer quantidadeUpgradeAparelho) {
			this.quantidadeUpgradeAparelho = quantidadeUpgradeAparelho;
		}
		public Vendedor getVendedor() {
			return vendedor;
		}
		public void setVendedor(Vendedor vendedor) {
			this.vendedor = vendedor;
		}
		public PlanoTelefonia getPlano() {
			return plano;
		}
		public void setPlano(PlanoTelefonia plano) {
			this.plano = plano;
		}
		public Integer getQuantidadeHabilitacao() {
			return quantidadeHabilitacao;
		}
		public void setQuantidadeHabilitacao(Integer quantidadeHabilitacao) {
			this.quantidadeHabilitacao = quantidadeHabilitacao;
		}
		public Integer getQuantidadeUpgradePlano() {
			return quantidadeUpgradePlano;
		}
		public void setQuantidadeUpgradePlano(Integer quantidadeUpgrade) {
			this.quantidadeUpgradePlano = quantidadeUpgrade;
		}
	}
	
	/**
	 * Row bean of the service subtotal sources; the seller is filled only in the per-seller
	 * totals.
	 */
	public static class TotalizacaoServicos {
		private Vendedor vendedor;
		private Item servico;
		private Integer qtdeServicos;
		private Double vlrServicos;
		
		public Vendedor getVendedor() {
			return vendedor;
		}
		public void setVendedor(Vendedor vendedor) {
			this.vendedor = vendedor;
		}
		public void setServico(Item servico) {
			this.servico = servico;
		}
		public Item getServico() {
			return servico;
		}
		public void setQtdeServicos(Integer qtdeServicos) {
			this.qtdeServicos = qtdeServicos;
		}
		public Integer getQtdeServicos() {
			return qtdeServicos;
		}
		/**
		 * Takes a primitive double, so the stored value is never null once set, while the getter
		 * still returns a Double.
		 */
		public void setVlrServicos(double vlrServicos) {
			this.vlrServicos = vlrServicos;
		}
		public Double getVlrServicos() {
			return vlrServicos;
		}
	}
	
	/**
	 * One report row per merged key; an inner class, so instances are created from the service
	 * instance inside montaDataSource.
	 */
	public class ContratoAgrupado {
		private Date dataHoraInclusao;
		private Vendedor vendedor;
		private String numeroTelefone;
		private String numeroTelefonePortado;
		private String contrato;
		private String autorizacao;
		private PlanoTelefonia planoTelefonia;
		private OperacaoTelefonia operacaoTelefonia;
		private String serieChip;
		private String serieAparelho;
		private Filial filial;
		
		public Filial getFilial() {
			return filial;
		}
		public void setFilial(Filial filial) {
			this.filial = filial;
		}
		public Date getDataHoraInclusao() {
			return dataHoraInclusao;
		}
		/**
		 * Filled from the order date, not from the item's own inclusion timestamp.
		 */
		public void setDataHoraInclusao(Date dataPedido) {
			this.dataHoraInclusao = dataPedido;
		}
		public Vendedor getVendedor() {
			return vendedor;
		}
		public void setVendedor(Vendedor vendedor) {
			this.vendedor = vendedor;
		}
		public String getNumeroTelefone() {
			return numeroTelefone;
		}
		public void setNumeroTelefone(String telefone) {
			this.numeroTelefone = telefone;
		}
		public String getNumeroTelefonePortado() {
			return numeroTelefonePortado;
		}
		public void setNumeroTelefonePortado(String telefonePortado) {
			this.numeroTelefonePortado = telefonePortado;
		}
		public String getContrato() {
			return contrato;
		}
		public void setContrato(String contrato) {
			this.contrato = contrato;
		}
		public String getAutorizacao() {
			return autorizacao;
		}
		public void setAutorizacao(String autorizacao) {
			this.autorizacao = autorizacao;
		}
		public PlanoTelefonia getPlanoTelefonia() {
			return planoTelefonia;
		}
		public void setPlanoTelefonia(PlanoTelefonia planoTelefonia) {
			this.planoTelefonia = planoTelefonia;
		}
		public OperacaoTelefonia getOperacaoTelefonia() {
			return operacaoTelefonia;
		}
		/**
		 * The setter is named setOperacao while the getter is getOperacaoTelefonia, so bean
		 * readers see the property as operacaoTelefonia.
		 */
		public void setOperacao(OperacaoTelefonia operacaoTelefonia) {
			this.operacaoTelefonia = operacaoTelefonia;
		}
		public String getSerieChip() {
			return serieChip;
		}
		public void setSerieChip(String serieChip) {
			this.serieChip = serieChip;
		}
		/**
		 * Getter for the device serial; bean-property readers see it under the name seriaAparelho.
		 */
		public String getSeriaAparelho() {
			return serieAparelho;
		}
		public void setSerieAparelho(String serieAparelho) {
			this.serieAparelho = serieAparelho;
		}
	}
}
