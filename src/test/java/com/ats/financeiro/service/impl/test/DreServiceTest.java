/*
 * Tests DreServiceImpl against a DRE layout read as JSON from test resources. It covers parsing
 * into NivelDRE trees, calculaValores producing a value per tempId from DadoDRE entries, and
 * detalhaEstrutura, whose effect is read back from the list it is handed. Service calls run inside
 * AssertionUtil.executaComTimeout with a 3000L limit. Amounts on both sides of every comparison
 * are built with BigDecimalUtil.currency.
 */
package com.ats.financeiro.service.impl.test;

import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.auxiliar.NivelDRE;
import com.ats.financeiro.model.pojo.enumeration.OrigemDRE;
import com.ats.financeiro.service.impl.DreServiceImpl;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.test.AssertionUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import junit.framework.TestCase;

import org.codehaus.jackson.type.TypeReference;

public class DreServiceTest extends TestCase {

    DreServiceImpl<?> service;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        service = new DreServiceImpl<>();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    /**
     * Checks that the default resource parses into 5 top-level levels, the first with tempId 1 and
     * name Despesas teste, the second with 5 items.
     */
    public void testAjax() {
        List<NivelDRE> lista = JSONUtil.fromJSON(carregaAjax(), new TypeReference<ArrayList<NivelDRE>>() {
        });
        assertEquals(5, lista.size());
        assertEquals(1, lista.get(0).getTempId().intValue());
        assertEquals("Despesas teste", lista.get(0).getNome());
        assertEquals(5, lista.get(1).getItens().size());
    }

    public void testCalculaValores() throws Exception {
        Map<Integer, BigDecimal> valores = AssertionUtil.executaComTimeout(new Callable<Map<Integer, BigDecimal>>() {
            @Override
            public Map<Integer, BigDecimal> call() throws Exception {
                // Two CAIXA entries by account code (750 and 500) and one PAGAMENTO_PEDIDO entry
                // keyed DINHEIRO (70); together 750 + 500 + 70 = 1320, the value expected for ids
                // 2 and 15.
                List<DadoDRE> dados = Arrays.asList(criaDado(OrigemDRE.CAIXA, "2.01.01", 750),
                        criaDado(OrigemDRE.CAIXA, "2.01.05", 500),
                        criaDado(OrigemDRE.PAGAMENTO_PEDIDO, "DINHEIRO", 70));
                List<NivelDRE> estrutura = JSONUtil.fromJSON(carregaAjax(), new TypeReference<ArrayList<NivelDRE>>(){});
                return service.calculaValores(estrutura, dados);
            }
        }, 3000L);
        assertNotNull(valores);
        // Two of the 18 entries get no value check below.
        assertEquals(18, valores.size());
        assertValor(valores, 1, 0d);
        assertValor(valores, 2, 1320d);
        assertValor(valores, 3, 0d);
        assertValor(valores, 4, 250d);
        assertValor(valores, 5, 750d);
        assertValor(valores, 6, 500d);
        assertValor(valores, 7, 750d);
        assertValor(valores, 10, 750d);
        assertValor(valores, 8, 1000d);
        assertValor(valores, 11, 320d);
        assertValor(valores, 12, 500d);
        assertValor(valores, 13, 250d);
        assertValor(valores, 14, 70d);
        assertValor(valores, 9, 0d);
        assertValor(valores, 16, 500d);
        assertValor(valores, 15, 1320d);

    }

    public void testDetalhaEstrutura() throws Exception {
        List<NivelDRE> estrutura = AssertionUtil.executaComTimeout(new Callable<List<NivelDRE>>() {
            @Override
            public List<NivelDRE> call() throws Exception {
                // Entries at every level of account 2: 1250 at both 2 and 2.01, then 750 + 500 =
                // 1250 split across 2.01.01 and 2.01.05.
                List<DadoDRE> dados = Arrays.asList(criaDado(OrigemDRE.CAIXA, "2", 1250d),
                        criaDado(OrigemDRE.CAIXA, "2.01", 1250d),
                        criaDado(OrigemDRE.CAIXA, "2.01.01", 750d),
                        criaDado(OrigemDRE.CAIXA, "2.01.05", 500d));
                List<NivelDRE> estrutura = JSONUtil.fromJSON(carregaAjax("dreServiceTest.2"),
                        new TypeReference<ArrayList<NivelDRE>>() {
                        });
                // Returns nothing; the test returns and asserts the same list afterwards, so
                // whatever the service changed in it is what gets checked.
                service.detalhaEstrutura(estrutura, dados);
                return estrutura;
            }
        }, 3000L);
        assertNotNull(estrutura);
        assertEquals(1, estrutura.size());
        // Path 0, 0, 0, 0 runs down a single chain: ids 1 to 3 have one child each, id 4 has two,
        // and ids 5 and 6 are its leaves at positions 0 and 1.
        assertNivel(estrutura, 1, 1, 0);
        assertNivel(estrutura, 2, 1, 0, 0);
        assertNivel(estrutura, 3, 1, 0, 0, 0);
        assertNivel(estrutura, 4, 2, 0, 0, 0, 0);
        assertNivel(estrutura, 5, 0, 0, 0, 0, 0, 0);
        assertNivel(estrutura, 6, 0, 0, 0, 0, 0, 1);
    }

    private DadoDRE criaDado(OrigemDRE origem, String codigo, double valor) {
        DadoDRE dado = new DadoDRE();
        dado.setOrigem(origem);
        dado.setCodigo(codigo);
        dado.setValor(BigDecimalUtil.currency(valor));
        return dado;
    }

    /**
     * Follows the indices from the top list, each one picking a node and stepping into its items,
     * then checks the last node's tempId and item count. At least one index is needed, or nivel
     * stays null and assertNotNull fails.
     */
    private void assertNivel(List<NivelDRE> estrutura, long id, int tamanho, int... indices) {
        NivelDRE nivel = null;
        for (int pos : indices) {
            nivel = estrutura.get(pos);
            estrutura = nivel.getItens();
        }
        assertNotNull(nivel);
        assertEquals(id, nivel.getTempId().longValue());
        assertEquals(tamanho, NullUtil.length(nivel.getItens()));
    }

    private void assertValor(Map<Integer, BigDecimal> valores, int id, double valor) {
        // Both sides go through currency because BigDecimal.equals compares scale as well as
        // value.
        assertEquals(BigDecimalUtil.currency(valor), valores.get(id));
    }

    private String carregaAjax() {
        return carregaAjax("dreServiceTest");
    }

    private String carregaAjax(String nome) {
        try {
            // Reads resource/<nome>.json relative to this class's package and wraps IOException in
            // RuntimeIOException, so callers such as testAjax need not declare it.
            return IOUtil.leParaString(new InputStreamReader(getClass().getResourceAsStream("resource/" + nome + ".json")));
        }
        catch (IOException e) {
            throw new RuntimeIOException(e);
        }
    }

}
