package com.ats.basico.facade;

import com.ats.basico.model.pojo.Profissional;
import com.ats.framework.facade.CadastroFacade;

/**
 * @param <Pojo> Tipo do Pojo sobre o qual deve ser executado as operações de um
 *               CadastroFacade.
 */
public interface ProfissionalCadastroFacade<Pojo extends Profissional> extends CadastroFacade<Pojo> {

    /**
     * Verifica se o {@link Profissional} está sendo usado por outras classes, seja atraves de OneToMany ou Many To Many.
     * <p>
     * Os profissionais que estão sendo utilizados, seja por uma relação ManyToMany ou OneToMany não poderão ser modificados
     *
     * @param profissional O profissional que será verificado
     * @return {@code true}, se o profissional estiver sendo utilizado, caso contrário retorna {@code false}
     */
    Boolean profissionalUtilizado(Pojo profissional);
}
