/*
 * Unit tests for the tax adjustments that NotaEntradaMercadoriaConteudoArquivoEFDService applies
 * to incoming notes, reached through a subclass that exposes its two protected methods. setUp
 * builds a fresh C170 item record with nonzero ICMS and ST fields before each test. One test
 * checks that CST 060 clears the item's ICMS fields, and that the ST fields are cleared when the
 * general parameter for zeroing ST on incoming notes is on. The other test checks header totals
 * built from an item with every tax at zero.
 */
package com.ats.efd.service.conteudo.mercadoria.nf.test;

import com.ats.basico.model.pojo.CST;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC100RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC170RegistroEFD;
import com.ats.efd.service.config.auxiliar.ParametroGeralSped;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.efd.service.conteudo.mercadoria.nf.NotaEntradaMercadoriaConteudoArquivoEFDService;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class NotaEntradaMercadoriaConteudoArquivoEFDServiceTest extends TestCase {

    private ClasseTestada service;
    private RegistroC170RegistroEFD reg170;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        service = new ClasseTestada();

        reg170 = new RegistroC170RegistroEFD();

        reg170.setAliquotaIcms(12.);
        reg170.setAliquotaST(17.);
        reg170.setValorBaseIcms(120.);
        reg170.setValorBaseST(150.);
        reg170.setValorIcms(2000.);
        reg170.setValorST(1500.);

    }

    public void testAjustaImpostos() {
        ItemNota item = new ItemNota();
        ParametroSpedLivrosFiscais param = new ParametroSpedLivrosFiscais();
        param.setGeral(new ParametroGeralSped());
        CST cts = new CST();
        cts.setCodigoCST("060");

        item.setCst(cts);

        service.ajustaImpostos(reg170, item, param);

        assertEquals(0., reg170.getValorBaseIcms());
        assertEquals(0., reg170.getAliquotaIcms());
        assertEquals(0., reg170.getValorIcms());

        // ST values are asserted only after this flag is set, and the second call runs on the
        // record whose ICMS fields the first call already cleared.
        param.getGeral().setZeraSTNotaEntrada(true);

        service.ajustaImpostos(reg170, item, param);

        assertEquals(0., reg170.getValorBaseST());
        assertEquals(0., reg170.getAliquotaST());
        assertEquals(0., reg170.getValorST());

    }

    public void testAjustaImpostosCabecalho() {

        List<RegistroC170RegistroEFD> listItem = new ArrayList<RegistroC170RegistroEFD>();
        RegistroC100RegistroEFD reg = new RegistroC100RegistroEFD();

        // All six tax fields are zeroed, so the C100 header built from this single item is
        // expected to total zero for the ICMS and ST bases and values.
        reg170.setAliquotaIcms(0.);
        reg170.setValorBaseIcms(0.);
        reg170.setValorIcms(0.);
        reg170.setValorST(0.);
        reg170.setAliquotaST(0.);
        reg170.setValorBaseST(0.);

        listItem.add(reg170);

        service.ajustaImpostosCabecalho(listItem, reg);

        assertEquals(0., reg.getValorBaseST());
        assertEquals(0., reg.getValorBaseIcms());
        assertEquals(0., reg.getValorST());
        assertEquals(0., reg.getValorIcms());
    }

    private static class ClasseTestada extends NotaEntradaMercadoriaConteudoArquivoEFDService {

        @Override
        protected void ajustaImpostos(RegistroC170RegistroEFD reg, ItemNota item, ParametroSpedLivrosFiscais param) {
            super.ajustaImpostos(reg, item, param);
        }

        @Override
        protected void ajustaImpostosCabecalho(List<RegistroC170RegistroEFD> listItem, RegistroC100RegistroEFD reg) {
            super.ajustaImpostosCabecalho(listItem, reg);
        }

    }
}
