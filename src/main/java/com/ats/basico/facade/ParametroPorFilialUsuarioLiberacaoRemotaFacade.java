package com.ats.basico.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParamPorFilialUsuLibRemota;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Set;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade de acesso às operações básicas de ParametroPorFilialUsuario Liberacao
 * Remota.
 * 
 * @param <Pojo>
 */
public interface ParametroPorFilialUsuarioLiberacaoRemotaFacade<Pojo extends ParamPorFilialUsuLibRemota> extends
		CadastroFacade<Pojo> {

	/**
	 * Esse método é responsável por buscar o parâmetro da filial informada.
	 * 
	 * @param filial
	 * @return
	 */
	@Transactional (readOnly = true, propagation = Propagation.REQUIRED)
	Pojo buscaParametro(Filial filial);

	/**
	 * Takes the concrete ParamPorFilialUsuLibRemota, not Pojo. It writes in the caller's
	 * transaction or a new one. getUsuarios below is also declared readOnly=false, so its
	 * transaction is not marked read-only.
	 */
	@Transactional (readOnly = false, propagation = Propagation.REQUIRED)
	void atualizaParametros(ParamPorFilialUsuLibRemota pojo);

	/**
	 * Método responsável por buscar os usuário vinculados a uma determinada filial, de acordo com o parâmetro informado.
	 * @param filial
	 * @return
	 */
	@Transactional (readOnly = false, propagation = Propagation.REQUIRED)
	Set<Usuario> getUsuarios(Filial filial);
}
