package com.ats.relatorio.dinamico.test;

public class BaseTestCase extends com.ats.framework.test.BaseTestCase {
    protected String[] getConfigLocations() {
        return new String[]{"classpath*:META-INF/spring-*.xml",
        "conf/spring/test/spring-resource.xml"};
    }
    
    /**
     * Verifica se o argumento esperado não é nulo e executa
     * <code>assertEquals()</code>.
     *
     * @param esperado O valor esperado.
     * @param atual    O valor atual.
     */
    public void assertEqualsIfNotNull(Object esperado, Object atual) {
        // A null expected value skips the assertion entirely, so any actual value, null included,
        // passes.
        if (esperado != null) assertEquals(esperado, atual);
    }
}
