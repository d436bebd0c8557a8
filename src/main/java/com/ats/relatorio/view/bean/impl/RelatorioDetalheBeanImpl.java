/*
 * Validates a report column row before it is accepted. It first runs the inherited checks, then
 * appends one message to the base bean's error list for each required field that is missing.
 */
package com.ats.relatorio.view.bean.impl;

import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericDetalheBean;
import com.ats.relatorio.model.pojo.CampoRelatorio;

public class RelatorioDetalheBeanImpl <Pojo extends CampoRelatorio> extends GenericDetalheBean<Pojo> {

    @Override
    public void verificaErros() {
        super.verificaErros();

        if (NullUtil.isEmpty(getPojo().getTitulo()))
            getListaErros().add("Título da coluna é obrigatório.");

        if (NullUtil.isEmpty(getPojo().getNomeTabela()))
            getListaErros().add("Nome da tabela é obrigatório.");

        if (NullUtil.isEmpty(getPojo().getNomeCampo()))
            getListaErros().add("Nome do campo é obrigatório.");

        // The comparison with zero makes a size of 0 count as not informed, the same as a missing
        // size.
        if (NullUtil.integerNotNull(getPojo().getTamanhoCampo()) == 0)
            getListaErros().add("Tamanho do campo é obrigatório.");
    }
}
