/*
 * Declares the per-branch cash settings kept in the parameter group "caixa": an allowed date
 * window, an account for outgoing reversals, and day counts before and after a posting. Each
 * getter's ParameterProperty names the stored key and its type, and local=true. The dates and day
 * counts set criarSeNaoExistir to false. Each setter takes the same branch and has only
 * @Transactional.
 */
package com.ats.caixa.dinamico;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.util.Date;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome="caixa")
public interface ParametroCaixa {

	@Transactional
	@ParameterProperty(nome="dataInicio", 
					   tipo = ParameterProperty.ParameterPropertyType.DATE,
					   local = true,
					   criarSeNaoExistir = false)
	public Date getDataPermitidaInicio(Filial filial);
	@Transactional
	public void setDataPermitidaInicio(Date data, Filial filial);
	
	@Transactional
	@ParameterProperty(nome="dataFim", 
	   tipo = ParameterProperty.ParameterPropertyType.DATE,
	   local = true,
	   criarSeNaoExistir = false)
	public Date getDataPermitidaFim(Filial filial);
	@Transactional
	public void setDataPermitidaFim(Date data, Filial filial);

	/**
	 * Unlike the other properties, this one is typed PERSISTENT and names contaCaixaBO as the
	 * business object that resolves the ContaCaixa.
	 */
	@Transactional
	@ParameterProperty(nome="contaCaixaEstorno",
					   local=true,
					   tipo=ParameterProperty.ParameterPropertyType.PERSISTENT,
					   boPersistent= "contaCaixaBO")
	public ContaCaixa getContaCaixaEstornoSaida(Filial filial);
	@Transactional
	public void setContaCaixaEstornoSaida(ContaCaixa contaCaixa, Filial filial);

	@Transactional
	@ParameterProperty(nome = "qtdDiasLancAnt", 
					   local = true,
					   tipo = ParameterProperty.ParameterPropertyType.INTEGER,
					   criarSeNaoExistir = false)
	public Integer getQtdDiasLancAnt(Filial filial);
	@Transactional
	public void setQtdDiasLancAnt(Integer qtdDiasLancAnt, Filial filial);
	
	@Transactional
	@ParameterProperty(nome = "qtdDiasLancPos", 
					   local = true,
					   tipo = ParameterProperty.ParameterPropertyType.INTEGER,
					   criarSeNaoExistir = false)
	public Integer getQtdDiasLancPos(Filial filial);
	@Transactional
	public void setQtdDiasLancPos(Integer qtdDiasLancPos, Filial filial);
	
}
