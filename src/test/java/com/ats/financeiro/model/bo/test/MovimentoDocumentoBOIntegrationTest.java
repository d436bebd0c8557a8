/*
 * Integration test for the movimento documento BO on the generic BOTest base. It looks up the BO
 * bean by name and prepares a movimento with current dates, tipo ENTRADA_DOCUMENTO and every value
 * at zero. It then alters the tipo to LIQUIDACAO_TOTAL and compares the two pojos by tipoMovimento
 * alone.
 */
package com.ats.financeiro.model.bo.test;

import com.ats.financeiro.model.bo.MovimentoDocumentoBO;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.framework.model.bo.test.BOTest;

import java.util.Date;

public class MovimentoDocumentoBOIntegrationTest<Pojo extends MovimentoDocumento, B extends MovimentoDocumentoBO<Pojo>> extends BOTest<Pojo, B> {

    @Override
    public void alteraPojo(Pojo pojo) {
        pojo.setTipoMovimento(TipoMovimento.LIQUIDACAO_TOTAL);
    }

    @Override
    public boolean comparaPojo(Pojo pojo1, Pojo pojo2) {
        // Only tipoMovimento is compared, so ENTRADA_DOCUMENTO against LIQUIDACAO_TOTAL is what
        // separates the prepared pojo from the altered one; a null tipo on pojo1 throws
        // NullPointerException.
        if (pojo1.getTipoMovimento().equals(pojo2.getTipoMovimento())) {
            return true;
        }

        return false;
    }

    @Override
    public B createBO() {
        return (B) applicationContext.getBean("movimentoDocumentoBO");
    }

    @Override
    public Pojo createPojoVazio() {
        return (Pojo) new MovimentoDocumento();
    }

    @Override
    public void preparaPojoParaInclusao(Pojo pojo) {
        pojo.setDataMovimentacao(new Date());
        pojo.setDataSistema(new Date());
        pojo.setDocumento(null); // Documento nullable
        pojo.setTipoMovimento(TipoMovimento.ENTRADA_DOCUMENTO);
        pojo.setUsuario(null); // usuário nullable
        pojo.setValorDesconto(0.0);
        pojo.setValorJuros(0.0);
        pojo.setValorMovimento(0.0);
        pojo.setValorMulta(0.0);
        pojo.setValorOutrosAcrescimos(0.0);
    }

    @Override
    public void testBasicoBO() {
        super.testBasicoBO();
    }
}
