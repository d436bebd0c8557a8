/*
 * Guards deletion of a receivable document operation: before deferring to the inherited delete, it
 * asks the DAO whether the operation was already used in movements and, if so, reports an error
 * through ValidationUtil.trataMensagens.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.OperacaoDocumentoReceberBO;
import com.ats.financeiro.model.dao.OperacaoDocumentoReceberDAO;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;

public class OperacaoDocumentoReceberBOImpl<Pojo extends OperacaoDocumentoReceber> extends OperacaoDocumentoBOImpl<Pojo> implements OperacaoDocumentoReceberBO<Pojo> {

    private static final long serialVersionUID = 6061259041747180402L;

    @SuppressWarnings("unchecked")
    @Override
    public boolean exclui(Pojo pojo){
        OperacaoDocumentoReceberDAO<Pojo> oper = ((OperacaoDocumentoReceberDAO<Pojo>) getDao());
        // getDao is cast to OperacaoDocumentoReceberDAO, so the configured DAO must implement it;
        // the usage check runs before super.exclui.
        if (oper.verificaOperDocReceberJaUtilizada(pojo)){
            ListaMensagens msg = new ListaMensagens();
            msg.adicionarErro("Esta operação de entrada a receber não pode ser excluída pois já foi utilizada em movimentações. Sugestão: Marque esta operação como inativa.");
            ValidationUtil.trataMensagens(msg);
        }
        return super.exclui(pojo);
    }

}
