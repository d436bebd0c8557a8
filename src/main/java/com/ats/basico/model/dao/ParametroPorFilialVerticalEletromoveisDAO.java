package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Set;

/**
 * Parameters and users are resolved per filial.
 */
public interface ParametroPorFilialVerticalEletromoveisDAO<Pojo extends ParametroPorFilialVerticalEletromoveis>  extends DAO<Pojo, Long>  {

    Pojo buscaParametro(Filial filial);
    
    Boolean possuiAcessoAprovarReprovarSolicitacao(Usuario usuario, Filial filial);
    
    /**
     * A Set, so a user linked more than once appears once under equals.
     */
    Set<Usuario> getUsuarios(Filial filial);

    /**
     * Lista todos os usuarios vinculados a solicitação de emissão de nota fiscal.
     * 
     * Haverá mais de um lançamento em ParametroPorFilialVerticalEletromoveis por filial. 
     * 
     * @param _filial filial da sesssão
     * @return retorna a lista de usuario
     */
    Set<Usuario> getUsuariosEmissaoNfe(Filial _filial);
}
