/*
 * Checks that JNFeDetalhe.getNCM reflects its item's state at each call. A product's NCM "123456"
 * comes back unchanged whether the CFOP is 7102 or 5102 and whether the IPI value is 100 or zero.
 * Replacing the item with a service makes the result "00".
 */
package com.ats.jnfe.pojo.auxiliar.test;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.jnfe.pojo.auxiliar.JNFeDetalhe;

import org.junit.Assert;
import org.junit.Test;

public class JNFeDetalheTest {

    @Test
    public void testGetNCM() {
        ItemNota itemNota = new ItemNota();
        itemNota.setCfop(new CFOP());
        itemNota.setItem(new Produto());
        itemNota.getItem().setClassificacaoFiscal(new ClassificacaoFiscal());
        itemNota.getItem().getClassificacaoFiscal().setCodigoNcm("123456");
        itemNota.setIpi(new IpiItem());
        itemNota.getIpi().setValor(BigDecimalUtil.CEM);

        // The detail is built only once, and the later setters change that same ItemNota. Each
        // assertion therefore relies on getNCM reading the item's current state rather than a
        // snapshot taken at construction.
        JNFeDetalhe det = new JNFeDetalhe(itemNota);

        itemNota.getCfop().setCfop("7102");
        Assert.assertEquals("123456", det.getNCM());

        itemNota.getCfop().setCfop("5102");
        Assert.assertEquals("123456", det.getNCM());

        itemNota.getCfop().setCfop("7102");
        itemNota.getIpi().setValor(BigDecimalUtil.ZERO);
        Assert.assertEquals("123456", det.getNCM());

        itemNota.getCfop().setCfop("5102");
        itemNota.getIpi().setValor(BigDecimalUtil.ZERO);
        Assert.assertEquals("123456", det.getNCM());

        // dependendo da configuracao do produto/serviço
        itemNota.setItem(new Servico());
        Assert.assertEquals("00", det.getNCM());

    }

}
