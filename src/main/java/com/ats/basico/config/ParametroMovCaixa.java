/*
 * Declares the "movCaixa" parameter group with three properties: two ContaCaixa references and one
 * SubCaixa reference. Every property is local = true and is read and written with a Filial
 * argument. The getters carry PERSISTENT annotations with criarSeNaoExistir = false, plus
 * @Transactional. The setters carry neither annotation.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "movCaixa")
public interface ParametroMovCaixa extends Serializable {
	
	/**
	 * contaCaixaDevolucao and contaCaixaCredito name the same boPersistent, "contaCaixaBO", and
	 * differ only in nome.
	 */
	@ParameterProperty(nome = "contaCaixaDevolucao", criarSeNaoExistir = false, local = true, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getContaCaixaDevolucao(Filial filial);

	void setContaCaixaDevolucao(ContaCaixa contaCaixaDevolucao, Filial filial);

	@ParameterProperty(nome = "contaCaixaCredito", criarSeNaoExistir = false, local = true, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "contaCaixaBO")
	@Transactional
	ContaCaixa getContaCaixaCredito(Filial filial);

	void setContaCaixaCredito(ContaCaixa contaCaixaDevolucao, Filial filial);

	@ParameterProperty(nome = "subCaixaDevCred", criarSeNaoExistir = false, local = true, tipo = ParameterProperty.ParameterPropertyType.PERSISTENT, boPersistent = "subCaixaBO")
	@Transactional
	SubCaixa getSubCaixaDevCred(Filial filial);

	void setSubCaixaDevCred(SubCaixa subCaixaCredito, Filial filial);
	
}
