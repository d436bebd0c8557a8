package com.ats.venda.model.bo.telefonia;

import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.telefoniapojo.model.pojo.filter.ContratosFilter;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

import java.util.Collection;
import java.util.Date;

/**
 * All lookups share the name listaAtivacoesServicos, and the overload is chosen by argument type.
 * A bare null in the one-argument forms is ambiguous and needs a cast. The two-argument forms also
 * differ only in types: a contract string with a line date, or a contestação type with an import
 * cycle.
 */
public interface AtivacoesServicosBO<Pojo extends AtivacoesServicos> extends BO<Pojo> {

    /**
     * <P>
     * Busca a ativação de serviços cujo o campo ATTRIBUTE2 for null ou não tiver e a datalinha for maior que o definido no parametro
     * </P>
     *
     * @param contrato
     * @param dataLinha
     */
    Collection<Pojo> listaAtivacoesServicos(String contrato, Date dataLinha);

    /**
     * <P>
     * Busca o item nulo do contrato do pedido
     * </P>
     *
     * @param contrato
     */
    Collection<Pojo> listaAtivacoesServicos(String contrato);

    /**
     * Verifica as ativacoes com o mesmo contrato
     *
     * @param filtro
     */
    Collection<Pojo> listaAtivacoesServicos(ContestacaoFilter filtro);

    /**
     * Verifica as ativacoes com o mesmo contrato
     *
     * @param tipo
     * @param ciclo
     */
    Collection<Pojo> listaAtivacoesServicos(TipoContestacao tipo, CicloImportacao ciclo);

    /**
     * Lista as ativações do contrato digitado
     * @param filtro ContratosFilter
     */
    Collection<Pojo> listaAtivacoesServicos(ContratosFilter filtro);
}
