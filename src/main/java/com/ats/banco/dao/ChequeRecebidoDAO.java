package com.ats.banco.dao;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoChequePessoa;
import com.ats.basico.model.pojo.auxiliar.InformacaoChequePessoaAux;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

/**
 * Received-cheque queries keyed by Long ids.
 */
public interface ChequeRecebidoDAO<Pojo extends ChequeRecebido> extends DAO<Pojo, Long> {

    /**
     * Raw Collection: the signature fixes no element type, so callers must cast each element.
     */
    public Collection bancosChequeRecebido();

    /**
     * Yields DadoChequePessoa rows rather than ChequeRecebido entities.
     */
    public Collection<DadoChequePessoa> buscaChequesRecebidos(Pessoa pessoa);

    /**
     * Método busca as informacoes de cheques recebivel e recebido e faz o
     * agrupamento para exibição dos totais no painel
     *
     * @param pessoaSelecionada
     * @return InformacaoChequePessoaAux
     */
    public InformacaoChequePessoaAux buscaTotaisCheque(Pessoa pessoaSelecionada);
}
