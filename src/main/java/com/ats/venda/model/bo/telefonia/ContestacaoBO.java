package com.ats.venda.model.bo.telefonia;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.Contestacao;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;

/**
 * Not generic: bound directly to Contestacao, unlike the other BOs here.
 */
public interface ContestacaoBO extends BO<Contestacao> {

    /**
     * Besides the entity, takes a collection of ids and a Long-to-Long map of telephony item ids.
     */
    void salva(Contestacao contestacao, Collection<Long> idsSelecionados, Map<Long, Long> observacoesSelecionadas);

    /**
     * The commission and price totals return BigDecimal, so sums avoid binary floating-point
     * rounding.
     */
    BigDecimal totalComissaoPaga(AtivacoesServicos ativacao);

    BigDecimal totalComissaoServicoPaga(AtivacoesServicos ativacao);

    BigDecimal totalPricePago(PedidoItemTelefonia pedidoItemTelefonia);

    /**
     * Recuperar as Contestacoes criadas no período informado com o detalhe da
     * ativacao.
     *
     * @param periodo ,Com o período selecionado.
     * @param tipo    ,Consulta apenas as Cancelada ou Não Cancelada
     * @return ,Coleção de Contestação
     */
    Collection<Contestacao> buscaContestacoesNoPeriodo(Periodo periodo, TipoContestacao tipo);

}
