package com.ats.venda.model.facade.caixa;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.auxiliar.MovimentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.FormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoFormaPagamentoFechamentoCaixa;

import java.util.List;
import java.util.Map;

/**
 * Facade de cadastro de fechamento de caixa.
 *
 * @param <Pojo> Tipo do fechamento de caixa
 */
public interface FechamentoCaixaCadastroFacade<Pojo extends FechamentoCaixa>
           extends CadastroFacade<Pojo> {

    /**
     * Recupera o caixa que está aberto e pendente para ser encerrado (fechado) para o usuário/operador
     * na filial logada.
     *
     * @param usuario Usuário/operador para o qual o caixa está aberto
     * @return Abertura do caixa ou nulo quando não foi encontrada algum caixa na situação de "aberto"
     *          para o usuário e filial logada.
     */
    AberturaCaixa buscaAberturaCaixa(Usuario usuario);

    /**
     * Preenche os totalizadores de acordo com as movimentações dos documentos de diferentes tipos.
     *
     * @param fechamentoCaixa Dados de fechamento de caixa
     */
    void preencheValoresCalculados(Pojo fechamentoCaixa);

    /**
     * Mapeia o tipo de forma de pagamento relacionada a forma de pagamento agrupada do fechamento de caixa.
     *
     * @param fechamentoCaixa Dados de fechamento de caixa
     * @return Mapeamento da forma de pagamento com o tipo
     */
    Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> mapeiaTipos(Pojo fechamentoCaixa);

    /**
     * Busca todos os sangria/suprimentos, controles de caixa (fechamento) e documentos (venda/cupons) e os agrupa
     * por ordem de data para que apareça em ordem cronológica na UI de fechamento de caixa.<br/>
     * Todos os movimentos são referentes ao caixa informado.
     *
     * @param aberturaCaixa Dados do caixa sendo fechado (encerrado)
     * @return Lista de movimentas do caixa agrupadas
     */
    List<MovimentoFechamentoCaixa> listaMovimentosFechamento(AberturaCaixa aberturaCaixa);

    /**
     * Verifica se o fechamento de caixa pode ser alterado pelo usuário logado.
     *
     * @param fechamentoCaixa dados de fechamento a serem alterados
     */
    void validaAlteracaoExclusaoFechamento(Pojo fechamentoCaixa);
}
