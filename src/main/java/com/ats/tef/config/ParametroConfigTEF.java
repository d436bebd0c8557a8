/*
 * Declares the TEF settings group under the parameter name "ecf.tef" as paired getters and setters
 * for cheque consultation, multi-card, copy count, spacing and interval between receipts, and
 * supported card brands. Each getter carries @ParameterProperty, and the interface-level
 * @Transactional is not read-only.
 */
package com.ats.tef.config;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.tef.model.enumeration.TipoBandeiraTEF;

import java.util.Set;

import org.springframework.transaction.annotation.Transactional;

/**
 * Interface dos parâmetros do TEF.
 *
 */
@ParameterInterface(nome = "ecf.tef")
@Transactional(readOnly = false)
public interface ParametroConfigTEF {

	@ParameterProperty
	public Boolean getConsultaChequeTEF();

	public void setConsultaChequeTEF(Boolean consultaChequeTEF);

	@ParameterProperty
	public Boolean getMultiCartao();

	public void setMultiCartao(Boolean multiCartao);

	@ParameterProperty
	public Integer getNumeroVias();

	public void setNumeroVias(Integer numeroVias);

	/**
	 * This getter and the next one set an explicit nome, so their parameter key differs from the
	 * property name.
	 */
	@ParameterProperty(nome = "linhasEntreCpv")
	public Integer getLinhasEntreComprovantes();

	public void setLinhasEntreComprovantes(Integer linhasEntreVias);

	@ParameterProperty(nome = "intervaloCpv")
	public Integer getIntervaloEntreComprovantes();

	public void setIntervaloEntreComprovantes(Integer intervaloEntreComprovantes);

	@ParameterProperty(classeItem = TipoBandeiraTEF.class)
	public Set<TipoBandeiraTEF> getBandeirasSuportadas();

	public void setBandeirasSuportadas(Set<TipoBandeiraTEF> bandeirasTEF);
}
