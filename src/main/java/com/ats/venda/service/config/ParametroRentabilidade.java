package com.ats.venda.service.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;
import com.ats.venda.model.pojo.enumeration.RentabilidadeConsiderarComissao;
import com.ats.venda.model.pojo.enumeration.RentabilidadeConsiderarPrecoCusto;

import java.math.BigDecimal;

import org.springframework.transaction.annotation.Transactional;

/**
 * Interface que descreve as configurações de parâmetros da 
 * rentabilidade.
 * 
 */
@ParameterInterface(nome="rentabilidade")
public interface ParametroRentabilidade {
	
	/**
	 * Retorna o valor <b>ativo</b> da rentabilidade cadastrado para a filial passada como parâmetro.
	 * 
	 * @param filial {@link Filial}
	 * @return <b>ativo</b>
	 */
	@ParameterProperty(local=true, tipo=ParameterPropertyType.BOOLEAN, valorDefault="false")
	@Transactional
	public Boolean getAtivo(Filial filial);
	
	/**
	 * Define o valor <b>ativo</b> da rentabilidade com o mesmo valor do parâmetro <b>ativo</b>. 
	 * 
	 * @param ativo Boolean
	 * @param filial {@link Filial}
	 */
	@Transactional
	public void setAtivo(Boolean ativo, Filial filial);
		
	/**
	 * Retorna o parâmetro <b>percCustoOperacMes</b> do parâmetro de rentabilidade. 
	 * 
	 * @param filial {@link Filial}
	 * @return <b>percCustoOperacMes</b>
	 */
	@ParameterProperty(local=true, tipo=ParameterPropertyType.BIGDECIMAL)
	@Transactional
	public BigDecimal getPercCustoOperacMes(Filial filial);
	
	/**
	 * Define o parâmetro <b>percCustoOperacMes</b> com o mesmo valor do parâmetro <b>percCustoOperacMes</b>. 
	 *  
	 * @param percCustoOperacMes BigDecimal
	 * @param filial {@link Filial}
	 */
	@Transactional
	public void setPercCustoOperacMes(BigDecimal percCustoOperacMes, Filial filial);
	
	/**
	 * Retorna o parâmetro <b>percOutrasDespeMes</b> do parâmetro de rentabilidade. 
	 * 
	 * @param filial {@link Filial}
	 * @return <b>percOutrasDespeMes</b>
	 */
	@ParameterProperty(local=true, tipo=ParameterPropertyType.BIGDECIMAL)
	@Transactional
	public BigDecimal getPercOutrasDespeMes(Filial filial);
	
	/**
	 * Define o parâmetro <b>percOutrasDespeMes</b> com o mesmo valor do parâmetro <b>percOutrasDespeMes</b>. 
	 *  
	 * @param percOutrasDespeMes BigDecimal
	 * @param filial {@link Filial}
	 */
	@Transactional
	public void setPercOutrasDespeMes(BigDecimal percOutrasDespeMes, Filial filial);
	
	/**
	 * Retorna o parâmetro <b>considerarComissao</b> do parâmetro de rentabilidade. 
	 * 
	 * @param filial {@link Filial}
	 * @return <b>considerarComissao</b>
	 */
	@ParameterProperty(local=true, tipo=ParameterPropertyType.ENUM)
	@Transactional
	public RentabilidadeConsiderarComissao getConsiderarComissao(Filial filial);
	
	/**
	 * Define o parâmetro <b>considerarComissao</b> com o mesmo valor do parâmetro <b>considerarComissao</b>. 
	 *  
	 * @param considerarComissao RentabilidadeConsiderarComissao
	 * @param filial {@link Filial}
	 */
	@Transactional
	public void setConsiderarComissao(RentabilidadeConsiderarComissao considerarComissao, Filial filial);
	
	/**
	 * Retorna o parâmetro <b>comissaoPadrao</b> do parâmetro de rentabilidade. 
	 * 
	 * @param filial {@link Filial}
	 * @return <b>comissaoPadrao</b>
	 */
	@ParameterProperty(local=true, tipo=ParameterPropertyType.BIGDECIMAL)
	@Transactional
	public BigDecimal getComissaoPadrao(Filial filial);
	
