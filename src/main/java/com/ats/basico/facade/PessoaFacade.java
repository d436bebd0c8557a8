package com.ats.basico.facade;

import com.ats.basico.model.bo.impl.TiposPessoa;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every method here uses SUPPORTS: it joins the caller's transaction when one exists and runs
 * without one otherwise, so nothing here starts a transaction.
 */
public interface PessoaFacade<Pojo extends Pessoa> extends CadastroFacade<Pojo> {

    /**
     * Seta o tipo da pessoa.
     *
     * @param pessoa     A pessoa que terá um novo tipo
     * @param tipoPessoa O tipo da pessoa
     * @see TiposPessoa#FISICA
     * @see TiposPessoa#JURIDICA
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    void setTipoPessoa(Pojo pessoa, TiposPessoa tipoPessoa);

    /**
     * Retorna a pessoa com o seu identificador.
     *
     * @param pessoa A pessoa que se deseja recuperar
     * @return Pessoa recuperada, caso exista
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Pojo buscaPeloID(Pojo pessoa);

    /**
     * Retorna todas as Pessoas cadastradas
     *
     * @return Todas as pessoas cadastradas
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Collection<Pojo> buscaTodos();

    /**
     * Retorna a Pessoa através do Código
     *
     * @param codPessoa codigo identificador da pessoa.
     * @return Pessoa que possui o codigo informado
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Pojo buscaPeloCodigo(String codPessoa);


    /**
     * Read-only and void: its effect shows only through the given DadoPesquisaPessoa or other
     * state, not through a return value.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    void decorate(DadoPesquisaPessoa dadoPesquisaPessoa);
}
