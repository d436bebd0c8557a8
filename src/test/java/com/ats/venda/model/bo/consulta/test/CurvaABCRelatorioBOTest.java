/*
 * Checks that a CurvaABCRelatorioBOImpl built with new lists at least one report view for
 * "relatorioCurvaABCProduto" and that busca finds the first one.
 */
package com.ats.venda.model.bo.consulta.test;

import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.bo.consulta.impl.CurvaABCRelatorioBOImpl;
import com.ats.venda.model.pojo.filtro.CurvaAbcRelatorioFilter;

import java.util.Collection;

import junit.framework.TestCase;

public class CurvaABCRelatorioBOTest extends TestCase {

    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    public void testCarregamentoRelatorios() {
        CurvaABCRelatorioBOImpl<Relatorio, CurvaAbcRelatorioFilter> bo = new CurvaABCRelatorioBOImpl<Relatorio, CurvaAbcRelatorioFilter>();

        Collection<Relatorio> rels = bo.listaRelatoriosView("relatorioCurvaABCProduto");

        assertFalse(rels.isEmpty());

        // Takes the first report in iteration order and only requires busca to return non-null for
        // it.
        assertNotNull(bo.busca(rels.iterator().next()));

    }
}
