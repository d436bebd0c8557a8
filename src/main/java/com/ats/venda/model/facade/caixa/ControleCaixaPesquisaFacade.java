package com.ats.venda.model.facade.caixa;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.venda.model.pojo.caixa.auxiliar.ControleCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade de pesquisa para controle de caixa (fechamento de caixa, sangria, suprimento).
 *
 * @param <Pojo> Tipo do controle de caixa
 * @param <Filtro> Tipo do filtro do controle de caixa
 */
public interface ControleCaixaPesquisaFacade<Pojo extends ControleCaixa, Filtro extends ControleCaixaFilter>
        extends PesquisaSemLuceneFacade<Pojo, Filtro> {

    /**
     * Exclui os dados de controle de caixa (fechamento, sangria, suprimento).
     * 
     * @param controleCaixa Controle de caixa a ser excluído
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void exclui(Pojo controleCaixa);

    /**
     * Valida se o controle de caixa pode ser alterado pelo usuário logado.
     * 
     * @param controleCaixa Controle de caixa a ser alterado
     */
    void validaPermissaoAlteracao(Pojo controleCaixa);

    /**
     * Valida se os parâmetros de fechamento de caixa foram devidamente configurados.
     * <br/>E verifica se NÃO está gerenciando o caixa via NF-e.
     */
    void validaParametrosConfigurados();

    /**
     * Caso o controle de caixa possua fechamento de caixa a data de fechamento deve ser a última
     * do usuário/operador, senão não será possível excluir pois é necessários possuir o saldo final
     * do caixa para validar se não existe alguma quebra de caixa.
     * 
     * @param fechamentoCaixa Controle de caixa a ser excluído
     */
    void validaAlteracaoExclusaoFechamento(Pojo fechamentoCaixa);
}