	/**
	 * Define o parâmetro <b>comissaoPadrao</b> com o mesmo valor do parâmetro <b>comissaoPadrao</b>. 
	 *  
	 * @param comissaoPadrao BigDecimal
	 * @param filial {@link Filial}
	 */
	@Transactional
	public void setComissaoPadrao(BigDecimal comissaoPadrao, Filial filial);
	
	/**
	 * Retorna o parâmetro <b>considPrecoCusto</b> do parâmetro de rentabilidade. 
	 * 
	 * @param filial {@link Filial}
	 * @return <b>considPrecoCusto</b>
	 */
	@ParameterProperty(local=true, tipo=ParameterPropertyType.ENUM)
	@Transactional
	public RentabilidadeConsiderarPrecoCusto getConsidPrecoCusto(Filial filial);
	
	/**
	 * Define o parâmetro <b>considPrecoCusto</b> com o mesmo valor do parâmetro <b>considPrecoCusto</b>. 
	 *  
	 * @param considPrecoCusto RentabilidadeConsiderarPrecoCusto
	 * @param filial {@link Filial}
	 */
	@Transactional
	public void setConsidPrecoCusto(RentabilidadeConsiderarPrecoCusto considPrecoCusto, Filial filial);
	
	/**
	 * Retorna o parâmetro <b>jurosVendaChqReceb</b> do parâmetro de rentabilidade. 
	 * 
	 * @param filial {@link Filial}
	 * @return <b>jurosVendaChqReceb</b>
	 */
	@ParameterProperty(local=true, tipo=ParameterPropertyType.BIGDECIMAL)
	@Transactional
	public BigDecimal getJurosVendaChqReceb(Filial filial);
	
	/**
	 * Define o parâmetro <b>jurosVendaChqReceb</b> com o mesmo valor do parâmetro <b>jurosVendaChqReceb</b>. 
	 *  
	 * @param jurosVendaChqReceb BigDecimal
	 * @param filial {@link Filial}
	 */
	@Transactional
	public void setJurosVendaChqReceb(BigDecimal jurosVendaChqReceb, Filial filial);
	
	/**
	 * Retorna o parâmetro <b>percRentPlanejada</b> do parâmetro de rentabilidade. 
	 * 
	 * @param filial {@link Filial}
	 * @return <b>percRentPlanejada</b>
	 */
	@ParameterProperty(local=true, tipo=ParameterPropertyType.BIGDECIMAL)
	@Transactional
	public BigDecimal getPercRentPlanejada(Filial filial);
	
	/**
	 * Define o parâmetro <b>percRentPlanejada</b> com o mesmo valor do parâmetro <b>percRentPlanejada</b>. 
	 *  
	 * @param percRentPlanejada BigDecimal
	 * @param filial {@link Filial}
	 */
	@Transactional
	public void setPercRentPlanejada(BigDecimal percRentPlanejada, Filial filial);
	
	/**
	 * Retorna o parâmetro <b>descMax</b> do parâmetro de rentabilidade. 
	 * 
	 * @param filial {@link Filial}
	 * @return <b>descMax</b>
	 */
	@ParameterProperty(local=true, tipo=ParameterPropertyType.BIGDECIMAL)
	@Transactional
	public BigDecimal getDescMax(Filial filial);
	
	/**
	 * Define o parâmetro <b>descMax</b> com o mesmo valor do parâmetro <b>descMax</b>. 
	 *  
	 * @param descMax BigDecimal
	 * @param filial {@link Filial}
	 */
	@Transactional
	public void setDescMax(BigDecimal descMax, Filial filial);
	
	/**
	 * Retorna o parâmetro <b>nroParcelasMax</b> do parâmetro de rentabilidade. 
	 * 
	 * @param filial {@link Filial}
	 * @return <b>nroParcelasMax</b>
	 */
	@ParameterProperty(local=true, tipo=ParameterPropertyType.BIGDECIMAL)
	@Transactional
	public BigDecimal getNroParcelasMax(Filial filial);
	
	/**
	 * Define o parâmetro <b>nroParcelasMax</b> com o mesmo valor do parâmetro <b>nroParcelasMax</b>. 
	 *  
	 * @param nroParcelasMax BigDecimal
	 * @param filial {@link Filial}
	 */
	@Transactional
	public void setNroParcelasMax(BigDecimal nroParcelasMax, Filial filial);

}
