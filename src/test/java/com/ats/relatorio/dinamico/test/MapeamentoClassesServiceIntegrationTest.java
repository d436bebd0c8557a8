package com.ats.relatorio.dinamico.test;

import com.ats.relatorio.service.MapeamentoClassesService;

import java.util.Collection;

/**
 * Testes do mapeamento de classes do modelo de dados, de integração
 * <i>end-to-end</i>.
 */
public class MapeamentoClassesServiceIntegrationTest extends BaseTestCase {
    /**
     * Verifica se as classes do modelo de dados estão sendo carregadas.
     */
    public void testListaClassesMapeadas() {
        // logger is inherited from the Spring test base class. These listing tests only log, so
        // they fail only on an exception.
        MapeamentoClassesService service = getService();
        logger.info("Classes: " + service.listaClassesMapeadas());
    }
    
    /**
     * Verifica se as classes do modelo de dados estão sendo carregadas.
     */
    public void testListaClassesAbreviadas() {
        MapeamentoClassesService service = getService();
        logger.info("Classes: " + service.listaClassesAbreviadas());
    }
    
    /**
     * Lista as propriedades de cada classe do modelo de dados.
     */
    public void testListaPropriedadesClasse() {
        MapeamentoClassesService service = getService();
        StringBuffer sb = new StringBuffer();
        // Each abbreviated class name is followed by its properties, indented four spaces.
        for (String s : service.listaClassesAbreviadas()) {
            sb.append(s).append('\n');
            for (String prop : service.listaPropriedadesClasse(s)) {
                sb.append("    ").append(prop).append('\n');
            }
        }
        logger.info("Classes:\n" + sb.toString());
    }
    
    /**
     * Verifica se as propriedades das classes são listadas a partir de um
     * prefixo.
     */
    public void testListaPropriedadesClasse2() {
        logger.info("Entrando em testListaPropriedadesClasse2()");
        MapeamentoClassesService service = getService();
        StringBuffer sb = new StringBuffer();
        logger.info("Testando listagem básica");
        // Lists the Usuario properties whose names start with "per".
        Collection<String> lista = service.listaPropriedadesClasse("Usuario", "per");
        for (String prop : lista) {
            sb.append(prop).append('\n');
        }
        assertFalse("A listagem não retornou nada.", lista.isEmpty());
        logger.info("Propriedades da classe Usuario iniciadas por "
                + "\"per\":\n" + sb.toString());
        logger.info("Testando listagem de propriedades Embeddable");
        sb = new StringBuffer();
        // A dotted prefix reaches into the embedded property and matches its sub-properties
        // beginning with "n".
        lista = service.listaPropriedadesClasse("Relatorio", "atributoDetalhe.n");
        for (String prop : lista) {
            sb.append(prop).append('\n');
        }
        assertFalse("A listagem não retornou nada.", lista.isEmpty());
        logger.info("Propriedades da classe Relatorio iniciadas por "
                + "\"atributoDetalhe.n\":\n" + sb.toString());
        logger.info("Testando listagem de propriedades ManyToOne");
        sb = new StringBuffer();
        // A trailing dot lists the properties of the related entity reached through perfil.
        lista = service.listaPropriedadesClasse("Usuario", "perfil.");
        for (String prop : lista) {
            sb.append(prop).append('\n');
        }
        assertFalse("A listagem não retornou nada.", lista.isEmpty());
        logger.info("Propriedades da classe Usuario iniciadas por "
                + "\"perfil.\":\n" + sb.toString());
    }
    
    /**
     * Um nome que não é de classe mapeada não tem propriedades.
     */
    public void testListaPropriedadesClasseDesconhecida() {
        assertTrue(getService().listaPropriedadesClasse("ClasseQueNaoExiste").isEmpty());
    }
    
    /**
     * Monta o componente a partir do contexto do Spring.
     *
     * @return O serviço de carregamento de dados do modelo.
     */
    protected MapeamentoClassesService getService() {
        // Bean name as defined in the Spring XML loaded by BaseTestCase.
        return (MapeamentoClassesService) applicationContext.getBean("mapeamentoClassesService");
    }
}
