/*
 * Contract for per-Filial ParametroPorFilialVerticalEletromoveis parameters. Besides the lookup by
 * Filial, it answers per-Filial Boolean questions about conferência cega in despacho, recepção de
 * mercadoria and montagem de carga, and about whether divergences are shown for each. It also says
 * which Usuario sets or single users are allowed for aprovação of solicitações and emissão of
 * notas.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Set;

public interface ParametroPorFilialVerticalEletromoveisBO<Pojo extends ParametroPorFilialVerticalEletromoveis>
		extends BO<Pojo> {
	ParametroPorFilialVerticalEletromoveis buscaParametro(Filial filial);

	Boolean possuiAcessoAprovarReprovarSolicitacao(Usuario usuario, Filial filial);

	/**
	 * Because the result is a Set, each Usuario appears at most once, as decided by its equals;
	 * the same holds for getUsuariosEmissaoNfe.
	 */
	Set<Usuario> getUsuarios(Filial filial);

	Boolean usaConferenciaCegaDespacho(Filial filial);

	Boolean exibeDivergenciaConferenciaCega(Filial filial);

	Boolean usaConferenciaCegaRecepcaoMercadoria(Filial filial);

	/**
	 * The parameter is named filialLogada, but the signature accepts any Filial, like its sibling
	 * methods.
	 */
	Boolean exibeDivergenciaConferenciaCegaRecepcaoMercadoria(Filial filialLogada);

	Set<Usuario> getUsuariosEmissaoNfe(Filial filial);

	Boolean isUsuarioPodeEmitirNotaExpedicaoRetirada(Usuario usuario, Filial filial);

	Boolean usaConferenciaCegaMontagemCarga(Filial filial);

	Boolean exibeDivergenciaConferenciaCegaMontagemCarga(Filial filial);
}
