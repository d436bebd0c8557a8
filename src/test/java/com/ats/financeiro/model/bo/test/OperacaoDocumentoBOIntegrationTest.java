/*
 * Integration test for the operação documento BO on the generic BOTest base. A prepared pojo gets
 * descricao "teste", with both the centro de custo and conta caixa prompts set to NUNCA. The
 * alteration changes descricao to "teste2", and the comparison looks at descricao alone.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.financeiro.model.bo.OperacaoDocumentoBO;
import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.framework.model.bo.test.BOTest;

public class OperacaoDocumentoBOIntegrationTest<Pojo extends OperacaoDocumento, B extends OperacaoDocumentoBO<Pojo>> extends BOTest<Pojo, B> {

    @Override
    public void alteraPojo(Pojo pojo) {
        pojo.setDescricao("teste2");
    }

    @Override
    public boolean comparaPojo(Pojo pojo1, Pojo pojo2) {
        // Throws NullPointerException when pojo1 has no descricao, since equals is called on it
        // directly.
        return pojo1.getDescricao().equals(pojo2.getDescricao());
    }

    @Override
    public B createBO() {
        return (B) applicationContext.getBean("operacaoDocumentoBO");
    }

    @Override
    public Pojo createPojoVazio() {
        return (Pojo) new OperacaoDocumento();
    }

    @Override
    public void preparaPojoParaInclusao(Pojo pojo) {
        pojo.setDescricao("teste");
        pojo.setInformarCentroCusto(TipoConfirmacao.NUNCA);
        pojo.setInformarContaCaixa(TipoConfirmacao.NUNCA);
    }

    @Override
    public void testBasicoBO() {
        super.testBasicoBO();
    }
}
