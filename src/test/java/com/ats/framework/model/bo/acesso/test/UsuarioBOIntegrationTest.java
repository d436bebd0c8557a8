package com.ats.framework.model.bo.acesso.test;

import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.PeriodoHora;
import com.ats.framework.model.pojo.acesso.DiaAcesso;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.cadastro.util.AcessoUtil;
import com.ats.framework.util.enumeration.DiasSemana;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Teste de integração de {@link UsuarioBO}.
 * 
 * Estes testes contemplam também os aspectos de completar dias e remover 
 * redundância de dias de acesso, com a diferença de que a consideração 
 * também deve incluir o perfil. Além de verificar / completar os dias com 
 * o perfil e / ou dados do usuário, os métodos remove redundância 
 * precisam verificar se o dia está conflitante com o perfil também, para 
 * que não haja restrições de acesso de usuário onde o próprio perfil o 
 * autoriza.
 *
 * @param <Pojo> Tipo de POJO para testes.
 * @param <B> Tipo de objeto de negócio a ser testado.
 */
public class UsuarioBOIntegrationTest<
    Pojo extends Usuario,
    B extends UsuarioBO<Pojo>>
    extends AcessoBOIntegrationTest<Pojo, B> {

    /**
     * Teste que verifica o tratamento de dias de acesso para completar os 
     * dias, perfil e usuário conjuntamente.
     */
    public void testDiasAcessoComPerfil() {
        B bo = createBO();
        Pojo pojo = createPojoVazio();
        Set<DiaAcesso> diasUsuario = new HashSet<DiaAcesso>();
        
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
        
        DiaAcesso dia3 = new DiaAcesso();
        dia3.setDiaSemana(DiasSemana.QUARTA);
        dia3.setPeriodo(new PeriodoHora());
        dia3.getPeriodo().setHoraInicio(new Date());
        dia3.getPeriodo().setHoraFinal(new Date());
        
        // Esse dia vai permanecer com os dados inconsistentes, de modo 
        // que a hora final fique null.
        DiaAcesso dia4 = new DiaAcesso();
        dia4.setDiaSemana(DiasSemana.SABADO);
        dia4.setPeriodo(new PeriodoHora());

        diasUsuario.add(dia1);
        diasUsuario.add(dia2);
        diasUsuario.add(dia3);
        diasUsuario.add(dia4);
        
        pojo.setDiasAcesso(diasUsuario);
        
        Set<DiaAcesso> diasPerfil = new HashSet<DiaAcesso>();
        DiaAcesso diaPerfil1 = new DiaAcesso();
        diaPerfil1.setDiaSemana(DiasSemana.SEGUNDA);
        diaPerfil1.setPeriodo(new PeriodoHora());
        diaPerfil1.getPeriodo().setHoraInicio(new Date());
        diaPerfil1.getPeriodo().setHoraFinal(new Date());
        
        // Vai estar conflitante.
        DiaAcesso diaPerfil2 = new DiaAcesso();
        diaPerfil2.setDiaSemana(DiasSemana.TERCA);
        diaPerfil2.setPeriodo(new PeriodoHora());
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.HOUR, 1);
        diaPerfil2.getPeriodo().setHoraInicio(calendar.getTime());
        calendar.set(Calendar.HOUR, 12);
        diaPerfil2.getPeriodo().setHoraFinal(calendar.getTime());
        
        // Esse dia vai estar no perfil, mas não no usuário.
        DiaAcesso diaPerfil3 = new DiaAcesso();
        diaPerfil3.setDiaSemana(DiasSemana.SEXTA);
        diaPerfil3.setPeriodo(new PeriodoHora());
        diaPerfil3.getPeriodo().setHoraInicio(new Date());
        diaPerfil3.getPeriodo().setHoraFinal(new Date());
        
        // Completa no perfil o dia que não está com os dados consistentes 
        // no usuário, o sábado.
        DiaAcesso diaPerfil4 = new DiaAcesso();
        diaPerfil4.setDiaSemana(DiasSemana.SABADO);
        
        diasPerfil.add(diaPerfil1);
        diasPerfil.add(diaPerfil2);
        diasPerfil.add(diaPerfil3);
        diasPerfil.add(diaPerfil4);
        
        PerfilAcesso perfil = new PerfilAcesso();
        perfil.setDiasAcesso(diasPerfil);
        pojo.setPerfil(perfil);
        
        bo.completaDias(pojo);
        
        assertEquals("Quantidade de ítens após completar a coleção difere do esperado.", 7, pojo.getDiasAcesso().size());
        
        Map<DiasSemana, DiaAcesso> mapaDias = AcessoUtil.mapeiaDiasAcesso(pojo.getDiasAcesso());
        
        // Dia 1 deve ser o do usuário.
        assertTrue("O dia esperado não consta da coleção.", AcessoUtil.diasAcessoIguais(dia1, mapaDias.get(DiasSemana.SEGUNDA)));
        
        // Dia 2 deve estar devidamente na coleção, e com os dados do usuário.
        assertTrue("O dia esperado não consta da coleção.", AcessoUtil.diasAcessoIguais(dia2, mapaDias.get(DiasSemana.TERCA)));
        
        // Dia 3 deve ser o do usuário.
        assertTrue("O dia esperado não consta da coleção.", AcessoUtil.diasAcessoIguais(dia3, mapaDias.get(DiasSemana.QUARTA)));
        
        // A sexta-feira deve vir do perfil.
        assertTrue("O dia esperado não consta da coleção.", AcessoUtil.diasAcessoIguais(diaPerfil3, mapaDias.get(DiasSemana.SEXTA)));

        // O sábado deve ser o do usuário.
        assertTrue("O dia esperado não consta da coleção.", AcessoUtil.diasAcessoIguais(dia4, mapaDias.get(DiasSemana.SABADO)));
        
        bo.removeDiasRedundantes(pojo);
        mapaDias = AcessoUtil.mapeiaDiasAcesso(pojo.getDiasAcesso());
        
        assertEquals("Quantidade de ítens após eliminar redundâncias difere do esperado.", 2, pojo.getDiasAcesso().size());
        assertTrue("O dia esperado não consta da coleção.", AcessoUtil.diasAcessoIguais(dia2, mapaDias.get(DiasSemana.TERCA)));
        assertTrue("O dia esperado não consta da coleção.", AcessoUtil.diasAcessoIguais(dia3, mapaDias.get(DiasSemana.QUARTA)));
    }
    
    /**
     * Teste genérico de usuário.
     */
    public void testUsuario() {
        B bo = createBO();
        Pojo pojo = createPojoVazio();
        preparaPojoParaInclusao(pojo);
        alteraPojo(pojo);
        
        String login = pojo.getLogin();
        String senha = pojo.getSenha();
        
        bo.inclui(pojo);

        ((FlushingBO)bo).flush();

        pojo = bo.busca(pojo);
        
        pojo.setSenha(null);
        
        bo.altera(pojo);
        
        pojo = bo.checaLogIn(login, senha);
        
        assertNotNull("Não foi possível conectar ao sistema com o usuário recém-inserido", pojo);
    }

    @Override
    public B createBO() {
        return (B)applicationContext.getBean("usuarioBO");
    }

    @Override
    public Pojo createPojoVazio() {
        return (Pojo)new Usuario();
    }

    @Override
    public void preparaPojoParaInclusao(Pojo pojo) {
        Random rand = new Random();

        pojo.setLogin(
            new StringBuilder("Usu").append(rand.nextInt() % 10000).toString());
        pojo.setSenha(
            new StringBuilder("S").append(rand.nextInt()).toString());
        pojo.setPermissoes(new HashSet<>());
    }

    @Override
    public void alteraPojo(Pojo pojo) {
    }

    @Override
    public boolean comparaPojo(Pojo pojo, Pojo outroPojo) {
        if (!pojo.getLogin().equals(
            outroPojo.getLogin()))
            return false;

        return true;
    }
}
