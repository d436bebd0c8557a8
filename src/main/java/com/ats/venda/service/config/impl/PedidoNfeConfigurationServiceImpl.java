/*
 * Stores and reads the NF-e parameters for orders one at a time through the parameter object from
 * getBo(), each under a fixed "pedido.nfe." key. For each key the getter uses the typed reader
 * that matches what its setter wrote: string, logical, integer, or a persisted entity resolved
 * through a BO. The bank and sales-operation getters pass bancoBO and operacaoSaidaBO to
 * getParametroPersistent. Those BOs are set only through their setters, so a getter called before
 * wiring passes null.
 */
package com.ats.venda.service.config.impl;

import com.ats.basico.model.pojo.Banco;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.config.impl.SimplePojoConfigurationService;
import com.ats.venda.service.config.PedidoNfeConfigurationService;

public class PedidoNfeConfigurationServiceImpl<Pojo extends PedidoNfeConfiguration> extends SimplePojoConfigurationService<Pojo> implements PedidoNfeConfigurationService<Pojo> {
	
	/**
	 * BO handed to getParametroPersistent when reading the stored bancoModalidade parameter; null
	 * until setBancoBO is called.
	 */
	private BO<Banco> bancoBO;

	/**
	 * Same role for the stored sales-operation parameter read by getOperacaoVendaNfe.
	 */
	private BO<OperacaoSaida> operacaoSaidaBO;

	@Override
	protected Pojo criaPojo() {
		// The cast is unchecked: Pojo is erased at runtime, so the base PedidoNfeConfiguration
		// instance is returned as is.
		return (Pojo) new PedidoNfeConfiguration();
	}

	@Override
	public String getEmitirBoletaCliente() {
		// Each getter and setter pair must use the identical key string. If the key changes on one
		// side, values written by the other side are no longer read.
		return getBo().getParametroString("pedido.nfe.emitirBoletaCliente");
	}

	@Override
	public void setEmitirBoletaCliente(String emitirBoletaCliente) {
		getBo().setParametro("pedido.nfe.emitirBoletaCliente", emitirBoletaCliente);
	}

	@Override
	public String getEmitirBoletaNfe() {
		return getBo().getParametroString("pedido.nfe.emitirBoletaNfe");
	}

	@Override
	public void setEmitirBoletaNfe(String emitirBoletaNfe) {
		getBo().setParametro("pedido.nfe.emitirBoletaNfe", emitirBoletaNfe);
	}

	@Override
	public void setBancoModalidade(Banco bancoModalidade) {
		// Stores the Banco under this key; getBancoModalidade reads it back under the same key
		// with getParametroPersistent and bancoBO.
		getBo().setParametro("pedido.nfe.bancoModalidade", bancoModalidade);
	}

	@Override
	public Banco getBancoModalidade() {
		Banco banco = getBo().getParametroPersistent("pedido.nfe.bancoModalidade",Banco.class, getBancoBO());
		return banco;
	}

	public void setBancoBO(BO<Banco> bancoBO) {
		this.bancoBO = bancoBO;
	}

	public BO<Banco> getBancoBO() {
		return bancoBO;
	}

	@Override
	public void setUtilizaNfe(Boolean utilizaNfe) {
		getBo().setParametro("pedido.nfe.utilizaNfe", utilizaNfe);
	}

	@Override
	public Boolean getUtilizaNfe() {
		return getBo().getParametroLogico("pedido.nfe.utilizaNfe");
	}

	@Override
	public void setOrientacaoPagina(Boolean orientacaoPagina) {
		// Stored as a Boolean and read back with getParametroLogico, unlike the OrientacaoPagina
		// enum field on the configuration pojo.
		getBo().setParametro("pedido.nfe.orientacaoPagina", orientacaoPagina);
	}

	@Override
	public Boolean getOrientacaoPagina() {
		return getBo().getParametroLogico("pedido.nfe.orientacaoPagina");
	}

	@Override
	public void setProximoNumeroNfe(Integer proximoNumeroNfe) {
		// The next number and the series are Integers read with getParametroInteiro. This class
		// only stores them and never increments the number.
		getBo().setParametro("pedido.nfe.proximoNumeroNfe", proximoNumeroNfe);
	}

	@Override
	public Integer getProximoNumeroNfe() {
		return getBo().getParametroInteiro("pedido.nfe.proximoNumeroNfe");
	}

	@Override
	public void setSerie(Integer serie) {
		getBo().setParametro("pedido.nfe.serie", serie);
	}

	@Override
	public Integer getSerie() {
		return getBo().getParametroInteiro("pedido.nfe.serie");
	}

	@Override
	public void setOperacaoVendaNfe(OperacaoSaida operacaoVendaNfe) {
		getBo().setParametro("pedido.nfe.operacaoVendaNfe", operacaoVendaNfe);
	}

	@Override
	public OperacaoSaida getOperacaoVendaNfe() {
		// Resolved through operacaoSaidaBO, mirroring how getBancoModalidade pairs its key with
		// bancoBO.
		OperacaoSaida operacaoVendaNfe = getBo().getParametroPersistent("pedido.nfe.operacaoVendaNfe",OperacaoSaida.class, getOperacaoSaidaBO());
		return operacaoVendaNfe;
	}

	@Override
	public void setAmbiente(String ambiente) {
		getBo().setParametro("pedido.nfe.ambiente", ambiente);	
	}

	@Override
	public String getAmbiente() {
		return getBo().getParametroString("pedido.nfe.ambiente");
	}

	@Override
	public String getReferenciaEANNFe() {
		return getBo().getParametroString("pedido.nfe.referenciaEANNFe");
	}

	@Override
	public void setReferenciaEANNFe(String referenciaEANNFe) {
		getBo().setParametro("pedido.nfe.referenciaEANNFe", referenciaEANNFe);
	}

	@Override
	public String getimpressaoDANFE() {
		// The lowercase i in getimpressaoDANFE and setimpressaoDANFE matches the interface methods
		// they override, so a rename must change the interface as well.
		return getBo().getParametroString("pedido.nfe.impressaoDANFE");
	}

	@Override
	public void setimpressaoDANFE(String impressaoDANFE) {
		getBo().setParametro("pedido.nfe.impressaoDANFE", impressaoDANFE);
	}

	/**
	 * The parameter is named operacaoVendaBO, but it sets operacaoSaidaBO, the BO used by
	 * getOperacaoVendaNfe.
	 */
	public void setOperacaoSaidaBO(BO<OperacaoSaida> operacaoVendaBO) {
		this.operacaoSaidaBO = operacaoVendaBO;
	}

	public BO<OperacaoSaida> getOperacaoSaidaBO() {
		return operacaoSaidaBO;
	}

	

}
