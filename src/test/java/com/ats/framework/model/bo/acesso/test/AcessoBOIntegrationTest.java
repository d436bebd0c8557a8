package com.ats.framework.model.bo.acesso.test;

import com.ats.framework.model.bo.acesso.AcessoBO;
import com.ats.framework.model.bo.test.BOTest;
import com.ats.framework.model.pojo.PeriodoHora;
import com.ats.framework.model.pojo.acesso.Acesso;
import com.ats.framework.model.pojo.acesso.DiaAcesso;
import com.ats.framework.util.enumeration.DiasSemana;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Teste de integração de algumas operações de {@link AcessoBO}.
 * 
 * São testados nesta classe o tratamento de dias de acesso a serem removido a 
 * título de "completar dias" e "remover redundância de dias de acesso", ao 
 * atuar sobre um item determinado.
 * 
 * @param <Pojo> Tipo de POJO para testes.
 * @param <B> Tipo de objeto de negócio a ser testado.
 */
public abstract class AcessoBOIntegrationTest<
    Pojo extends Acesso,
    B extends AcessoBO<Pojo>>
    extends BOTest<Pojo, B> {

    /**
     * Testa a função básica de completar os dias de acesso.
     */
    public void testDiasAcesso() {
        B bo = createBO();
        Pojo pojo = createPojoVazio();
        Set<DiaAcesso> dias = new HashSet<DiaAcesso>();
        
        DiaAcesso dia1 = new DiaAcesso();
        dia1.setDiaSemana(DiasSemana.SEGUNDA);
        dia1.setPeriodo(new PeriodoHora());
        dia1.getPeriodo().setHoraInicio(new Date());
        dia1.getPeriodo().setHoraFinal(new Date());
        
        DiaAcesso dia2 = new DiaAcesso();
        dia2.setDiaSemana(DiasSemana.TERCA);
        dia2.setPeriodo(new PeriodoHora());
        dia2.getPeriodo().setHoraInicio(new Date());
        dia2.getPeriodo().setHoraFinal(new Date());

        dias.add(dia1);
        dias.add(dia2);
        
        pojo.setDiasAcesso(dias);
        
        bo.completaDias(pojo);
        
        assertEquals("Quantidade de dias completados difere do esperado.", 7, pojo.getDiasAcesso().size());
        
        bo.removeDiasRedundantes(pojo);
        
        assertEquals("Quantidade de dias após a redução de redundância difere do esperado.", 2, pojo.getDiasAcesso().size());
    }
}
