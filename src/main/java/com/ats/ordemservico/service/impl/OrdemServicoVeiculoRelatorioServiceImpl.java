/*
 * Fills the vehicle service order print. Starting from the superclass parameters, it reloads the
 * order through its own BO and rebuilds the payment lines from the order's closing. It then
 * gathers the tax retentions, computes the net total, loads a tire diagram image for a car or a
 * motorcycle, and adds the vehicle, tire and observation fields. The ImpressaoOrdemServico from
 * the filter is changed in place and returned as a one-bean JasperReports data source. A current
 * JSF request is required to resolve the image path.
 */
package com.ats.ordemservico.service.impl;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.Veiculo;
import com.ats.ordemservico.model.pojo.auxiliar.ImpressaoOrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.filtro.RelatorioOrdemServicoFilter;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.auxiliar.FormaPagamentoPDV;
import com.ats.venda.util.FaturamentoPedidoUtil;

import java.awt.Image;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.faces.context.FacesContext;
import javax.imageio.ImageIO;
import javax.servlet.ServletContext;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class OrdemServicoVeiculoRelatorioServiceImpl extends GenericOrdemServicoRelatorioServiceImpl {

	/**
	 * Held in this class; the overridden getter and setter read and write this field.
	 */
	private OrdemServicoBO<OrdemServico> ordemServicoBO;
	
	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, RelatorioOrdemServicoFilter filtro) {
		
		DadosRelatorioSimples dados = super.montaDataSource(rel, filtro);
		MapBuilder<String, Object> mapa = new MapBuilder<>();
		
		// The superclass parameters must be a LinkedHashMap, or this cast throws
		// ClassCastException.
		mapa.putAll((LinkedHashMap<String, Object>) dados.getParametros());
		
		ImpressaoOrdemServico impressaoOrdemServico = filtro.getImpressaoOrdemServico();
		// The payment list is replaced on every call, so printing the same object twice does not
		// add duplicate payment lines.
		impressaoOrdemServico.setFormaPagamento(new ArrayList<FormaPagamentoPDV>());
		// The order is reloaded through the BO instead of using the filter's instance, and the
		// result must be an OrdemServicoVeiculo or the cast throws ClassCastException.
		OrdemServicoVeiculo ordemServico = (OrdemServicoVeiculo) getOrdemServicoBO().busca(impressaoOrdemServico.getOrdemServico());
		if(ordemServico.getEncerramento()!=null){
			for (FormaPagamentoPedido fom : ordemServico.getEncerramento().getFormasPagamento()) {
				FormaPagamentoPDV formP = new FormaPagamentoPDV();
				formP.setValor(fom.getValor());
				formP.setDescricao(FaturamentoPedidoUtil.descricaoForma(fom));
				// The four type checks are separate ifs, not else-if, so an object that matches
				// more than one keeps the condition set by the last matching block.
				if(fom instanceof PagamentoPedidoReceber){
					PagamentoPedidoReceber pagRec = (PagamentoPedidoReceber) fom;
					if(pagRec.getPagamento()!=null && pagRec.getPagamento().getCondicaoPagamento()!=null){
						formP.setCondicaoPagamento(pagRec.getPagamento().getCondicaoPagamento().getDescricao());
					}
				}
				if(fom instanceof PagamentoPedidoCartao){
					PagamentoPedidoCartao pagCar = (PagamentoPedidoCartao) fom;
					if(pagCar.getFinanciamento()!=null && pagCar.getFinanciamento().getPlano()!=null){
						formP.setCondicaoPagamento(pagCar.getFinanciamento().getPlano().getCodigoPlano());
					}
				}
				if(fom instanceof PagamentoPedidoCheque){
					PagamentoPedidoCheque pagChe = (PagamentoPedidoCheque) fom;
					if(pagChe.getDataEntrada()!=null){
						formP.setCondicaoPagamento("Bom para: "+ DateUtil.dataParaString(pagChe.getDataEntrada()));
					}
				}
				if(fom instanceof PagamentoPedidoFinanciamento){
					PagamentoPedidoFinanciamento pagFin = (PagamentoPedidoFinanciamento ) fom;
					if(pagFin.getFinanciamento()!=null && pagFin.getFinanciamento().getPlano()!=null){
						formP.setCondicaoPagamento(pagFin.getFinanciamento().getPlano().getCodigoPlano());
					}					
				}
				impressaoOrdemServico.getFormaPagamento().add(formP);
			}
		}
		// Whichever branch fills this map, preparaDadosRetencoesExb reads the keys pis, cofins,
		// iss, irrf and csll, and any missing key becomes a null report parameter.
		HashMap<String, BigDecimal> valoresRetencoes = new HashMap<String, BigDecimal>();
		// Without a release date the BO calculates a forecast; with one, the totals stored on the
		// order are copied.
		if(ordemServico.getDataLiberacao()==null){
			valoresRetencoes = getOrdemServicoBO().calculaPrevisaoRetencoes(ordemServico);
		}else{
			valoresRetencoes.put("pis", ordemServico.getTotalRetidoPIS());
			valoresRetencoes.put("cofins", ordemServico.getTotalRetidoCOFINS());
			valoresRetencoes.put("iss", ordemServico.getTotalRetidoISS());
			valoresRetencoes.put("irrf", ordemServico.getTotalRetidoIRRF());
			valoresRetencoes.put("csll", ordemServico.getTotalRetidoCSLL());
		}
		// The net total starts from the order total and subtracts each stored retention that is
		// not null, in double arithmetic. A total of 1000.00 with PIS 6.50, ISS 20.00 and the rest
		// null gives 973.5.
		Double valorLiquido = ordemServico.getTotalPedido();
		if(ordemServico.getTotalRetidoPIS()!=null){
			valorLiquido -= ordemServico.getTotalRetidoPIS().doubleValue();
		}
		if(ordemServico.getTotalRetidoCOFINS()!=null){
			valorLiquido -= ordemServico.getTotalRetidoCOFINS().doubleValue();
		}
		if(ordemServico.getTotalRetidoISS()!=null){
			valorLiquido -= ordemServico.getTotalRetidoISS().doubleValue();
		}
		if(ordemServico.getTotalRetidoIRRF()!=null){
			valorLiquido -= ordemServico.getTotalRetidoIRRF().doubleValue();
		}
		if(ordemServico.getTotalRetidoCSLL()!=null){
			valorLiquido -= ordemServico.getTotalRetidoCSLL().doubleValue();
		}
		// Only a map returned by the forecast can hold totalRetencoes, because the stored-totals
		// branch puts just five keys; when the entry is present it is subtracted as well.
		if(valoresRetencoes.get("totalRetencoes")!=null){
			valorLiquido -=valoresRetencoes.get("totalRetencoes").doubleValue();
		}
		preparaDadosRetencoesExb(mapa, valoresRetencoes);
		impressaoOrdemServico.setTotalLiquido(valorLiquido);
		
		File folder = null;
		// FacesContext.getCurrentInstance() is set only inside a JSF request. The image path is
		// resolved to a real path through the servlet context and depends on the vehicle type.
		if(TipoOrdemServicoVeiculo.CARRO.equals(ordemServico.getTipoVeiculo())){
			 folder = new File(((ServletContext)FacesContext.getCurrentInstance()
					.getExternalContext().getContext()).getRealPath("/img/interface/rodizio_pneus.png"));
		}else if(TipoOrdemServicoVeiculo.MOTO.equals(ordemServico.getTipoVeiculo())){
			folder = new File(((ServletContext)FacesContext.getCurrentInstance()
					.getExternalContext().getContext()).getRealPath("/img/interface/os_veiculo_moto.png"));
		}else{
			// Any type other than car or motorcycle, including null, stops the print with a
			// ValidationException before any image is read.
			throw new ValidationException("Tipo de veículo não suportado na impressão.");
		}
		// Any failure while reading, including a missing file, is rethrown as a
		// ValidationException without its cause. ImageIO.read returns null for a file that no
		// registered reader accepts, and that null is stored without an error.
		try {
	        Image img = ImageIO.read(folder);
	        mapa.put("imagemCalibragem", img);
		}catch (Throwable e) {
			throw new ValidationException("Erro ao carregar a imagem de calibragem do relatorio de ordem de serviço");
		}		
		
		preparaDadosVeiculo(mapa,ordemServico);
		
		// The list wraps the same ImpressaoOrdemServico changed above, so it carries the payment
		// lines and the net total.
		return new DadosRelatorioSimples(new JRBeanCollectionDataSource(Arrays.asList(impressaoOrdemServico)), mapa.getMap());			
	}
	

	
	/**
	 * Model, brand and year are null-safe; without a vehicle the year line is empty.
	 * Years 2020 and 2019 print "2020 / 2019". Pressure 32 with rotation "a" prints "32
	 * | A".
	 */
	private void preparaDadosVeiculo(MapBuilder<String, Object> mapa, OrdemServicoVeiculo ordemServico){
		Veiculo veiculo = ordemServico.getVeiculo();
		// The model is null when either the vehicle or its model is null by PersistentUtil.isNull,
		// and the brand is null whenever the model is, so the later lookups never follow a missing
		// link.
		Modelo modelo = (PersistentUtil.isNull(veiculo)) || (PersistentUtil.isNull(veiculo.getModelo()))?null:veiculo.getModelo();
		Marca marca = PersistentUtil.isNull(modelo)? null: modelo.getMarca();
		// Each tire entry pairs pressure and rotation, including the spare. The two reuse flags
		// print "Sim" or "Não", and tipoVeiculo goes in as the enum value, not as text.
		mapa.put("anoVeiculo",!PersistentUtil.isNull(veiculo)? NullUtil.integerNotNull(veiculo.getAnoModelo()).toString()+" / "+NullUtil.integerNotNull(veiculo.getAnoFabricacao()).toString() : "")
			.put("marcaVeiculo",!PersistentUtil.isNull(marca)? NullUtil.stringNotNull(marca.getNome()).toUpperCase() : "")
			.put("modeloVeiculo",!PersistentUtil.isNull(modelo)? NullUtil.stringNotNull(modelo.getNome()).toUpperCase() : "")
			.put("placaVeiculo",!PersistentUtil.isNull(veiculo)? NullUtil.stringNotNull(veiculo.getPlaca()).toUpperCase() : "")
			.put("kmVeiculo",NullUtil.integerNotNull(ordemServico.getKmAtual()).toString())
			.put("observacao",montaObservacao(ordemServico))
			.put("calibRodizioPneuDianteiroEsquerdo",NullUtil.integerNotNull(ordemServico.getCalibragemPneuDianteiroEsquerdo()).toString()+" | "+NullUtil.stringNotNull(ordemServico.getRodizioPneuDianteiroEsquerdo()).toString().toUpperCase())
			.put("calibRodizioPneuDianteiroDireito",NullUtil.integerNotNull(ordemServico.getCalibragemPneuDianteiroDireito()).toString()+" | "+NullUtil.stringNotNull(ordemServico.getRodizioPneuDianteiroDireito()).toString().toUpperCase())
			.put("calibRodizioPneuTraseiroEsquerdo",NullUtil.integerNotNull(ordemServico.getCalibragemPneuTraseiroEsquerdo()).toString()+" | "+NullUtil.stringNotNull(ordemServico.getRodizioPneuTrazeiroEsquerdo()).toString().toUpperCase())
			.put("calibRodizioPneuTraseiroDireito",NullUtil.integerNotNull(ordemServico.getCalibragemPneuTraseiroDireito()).toString()+" | "+NullUtil.stringNotNull(ordemServico.getRodizioPneuTrazeiroDireito()).toString().toUpperCase())
			.put("calibRodizioEstepe",NullUtil.integerNotNull(ordemServico.getCalibragemEstepe()).toString()+" | "+NullUtil.stringNotNull(ordemServico.getRodizioPneuEstepe()).toString().toUpperCase())
			.put("clienteLeveraPneuVelho",NullUtil.booleanNotNull(ordemServico.getClienteLevaraPneuVelho())?"Sim":"Não")
			.put("clienteLeveraPecaVelha",NullUtil.booleanNotNull(ordemServico.getClienteLevaraPecaVelha())?"Sim":"Não")
			.put("tipoVeiculo",ordemServico.getTipoVeiculo());
	}

	/**
	 * Copies only the five named retentions; a totalRetencoes entry in a forecast map is not
	 * exposed as a parameter.
	 */
	private void preparaDadosRetencoesExb(MapBuilder<String, Object> mapa, HashMap<String, BigDecimal> retencoes){
		mapa.put("retencaoPIS",retencoes.get("pis"))
		.put("retencaoCOFINS",retencoes.get("cofins"))
		.put("retencaoISS",retencoes.get("iss"))
		.put("retencaoIRRF",retencoes.get("irrf"))
		.put("retencaoCSLL",retencoes.get("csll"));	
	}
	
	/**
	 * Joins the authorization line and the trimmed observation with a newline between them, then
	 * trims the whole. Authorization "A1" and observation " troca de óleo " give "Autorização:
	 * A1", a newline, then "troca de óleo". With neither present it returns an empty string.
	 */
	private String montaObservacao(OrdemServicoVeiculo ordemServico) {
		StringBuilder sb = new StringBuilder();
		if(!NullUtil.isEmpty(ordemServico.getNumeroAutorizacao())){
			sb.append("Autorização: ").append(ordemServico.getNumeroAutorizacao()).append('\n');
		}
		if(ordemServico.getObservacao() != null && ordemServico.getObservacao().getObservacao() != null){
			sb.append(ordemServico.getObservacao().getObservacao().trim()).append('\n');
		}
		return sb.toString().trim();
	}

	/**
	 * @return the ordemServicoBO
	 */
	@Override
	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		// Throws ConfigurationException when unset, so every BO call in this class fails with this
		// message rather than a NullPointerException.
		if(ordemServicoBO == null) {
			throw new ConfigurationException("O BO de serviço não foi configurado.");
		}
		return ordemServicoBO;
	}

	/**
	 * @param ordemServicoBO the ordemServicoBO to set
	 */
	@Override
	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}
}
