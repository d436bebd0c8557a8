/*
 * Declares per-branch general SPED settings under the parameter name "sped.geral". They hold the
 * layout version, file profile, ContribuiIPI, the IPI assessment period, an inventory ledger
 * account code, the EFD-Contribuições bookkeeping criterion and the ZeraSTNotaEntrada flag. Each
 * getter takes the Filial and declares a valorDefault, and each setter takes the value and then
 * the Filial. The property types mix STRING, BOOLEAN and ENUM.
 */
package com.ats.efd.service.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.efd.contribuicao.model.pojo.enumeration.CriterioEscrituracaoEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.PerfilArquivoEFD;
import com.ats.efd.model.pojo.enumeration.PeriodoApuracaoIpiEFD;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
@ParameterInterface(nome = "sped.geral")
public interface ParametroGeralSpedService {

	/**
	 * Unlike the accountant settings, every getter here declares a valorDefault. It is written as
	 * a string even for BOOLEAN and ENUM types, as with "false" and "MENSAL".
	 */
	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.STRING, valorDefault = "2.0.4")
	public String getVersaoLeiaute(Filial filial);

	public void setVersaoLeiaute(String versao, Filial filial);

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "PERFIL_A")
	public PerfilArquivoEFD getPerfilArquivo(Filial filial);

	public void setPerfilArquivo(PerfilArquivoEFD perfil, Filial filial);

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
	public Boolean getContribuiIPI(Filial filial);

	public void setContribuiIPI(Boolean contribui, Filial filial);

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "MENSAL")
	public PeriodoApuracaoIpiEFD getPeriodoApuracaoIpi(Filial filial);

	public void setPeriodoApuracaoIpi(PeriodoApuracaoIpiEFD periodo, Filial filial);

	/**
	 * This property and the criterion below set nome explicitly, as ctContabilInventario and
	 * critEscrituracaoEFD, which differ from their method names; no other property here sets nome.
	 */
	@ParameterProperty(nome = "ctContabilInventario", criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.STRING, valorDefault = "")
	public String getCodigoContaContabilInventario(Filial filial);

	public void setCodigoContaContabilInventario(String conta, Filial filial);

	@ParameterProperty(nome = "critEscrituracaoEFD", criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.ENUM, valorDefault = "")
	public CriterioEscrituracaoEFDContribuicao getCriterioEscrituracaoEFDContribuicao(Filial filial);

	public void setCriterioEscrituracaoEFDContribuicao(CriterioEscrituracaoEFDContribuicao criterio, Filial filial);

	@ParameterProperty(criarSeNaoExistir = true, local = true, tipo = ParameterPropertyType.BOOLEAN, valorDefault = "false")
	public Boolean getZeraSTNotaEntrada(Filial filial);

	public void setZeraSTNotaEntrada(Boolean zera, Filial filial);

}
